/*
 * Shows the app's title screen: it derives a layout scale from the display, greets the user in a
 * language picked from the device locale and moves on to the menu after taps. onCreate computes
 * the value for Constant.SC from the shorter screen side, saves the lowercased country code under
 * "locale" in the "user_preferences" preferences, and decides whether to replace the title text
 * with a greeting. The status field, starting at STATUS_0, carries progress between taps; the
 * layout's click listener calls goNext on each tap to step from greeting to title to the menu.
 */
package com.raltevo.korean.beta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 첫 타이틀을 보여주는 그 액티비티
 */

public class PlayKoreaActivity extends Activity {

	public static final String TAG = "PlayKoreaActivity";
	
	SharedPreferences userPreferences;
	Resources resources;

	// layout
	FrameLayout layout;

	// title element
	TextView hello;

	// status code
	public static final int STATUS_0 = 0;
	public static final int STATUS_1 = 1;
	public static final int STATUS_2 = 2;

	// status
	int status = STATUS_0;

	String countryCode;
	String languageCode;
	Locale locale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_korea);

		userPreferences = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
		// Defaults to true when the key was never written, so a fresh install counts as a first
		// run until the flag is committed further down.
		boolean isFirstRunning = userPreferences.getBoolean("user_first_running", true);

		/************ set the scale ************/
		int x, y;
		// Display.getSize exists only from API 13, so older devices fall back to the deprecated
		// getWidth and getHeight.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			Display display = getWindowManager().getDefaultDisplay();

			x = display.getWidth();
			y = display.getHeight();
		}
		else {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

			x = size.x;
			y = size.y;
		}
		// Keeping the shorter side makes the scale the same in portrait and landscape.
		if (x > y) {
			x = y;
		}
		// The shorter side is divided by 480 in floating point, so for a 720 by 1280 display x
		// stays 720 and the stored value is 1.5.
		Constant.SC = (float)(x / 480.0);
		Constant.setDip(this);
		/************ set the scale ************/

		resources = getResources();

		layout = (FrameLayout) findViewById(R.id.title_layout);
		
		hello = (TextView) findViewById(R.id.title_text_hello);

		// Every tap anywhere on the title layout goes to goNext, which steps through status.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goNext();
			}
		});

		locale = Locale.getDefault();
		countryCode = locale.getCountry();
		languageCode = locale.getLanguage();

		// The country code is lowercased before saving, so "US" is stored as "us"; commit writes
		// synchronously before onCreate continues.
		SharedPreferences.Editor editor = userPreferences.edit();
		editor.putString("locale", countryCode.toLowerCase());
		editor.commit();

		Log.d(TAG, "countryCode = " + countryCode);

		// On the first run the localized greeting is always shown and the flag is cleared through
		// the same editor; later runs show it only when the random draw below hits 0.
		if (isFirstRunning) {
			hello.setText(getHelloString());
			editor.putBoolean("user_first_running", false);
			editor.commit();
		}
		else {
			// Math.random() is in [0, 1), so this yields 0 to 4 and the greeting replaces the
			// layout's text on about one run in five.
			int randomHelloSetter = (int) ((5)*Math.random());
			if (randomHelloSetter == 0) {
				hello.setText(getHelloString());
			}
		}

		Log.d(TAG, getHelloString());
	}

	/**
	 * Country codes are checked before language codes, so an English device set to AU gets "G'day"
	 * while one set to US falls through to the en branch; a locale matching neither list keeps
	 * "Hello". Countries are compared in uppercase as Locale.getCountry returns them, languages in
	 * lowercase.
	 */
	private String getHelloString() {
		String ret = "Hello";
		
		if (countryCode.equals("ID")) {
			ret = "Halo";
		} else if (countryCode.equals("MY")) {
			ret = "helo";
		} else if (countryCode.equals("HK")) {
			ret = "Lei hao";
		} else if (countryCode.equals("SG")) {
			ret = "Hello";
		} else if (countryCode.equals("TH")) {
			ret = "สวัสดี";
		} else if (countryCode.equals("TW")) {
			ret = "你好";
		} else if (countryCode.equals("AU")) {
			ret = "G'day";
		} else if (countryCode.equals("IN")) {
			ret = "नमस्ते";
		} else if (countryCode.equals("QA")) {
			ret = "مرحبا";
		} else if (countryCode.equals("CN")) {
			ret = "你好";
		} else if (countryCode.equals("PH")) {
			ret = "kumusta";
		} else if (countryCode.equals("SE")) {
			ret = "Hej";
		} else if (countryCode.equals("NO")) {
			ret = "Hei";
		} else if (countryCode.equals("LU")) {
			ret = "Moien";
		} else if (countryCode.equals("BN")) {
			ret = "السلام عليكم";
		} else if (countryCode.equals("AT")) {
			ret = "Hallo";
		} else if (countryCode.equals("KW")) {
			ret = "السلام عليكم";
		} else if (countryCode.equals("IE")) {
			ret = "Dia duit";
		} else if (countryCode.equals("IS")) {
			ret = "Halló";
		} else if (countryCode.equals("BE") || countryCode.equals("DK") || countryCode.equals("FI") || countryCode.equals("IL") ||
				countryCode.equals("BS") || countryCode.equals("CY") || countryCode.equals("CZ")) {
			ret = "Hello";
		} else if (countryCode.equals("BH")) {
			ret = "Salam";
		} else if (countryCode.equals("OM") || countryCode.equals("GR") || countryCode.equals("MT")) {
			ret = "Hello";
		} else if (countryCode.equals("SA")) {
			ret = "مرحبا";
		} else if (languageCode.equals("zh")) {
			ret = "你好";
		} else if (languageCode.equals("en")) {
			ret = "Hello";
		} else if (languageCode.equals("es")) {
			ret = "hola!";
		} else if (languageCode.equals("hi")) {
			ret = "नमस्ते";
		} else if (languageCode.equals("ru")) {
			ret = "Здравствуйте";
		} else if (languageCode.equals("ar")) {
			ret = "السلام عليكم";
		} else if (languageCode.equals("pt")) {
			ret = "Olá";
		} else if (languageCode.equals("bn")) {
			ret = "Hello";
		} else if (languageCode.equals("fr")) {
			ret = "Bonjour";
		} else if (languageCode.equals("ms") || languageCode.equals("in")) {
			ret = "Hello";
		} else if (languageCode.equals("de")) {
			ret = "Guten Tag";
		} else if (languageCode.equals("ja")) {
			ret = "こんにち-は";
		} else if (languageCode.equals("fa")) {
			ret = "سَلام";
		} else if (languageCode.equals("ur") || languageCode.equals("pa")) {
			ret = "Hello";
		} else if (languageCode.equals("vi")) {
			ret = "Xin chào";
		} else if (languageCode.equals("jv") || languageCode.equals("ta")) {
			ret = "Hello";
		} else if (languageCode.equals("ko")) {
			ret = "-ㅍ-)=3";
		} else if (languageCode.equals("tr") || languageCode.equals("te") || languageCode.equals("mr")) {
			ret = "Hello";
		} else if (languageCode.equals("it")) {
			ret = "Buon giorno";
		} else if (languageCode.equals("th") || languageCode.equals("my") || languageCode.equals("kn") ||
				languageCode.equals("gu") || languageCode.equals("nl") || languageCode.equals("pl")) {
			ret = "Hello";
		}

		return ret;
	}


	/**
	 * The first tap replaces the greeting with the title. The second tap opens the menu and closes
	 * this screen. Further taps do nothing after STATUS_2.
	 */
	private void goNext() {
		switch(status) {
		case STATUS_0 :
			status = STATUS_1;

			// The first tap swaps in the title at 60 scaled pixels, which follow the user's
			// font-size setting.
			hello.setText("PlayKorea");
			hello.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);

			break;
			
		case STATUS_1 :
			status = STATUS_2;
			Intent intent = new Intent(this, MenuActivity.class);
			startActivity(intent);
			
			// Replaces the default window animation with fades; it has to follow startActivity to
			// apply to that transition.
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			
			// Finishing removes this screen from the back stack, so Back from the menu doesn't
			// return to the title.
			finish();
			break;
		}
	}
}
