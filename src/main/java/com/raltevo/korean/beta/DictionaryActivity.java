/*
 * Runs the phrase screen: the user picks a question in the upper spinner and a place or item in
 * the lower spinner, and the screen shows the kor text of each, a romanized line for each, and
 * buttons to speak them or open them large in AskingActivity. onCreate loads the pronunciation
 * table and the Question and Target data from resources, then wires the spinners, and picking a
 * question rebuilds the lower spinner's list for that question's type. The current selection lives
 * in the question and target fields, which the dialog, the speak button and the ad callbacks all
 * read.
 */
package com.raltevo.korean.beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class DictionaryActivity extends Activity implements AdListener {

	public static final String TAG = "MainActivit";

	Question question;
	Target target;

	Shin shin;
	Context context;
	Resources resources;

	int additional;
	Spinner upperSpinner;
	Spinner lowerSpinner;
	TextView upperTextView;
	TextView lowerTextView;
	TextView pronunciationView;
	Button toLarge;
	LinearLayout mainLayout;
	ImageButton speakShin;

	ArrayAdapter<CharSequence> adapterQuestion;
	ArrayAdapter<CharSequence> adapterTarget;

	String kor;
	String eng;

	AlertDialog.Builder alertBuilder;

	AdRequest adRequest;
	AdView adView;

	public static final String KOREAN_SENTENCE_LOWER = "korean_sentence_lower";
	public static final String KOREAN_SENTENCE_UPPER = "korean_sentence_upper";
	public static final int SPINNER_UPPER = 0;
	public static final int SPINNER_LOWER = 1;

	public static final String JSON_TYPE = "type";
	public static final String JSON_ENG = "eng";
	public static final String JSON_KOR = "kor";
	public static final String JSON_EXPL = "expl";

	KoreanLetterPronunciationParser dictionary;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dictionary);
		context = getApplicationContext();
		resources = getResources();
		shin = new Shin(context);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// init must run before any citeString call, and the spinner listeners make those calls.
		dictionary = new KoreanLetterPronunciationParser();

		dictionary.init(context);
		// Parse failures are only printed, so on error onCreate carries on with whatever data
		// Question and Target hold.
		try {
			Question.initQuestions(resources);
			Target.initTarget(resources);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		adView = (AdView) findViewById(R.id.adView_dictionary);
		adRequest = new AdRequest();
		adView.loadAd(adRequest);

		upperSpinner = (Spinner) findViewById(R.id.main_spinner_verb);
		lowerSpinner = (Spinner) findViewById(R.id.main_spinner_noun);

		upperTextView = (TextView) findViewById(R.id.main_textview_upper);
		lowerTextView = (TextView) findViewById(R.id.main_textview_lower);
		pronunciationView = (TextView) findViewById(R.id.main_pronunciation);
		toLarge = (Button) findViewById(R.id.main_button_to_sentence);
		speakShin = (ImageButton) findViewById(R.id.main_speak_wonkyeong);

		adapterQuestion = new CustomArrayAdapter<CharSequence>(
				this, getResources().getStringArray(R.array.questions_list));

		upperSpinner.setAdapter(adapterQuestion);

		upperSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The question's position doubles as its type: position n picks the lower
						// list for constant n, so the order of questions_list must match the
						// Question type constants.
						selectLowMenu(position);
						// Sets question before its kor text is shown; if askQuestion throws,
						// question keeps its previous value, or stays null on first use.
						setKorean(Question.QUESTION, position);

						upperTextView.setText(question.kor);

						// Romanization is read back from the text views rather than from question
						// and target, so it matches exactly what is displayed.
						String upperPronunciation = dictionary
								.citeString(upperTextView.getText().toString());
						String lowerPronunciation = dictionary
								.citeString(lowerTextView.getText().toString());

						pronunciationView.setText(lowerPronunciation + "\n"
								+ upperPronunciation);

					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		lowerTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Explains whichever target the lower spinner last selected; the neutral button
				// only dismisses the dialog.
				alertBuilder = new AlertDialog.Builder(
						DictionaryActivity.this);
				alertBuilder
						.setMessage(target.explaination)
						.setNeutralButton("I got it",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
									}
								});
				AlertDialog alert = alertBuilder.create();
				alert.show();
			}
		});

		// One intent is reused, and each click overwrites both extras with the current text before
		// starting AskingActivity.
		final Intent askingIntent = new Intent(this, AskingActivity.class);

		toLarge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				askingIntent.putExtra(KOREAN_SENTENCE_UPPER,
						upperTextView.getText());
				askingIntent.putExtra(KOREAN_SENTENCE_LOWER,
						lowerTextView.getText());
				startActivity(askingIntent);
			}
		});

		speakShin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the current target and question, in that order, to shin.
				shin.speakShin(target, question);
			}
		});
	}

	/**
	 * Replaces the lower spinner's adapter with the places or stuffs list chosen by type, and
	 * installs a listener that captures type, so later lower picks look targets up under the
	 * question type active when the list was built. Types outside the listed cases fall back to
	 * the places list. Example: with type HOW_MUCH_IS the stuffs list is shown, and a pick at
	 * position 2 calls setKorean(HOW_MUCH_IS, 2).
	 */
	private void selectLowMenu(final int type) {

		switch (type) {
		case Question.WHERE_IS_PLACE:
		case Question.HOW_CAN_I_GET_TO:
			adapterTarget = new CustomArrayAdapter<CharSequence>(
					this, getResources().getStringArray(R.array.places_list));
			break;
		case Question.WHERE_IS_STUFF:
		case Question.HOW_MUCH_IS:
		case Question.CAN_I_GET:
		case Question.WHERE_CAN_I_BUY:
			adapterTarget = new CustomArrayAdapter<CharSequence>(
					this, getResources().getStringArray(R.array.stuffs_list));
			break;
		default:
			adapterTarget = new CustomArrayAdapter<CharSequence>(
					this, getResources().getStringArray(R.array.places_list));
			break;
		}

		lowerSpinner.setAdapter(adapterTarget);

		// Reinstalled on every question change, because type is captured in this closure.
		lowerSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						setKorean(type, position);

						lowerTextView.setText(target.kor);

						String upperPronunciation = dictionary
								.citeString(upperTextView.getText().toString());
						String lowerPronunciation = dictionary
								.citeString(lowerTextView.getText().toString());

						pronunciationView.setText(lowerPronunciation + "\n"
								+ upperPronunciation);

					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	// type -1 selects a question; other values select a target of that type
	private void setKorean(int type, int position) {

		// Dispatches on type: QUESTION replaces question from Question.askQuestion, while the
		// place and stuff types replace target from Target.askTarget with that same type, and any
		// other value changes nothing. Exceptions from the lookups are printed and leave the old
		// field in place.
		switch (type) {
		case Question.QUESTION:
			try {
				question = Question.askQuestion(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case Question.WHERE_IS_PLACE:
		case Question.HOW_CAN_I_GET_TO:
			try {
				target = Target.askTarget(position, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case Question.WHERE_IS_STUFF:
		case Question.HOW_MUCH_IS:
		case Question.CAN_I_GET:
		case Question.WHERE_CAN_I_BUY:
			try {
				target = Target.askTarget(position, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	/**
	 * Spinner adapter whose closed view is the stock simple_spinner_item and whose dropdown rows
	 * reuse that same view, restyled with larger text, even padding and fixed colors.
	 */
	static class CustomArrayAdapter<T> extends ArrayAdapter<T> {
		public CustomArrayAdapter(Context ctx, T[] objects) {
			super(ctx, android.R.layout.simple_spinner_item, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Builds the dropdown row from getView rather than from a dropdown resource, so rows
			// share the closed item's layout before restyling.
			View view = super.getView(position, convertView, parent);
			TextView text = (TextView) view.findViewById(android.R.id.text1);
			// Size and padding come from the Constant singleton; padding is fit(10) pixels on
			// every side.
			text.setTextSize(Constant.getInstance().SPINNER_POP_UP_TEXT_SIZE);
			text.setPadding(Constant.getInstance().PADDING_NORMAL,
					Constant.getInstance().PADDING_NORMAL,
					Constant.getInstance().PADDING_NORMAL,
					Constant.getInstance().PADDING_NORMAL);

			text.setTextColor(Color.parseColor("#AAAABB"));
			text.setBackgroundColor(Color.parseColor("#110000"));

			return view;
		}
	}

	/**
	 * Each ad callback from here on shows a dialog with the current target's explanation and a
	 * button labeled after the event, so ad events appear on screen.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
		alertBuilder = new AlertDialog.Builder(this);
		alertBuilder
				.setMessage(target.explaination)
				.setNeutralButton("OnDismiss",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
		AlertDialog alert = alertBuilder.create();
		alert.show();

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		alertBuilder = new AlertDialog.Builder(this);
		alertBuilder
				.setMessage(target.explaination)
				.setNeutralButton("onFailed",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
		AlertDialog alert = alertBuilder.create();
		alert.show();

	}

	@Override
	public void onPresentScreen(Ad ad) {
		alertBuilder = new AlertDialog.Builder(this);
		alertBuilder
				.setMessage(target.explaination)
				.setNeutralButton("OnPresent",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
		AlertDialog alert = alertBuilder.create();
		alert.show();

	}

	@Override
	public void onReceiveAd(Ad ad) {
		alertBuilder = new AlertDialog.Builder(this);
		alertBuilder
				.setMessage(target.explaination)
				.setNeutralButton("OnReceived",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
		AlertDialog alert = alertBuilder.create();
		alert.show();
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		alertBuilder = new AlertDialog.Builder(this);
		alertBuilder
				.setMessage(target.explaination)
				.setNeutralButton("OnLeave",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
		AlertDialog alert = alertBuilder.create();
		alert.show();

	}

}
