/*
 * Robolectric tests for the main menu: the navigation entries, the notification line, the comment
 * board filled from the server, posting through a confirm dialog, and the stored survey that opens
 * voting. Each test runs AsyncTask work inline through the executor override, so server calls have
 * finished by the time the looper is idled. The comment tests call ConnectorToServer.sendRequest
 * themselves to read the postings the screen shows, so their expectations follow the server's
 * current data.
 */
package com.raltevo.korean.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevo.korean.beta.communication.ConnectorToServer;
import com.raltevo.korean.beta.view.WritingPostingLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	static final String COMMENTS_READ = "http://app-server.example/comments/read/";

	@Before
	public void runTasksInline() {
		// Tasks run on the calling thread, so background work is done before any idle or
		// assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static MenuActivity openMenu() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void menuEntriesOpenTheirScreensAndAddresses() {
		MenuActivity menu = openMenu();
		// Drops intents started while the menu opened, such as the voting screen in the survey
		// test, so the first pop below belongs to the first entry.
		shadowOf(menu).clearNextStartedActivities();
		int[] entries = { R.id.menu_1, R.id.menu_2, R.id.menu_3 };
		Class<?>[] screens = { AboutActivity.class, DictionaryActivity.class, AppsActivity.class };
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// These three entries open view intents to fixed addresses rather than screens of the app.
		int[] links = { R.id.menu_4, R.id.menu_facebook, R.id.menu_twitter };
		String[] addresses = { "http://blog.example", "http://www.facebook.com/pages/Example-Page/000000000000000",
				"https://twitter.com/example_user" };
		for (int i = 0; i < links.length; i++) {
			menu.findViewById(links[i]).performClick();
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(addresses[i], intent.getDataString());
		}
	}

	@Test
	public void notificationShowsTheNewestTweetThatIsNoReply() {
		MenuActivity menu = openMenu();
		assertEquals("New post on the blog: ordering food in Korean & paying", text(menu.findViewById(R.id.menu_notification)));
	}

	@Test
	public void commentBoardListsTheServersPostings() throws Exception {
		MenuActivity menu = openMenu();
		// An empty JSON request to the read endpoint returns the same postings list the board was
		// built from.
		JSONArray postings = new JSONObject(ConnectorToServer.sendRequest("{}", COMMENTS_READ)).getJSONArray("postings");
		LinearLayout list = menu.findViewById(R.id.menu_right_section).findViewById(R.id.find_friend_frame);
		assertEquals(postings.length(), list.getChildCount());
		for (int i = 0; i < postings.length(); i++) {
			LinearLayout row = (LinearLayout) list.getChildAt(i);
			// Each row has the flag and nickname at child 0, the message at child 1, and a layout
			// at child 2 whose child 1 holds the created time.
			LinearLayout flagAndNickname = (LinearLayout) row.getChildAt(0);
			assertNotNull(((ImageView) flagAndNickname.getChildAt(0)).getDrawable());
			assertEquals(postings.getJSONObject(i).getString("nickname"), text(flagAndNickname.getChildAt(1)));
			assertEquals(postings.getJSONObject(i).getString("posting"), text(row.getChildAt(1)));
			assertEquals(postings.getJSONObject(i).getString("created_time"), text(((LinearLayout) row.getChildAt(2)).getChildAt(1)));
		}

		// The entries cycle through the server's postings with i % length; with 7 postings, entry
		// 9 repeats posting 2. This needs at least one posting. The board ends with exactly 20
		// rows, so setComments replaces the earlier rows instead of adding to them.
		JSONArray twenty = new JSONArray();
		for (int i = 0; i < 20; i++) {
			twenty.put(postings.getJSONObject(i % postings.length()));
		}
		menu.setComments(new JSONObject().put("is_new", true).put("postings", twenty));
		assertEquals(20, list.getChildCount());
	}

	/**
	 * Taps post, accepts the confirm dialog with its positive button, then idles so the send and
	 * the list update finish.
	 */
	static void postAndConfirm(WritingPostingLayout form) {
		form.writePostingButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void postingIsSentAndListedAndRefusalsGiveTheirToasts() throws Exception {
		// Runs the title screen once, which stores the locale and the first-run flag in
		// user_preferences, before the menu opens.
		Robolectric.buildActivity(PlayKoreaActivity.class).setup();
		MenuActivity menu = openMenu();
		WritingPostingLayout form = menu.findViewById(R.id.find_friend_writing_posting);
		EditText message = (EditText) form.getChildAt(1);
		ConnectivityManager connectivity = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);

		form.nicknameView.setText("Jin\n\n"); // pasted with line breaks, which are dropped
		message.setText("Where is the toilet?");
		// Keeps the active network so it can be restored after the offline case.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, the post is refused with the connection toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		postAndConfirm(form);
		assertEquals("You should be connected to the network to use this service", ShadowToast.getTextOfLatestToast());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		message.setText("");
		// With the network back but an empty message, the post is refused and the nickname stays
		// editable.
		postAndConfirm(form);
		assertEquals("Please input NICKNAME and MESSAGE before posting", ShadowToast.getTextOfLatestToast());
		assertTrue(form.nicknameView.isClickable());

		message.setText("Where is the toilet?\n\n");
		// Setting text with trailing newlines reads back without them, so the message field drops
		// line breaks as the text is set.
		assertEquals("Where is the toilet?", message.getText().toString());
		postAndConfirm(form);
		// The new posting is listed first on the board.
		LinearLayout newest = (LinearLayout) ((LinearLayout) menu.findViewById(R.id.find_friend_frame)).getChildAt(0);
		assertEquals("Jin", text(((LinearLayout) newest.getChildAt(0)).getChildAt(1)));
		assertEquals("Where is the toilet?", text(newest.getChildAt(1)));
		// A successful post saves the nickname under "nickname" and makes the nickname view
		// unclickable, which fixes it for later posts.
		assertEquals("Jin", menu.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("nickname", null));
		assertFalse(form.nicknameView.isClickable());

		form.writePostingButton.performClick();
		// A second post right away is refused with a toast giving the wait in whole seconds.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("\\d+ seconds to post again"));
		// The server's first posting is the one just sent, which shows the send reached the server
		// and not only the local list.
		JSONArray postings = new JSONObject(ConnectorToServer.sendRequest("{}", COMMENTS_READ)).getJSONArray("postings");
		assertEquals("Where is the toilet?", postings.getJSONObject(0).getString("posting"));
		assertEquals("Jin", postings.getJSONObject(0).getString("nickname"));
	}

	@Test
	public void surveysAreStoredAndVotingOpensOnlyWhenNoneIsCurrent() {
		MenuActivity menu = openMenu();
		// A separate helper on the app's database shows what the menu stored.
		PlayDatabaseHelper database = new PlayDatabaseHelper(RuntimeEnvironment.getApplication());
		assertTrue(database.hasCurrentSurvey());
		ArrayList<PlayDatabaseHelper.Candidate> candidates = database.getCandidates();
		assertEquals(3, candidates.size());
		assertEquals("Bibimbap", candidates.get(0).nameEng);
		assertEquals("2", candidates.get(0).surveyId);
		// The first menu opening stored a current survey, id "2", with three candidates, and
		// started the voting screen.
		assertEquals(VotingActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// A second opening, with that survey already stored, starts nothing and leaves three
		// candidates, so the candidates are not stored twice.
		MenuActivity again = openMenu();
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals(3, database.getCandidates().size());
	}
}
