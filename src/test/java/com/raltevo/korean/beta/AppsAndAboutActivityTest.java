/*
 * Robolectric tests for the apps list and the about screen. Each test builds its activity with
 * setup(), clicks views, then reads the shadow's next started activity to check the view intent
 * and its data address. The apps test walks the first three list entries in order. The second test
 * builds entries straight from JSON text to cover a secure address and an entry with no address.
 */
package com.raltevo.korean.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevo.korean.beta.view.ChangeableLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsAndAboutActivityTest {

	@Test
	public void eachAppTogglesItsExplanationAndItsButtonOpensItsAddress() {
		AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
		LinearLayout list = apps.findViewById(R.id.apps_layout);
		// The list must hold one row per string in the apps array, so adding an array entry
		// without a matching row fails here.
		assertEquals(apps.getResources().getStringArray(R.array.apps).length, list.getChildCount());
		String[] buttons = { "Rate This App!", "Get App Now!", "Visit Now!" };
		String[] addresses = { "market://details?id=com.raltevo.korean.beta", "market://details?id=com.example.hangulcards",
				"http://posts.example" };
		// Only the first three rows are checked, matched by index with the expected button labels
		// and addresses.
		for (int i = 0; i < buttons.length; i++) {
			LinearLayout entry = (LinearLayout) list.getChildAt(i);
			// Each row holds the title, explanation and button as children 0, 1 and 2. The
			// explanation starts hidden and each title click toggles it.
			View title = entry.getChildAt(0);
			TextView button = (TextView) entry.getChildAt(2);
			assertEquals(View.GONE, entry.getChildAt(1).getVisibility());
			title.performClick();
			assertEquals(View.VISIBLE, entry.getChildAt(1).getVisibility());
			assertEquals(buttons[i], button.getText().toString());
			button.performClick();
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the intent from its own button.
			Intent intent = shadowOf(apps).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(addresses[i], intent.getDataString());
			title.performClick();
			assertEquals(View.GONE, entry.getChildAt(1).getVisibility());
			// The second title click hides the button as well as the explanation.
			assertEquals(View.GONE, button.getVisibility());
		}
	}

	@Test
	public void aSecureAddressIsVisitedAndAnEntryWithoutAddressOpensNothing() {
		AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
		// An https address still gets the visit label, and its click opens that exact address.
		ChangeableLinearLayout secure = new ChangeableLinearLayout(apps,
				"{\"title\": \"Posts\", \"address\": \"https://posts.example\", \"explanation\": \"Travel posts\"}");
		TextView button = (TextView) secure.getChildAt(2);
		assertEquals("Visit Now!", button.getText().toString());
		button.performClick();
		assertEquals("https://posts.example", shadowOf(apps).getNextStartedActivity().getDataString());

		ChangeableLinearLayout noAddress = new ChangeableLinearLayout(apps, "{\"title\": \"Hangul cards\", \"explanation\": \"Cards\"}");
		assertEquals("Hangul cards", ((TextView) noAddress.getChildAt(0)).getText().toString());
		// With no address in the JSON, clicking the button starts nothing, so the next started
		// activity is null.
		noAddress.getChildAt(2).performClick();
		assertNull(shadowOf(apps).getNextStartedActivity());
	}

	@Test
	public void aboutLinkOpensTheProfile() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.about_shin_twitter).performClick();
		Intent intent = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The about link opens a fixed profile address through a view intent.
		assertEquals("http://twitter.com/example_dev", intent.getDataString());
	}
}
