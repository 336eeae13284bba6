/*
 * Reads place and stuff entries from two XML resources into two static lists and hands them out by
 * index. initTarget must run before any ask method, since both lists start as null. It parses a
 * list only while that list is still null, so repeated calls keep the first load. askTarget picks
 * the list from a Question type, and each entry holds the text of its eng, kor, expl and res tags.
 */
package com.raltevo.korean.beta;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Target {
	public static final int TYPE_PLACE = 0x00;
	public static final int TYPE_STUFF = 0x01;

	static ArrayList<Target> places = null;
	static ArrayList<Target> stuffs = null;
	
	static void initTarget(Resources res) throws XmlPullParserException, IOException{
		if(places == null){
			places = new ArrayList<Target>();
			setPlaces(res, places);
		}
		if(stuffs == null){
			stuffs = new ArrayList<Target>();
			setStuffs(res, stuffs);
		}
	}
	
	/**
	 * Builds one Target per place element: a new object on its start tag, filled from its child
	 * tags, then appended on its end tag. nextText leaves the parser on the child's end tag, so
	 * the following next() moves past it. A repeated child tag overwrites the earlier value, and
	 * unknown tags are ignored.
	 */
	private static void setPlaces(Resources res,
			ArrayList<Target> places) throws XmlPullParserException, IOException {
		Target temp = null;
		XmlResourceParser parser = res.getXml(R.xml.places);
		int event = parser.getEventType();
		
		parser.next();		// skip one event; the loop still starts from the initial event type
		
		while(event != XmlPullParser.END_DOCUMENT){
			switch(event){
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if(name.equals("places")){
					
				}else if(name.equals("place")){
					temp = new Target();
				}else if(name.equals("eng")){
					temp.eng = parser.nextText();
				}else if(name.equals("kor")){
					temp.kor = parser.nextText();
				}else if(name.equals("expl")){
					temp.explaination = parser.nextText();
				}else if(name.equals("res")){
					temp.speaking = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if(name.equals("place")){
					places.add(temp);
				}
				break;
			}
			event = parser.next();
		}
		parser.close();
	}
	/**
	 * Same walk as setPlaces, over the stuffs resource with stuff as the entry tag.
	 */
	private static void setStuffs(Resources res,
			ArrayList<Target> stuffs) throws XmlPullParserException, IOException {
		Target temp = null;
		XmlResourceParser parser = res.getXml(R.xml.stuffs);
		int event = parser.getEventType();
		
		parser.next();		// skip one event; the loop still starts from the initial event type
		
		while(event != XmlPullParser.END_DOCUMENT){
			switch(event){
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if(name.equals("stuffs")){
					
				}else if(name.equals("stuff")){
					temp = new Target();
				}else if(name.equals("eng")){
					temp.eng = parser.nextText();
				}else if(name.equals("kor")){
					temp.kor = parser.nextText();
				}else if(name.equals("expl")){
					temp.explaination = parser.nextText();
				}else if(name.equals("res")){
					temp.speaking = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if(name.equals("stuff")){
					stuffs.add(temp);
				}
				break;
			}
			event = parser.next();
		}
		parser.close();
	}
	
	/**
	 * Returns null when type matches none of the six Question cases; for example askTarget(2,
	 * Question.HOW_MUCH_IS) returns stuffs.get(2).
	 */
	public static Target askTarget(int position, int type){
		Target target = null;
		switch(type){
		case Question.WHERE_IS_PLACE:
		case Question.HOW_CAN_I_GET_TO:
			target = askPlace(position); break;
		case Question.WHERE_IS_STUFF:
		case Question.HOW_MUCH_IS:
		case Question.CAN_I_GET:
		case Question.WHERE_CAN_I_BUY:
			target = askStuff(position); break;
		}
		return target;
	}
	/**
	 * Throws IndexOutOfBoundsException when position is outside 0 to size minus one.
	 */
	public static Target askPlace(int position){
		return places.get(position);
	}
	public static Target askStuff(int position){
		return stuffs.get(position);
	}
	
	String kor;
	String eng;
	String explaination;
	String speaking;
	
	
}
