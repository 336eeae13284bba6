/*
 * Shows the phrase picked on the dictionary screen in large text: it reads the two strings
 * DictionaryActivity puts into the launching intent and displays the lower one first, then the
 * upper, separated by a space.
 */
package com.raltevo.korean.beta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class AskingActivity extends Activity {

	TextView koreanQuestion;
	TextView koreanObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_asking);
		Intent i = getIntent();
		String koreanSentenceUpper = i
				.getStringExtra(DictionaryActivity.KOREAN_SENTENCE_UPPER);
		String koreanSentenceLower = i
				.getStringExtra(DictionaryActivity.KOREAN_SENTENCE_LOWER);

		koreanObject = (TextView) findViewById(R.id.asking_korean_object);
		// The size comes from the shared Constant instance and is read as scaled pixels, the unit
		// TextView.setTextSize uses by default.
		koreanObject.setTextSize(Constant.getInstance().ASKING_TEXT_SIZE);
		koreanObject.setText(koreanSentenceLower + " " + koreanSentenceUpper);

	}
}
