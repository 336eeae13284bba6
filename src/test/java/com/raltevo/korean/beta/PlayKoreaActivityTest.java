/*
 * Tests the title screen. The greeting is picked from the default locale, and setup saves the
 * locale and the first-run flag in user_preferences. The first click shows the title, and the
 * second starts the menu with a fade and finishes. Each test sets the default locale before
 * building the activity, because the greeting is chosen during setup.
 */
package com.raltevo.korean.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayKoreaActivityTest {

	@Test
	public void greetsByLocaleThenShowsTitleThenOpensMenu() {
		Locale.setDefault(Locale.FRANCE);
		ActivityController<PlayKoreaActivity> controller = Robolectric.buildActivity(PlayKoreaActivity.class).setup();
		PlayKoreaActivity activity = controller.get();
		TextView hello = activity.findViewById(R.id.title_text_hello);
		assertEquals("Bonjour", hello.getText().toString());
		SharedPreferences preferences = activity.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
		assertEquals("fr", preferences.getString("locale", null));
		// The default of true lets a missing key be told apart from a stored false.
		assertFalse(preferences.getBoolean("user_first_running", true));

		activity.findViewById(R.id.title_layout).performClick();
		assertEquals("PlayKorea", hello.getText().toString());
		// The first click only swaps the text and leaves the activity running.
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.title_layout).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		// The menu opens with the fade_in enter animation, and the title screen finishes.
		assertEquals(R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void countryGreetingComesBeforeLanguageAndTheLocaleIsSavedOnEveryRun() {
		// English in Australia gets the country greeting rather than the plain English one, so the
		// country is checked before the language.
		Locale.setDefault(new Locale("en", "AU"));
		TextView hello = Robolectric.buildActivity(PlayKoreaActivity.class).setup().get().findViewById(R.id.title_text_hello);
		assertEquals("G'day", hello.getText().toString());

		Locale.setDefault(Locale.GERMANY);
		PlayKoreaActivity second = Robolectric.buildActivity(PlayKoreaActivity.class).setup().get();
		// Only the language code is stored, and a second run overwrites the stored value, so the
		// locale is saved on every run.
		assertEquals("de", second.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("locale", null));
	}
}
