/*
 * Tests the voting screen opened from the menu. It lists the stored candidates and sends the one
 * that is checked. The test checks the send by reading vote counts from the server's survey list
 * before and after. An account of the type UserEmailFetcher reads is added first.
 */
package com.raltevo.korean.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.LinearLayout;

import com.raltevo.korean.beta.communication.ConnectorToServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class VotingActivityTest {

	@Before
	public void runTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Reads the first survey's candidates from the server and returns the vote count for the given
	 * key. A missing key fails the test.
	 */
	static int votesOnServer(String key) throws Exception {
		JSONArray candidates = new JSONObject(ConnectorToServer.sendRequest(null, "http://app-server.example/surveys/read/"))
				.getJSONArray("json_survey_list").getJSONObject(0).getJSONArray("json_candidate");
		for (int i = 0; i < candidates.length(); i++) {
			if (candidates.getJSONObject(i).getString("key").equals(key)) {
				return candidates.getJSONObject(i).getInt("number_of_votes");
			}
		}
		throw new AssertionError("no candidate " + key);
	}

	@Test
	public void listsStoredCandidatesAndSendsTheOneChecked() throws Exception {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("traveller@example.com", "com.google"));
		MenuActivity menu = MenuActivityTest.openMenu();
		// The menu started the voting screen because a survey is current, and that intent builds
		// it here.
		VotingActivity voting = Robolectric.buildActivity(VotingActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		LinearLayout list = voting.findViewById(R.id.voting_list_layout);
		assertEquals(3, list.getChildCount());
		VotingActivity.CandidateButton first = (VotingActivity.CandidateButton) list.getChildAt(0);
		VotingActivity.CandidateButton second = (VotingActivity.CandidateButton) list.getChildAt(1);
		assertEquals("Bibimbap", first.titleText.getText().toString());
		assertEquals("Rice with mixed vegetables", first.bodyText.getText().toString());
		// The candidate image is scaled to a width of 50 pixels.
		assertEquals(50, ((BitmapDrawable) first.imageView.getDrawable()).getBitmap().getWidth());
		int firstVotes = votesOnServer("21");
		int secondVotes = votesOnServer("22");

		// Sending with nothing checked leaves the counts unchanged.
		voting.findViewById(R.id.voting_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(secondVotes, votesOnServer("22"));

		// Checking the second candidate after the first unchecks the first, so only one can be
		// checked at a time.
		first.checkBox.performClick();
		second.checkBox.performClick();
		assertFalse(first.checkBox.isChecked());
		assertTrue(second.checkBox.isChecked());
		voting.findViewById(R.id.voting_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The send raises candidate 22 by exactly one and leaves candidate 21 as it was.
		assertEquals(secondVotes + 1, votesOnServer("22"));
		assertEquals(firstVotes, votesOnServer("21"));
	}
}
