/*
 * Builds JSON objects from name and value pairs.
 */
package com.raltevo.korean.beta.communication;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONTranslator {
	
	public static JSONObject createJSONObject(String attributeName, String value) throws JSONException{
		JSONObject js = new JSONObject();
		js.put(attributeName, value);
		return js;
	}
	/**
	 * A JSONException stops the loop and returns the pairs added so far; a repeated attribute
	 * keeps its last value.
	 */
	public static String createJSONObjectString(JSONPair... pairs){
		JSONObject js = new JSONObject();
		try {
			for(JSONPair pair : pairs){
				js.put(pair.attribute, pair.value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
}
