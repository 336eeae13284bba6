/*
 * Holds phrase entries (English text, Korean text, a type number and a sound name) and keeps them
 * in one shared static list. The list is read once from the questions XML resource, and entries
 * are handed out by their position. initQuestions must run before askQuestion.
 */
package com.raltevo.korean.beta;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Question {
  /**
   * Shared by all callers. It stays null until initQuestions runs and is never rebuilt afterwards.
   */
  static ArrayList<Question> questions;
  static final String TAG = "Question";

  public final static int QUESTION = -1;

  public final static int WHERE_IS_PLACE = 0;
  public final static int WHERE_IS_STUFF = 1;
  public final static int HOW_MUCH_IS = 2;
  public final static int HOW_CAN_I_GET_TO = 3;
  public final static int CAN_I_GET = 4;
  public final static int WHERE_CAN_I_BUY = 5;

  // Keys
  public final static String QUESTION_ENGLISH = "eng";
  public final static String QUESTION_KOREAN = "kor";
  public final static String QUESTION_TYPE = "type";

  // Values
  String eng;
  String kor;
  int type;
  /**
   * Name of the raw sound resource for this entry; Shin plays it.
   */
  String speaking;

  /**
   * Index must be from 0 to size minus 1, or get throws. Calling this before initQuestions throws
   * on the null list.
   */
  static Question askQuestion(int index) {
    return questions.get(index);
  }

  /**
   * Repeated calls return at once, so the XML resource is parsed only on the first call.
   */
  static void initQuestions(Resources res) throws XmlPullParserException, IOException {
    if (questions != null)
      return;

    questions = new ArrayList<Question>();
    setQuestions(res, questions);
  }

  /**
   * A question start tag creates a new entry. The eng, kor, type and res tags fill that entry, and
   * the question end tag adds it to the list. A field tag that appears before any question tag
   * would hit a null entry.
   */
  private static void setQuestions(Resources res, ArrayList<Question> questions) throws XmlPullParserException, IOException {
    XmlResourceParser xpp = res.getXml(R.xml.questions);
    int eventType = xpp.getEventType();
    Question question = null;

    xpp.next();
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG:
          String xmlName = xpp.getName();
          if (xmlName.equals("questions")) {
            // This is the initial tag; do nothing.
          } else if (xmlName.equals("question")) {
            // This is a Question. Initialize object.
            question = new Question();
          } else if (xmlName.equals(QUESTION_ENGLISH)) {
            // This part conveys English.
            question.eng = xpp.nextText();
          } else if (xmlName.equals(QUESTION_KOREAN)) {
            // This part conveys Korean.
            question.kor = xpp.nextText();
          } else if (xmlName.equals(QUESTION_TYPE)) {
            // This part conveys type.
            question.type = Integer.parseInt(xpp.nextText());
          } else if (xmlName.equals("res")) {
            question.speaking = xpp.nextText();
          } else {
            // Do nothing.
          }
          break;

        case XmlPullParser.END_TAG:
          xmlName = xpp.getName();
          if (xmlName.equals("question")) {
            // Add the question when it's done.
            questions.add(question);
          }
          break;

        case XmlPullParser.TEXT:
          Log.d(TAG, "unhandled text: " + xpp.nextText());
          break;

        default:
          break;
      }
      eventType = xpp.next();
    }
    // Releases the resource parser once the end of the document is reached.
    xpp.close();
  }
}
