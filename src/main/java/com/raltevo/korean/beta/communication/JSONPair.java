/*
 * Holds one attribute name and value for JSONTranslator to put into a JSONObject.
 */
package com.raltevo.korean.beta.communication;

public class JSONPair {
	String attribute;
	Object value;
	
	public JSONPair(String attribute, Object value){
		this.attribute = attribute;
		this.value = value;
	}
}
