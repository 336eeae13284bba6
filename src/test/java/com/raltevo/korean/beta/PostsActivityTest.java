/*
 * Tests the blog screens: the list built from the RSS feed, a tapped post opening the post screen
 * with its extras, the post body with links, the site's web view with back-key history, and the
 * subway map. firstPostIntent is shared by two tests. It loads the list, checks its order and
 * bodies, and returns the intent from tapping the first post. One test replaces
 * ConnectorToServer.getPosts with a shadow that serves a set feed or fails, and holds the download
 * task so it can run on its own thread.
 */
package com.raltevo.korean.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevo.korean.beta.communication.ConnectorToServer;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class PostsActivityTest {

	@Before
	public void runTasksInline() {
		// Runs each AsyncTask on the calling thread, so the feed has been parsed before the looper
		// idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static Intent firstPostIntent() {
		PostListActivity list = Robolectric.buildActivity(PostListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout inner = list.findViewById(R.id.post_list_inner_layout);
		// Child 1 is the status line, hidden after a good download. Posts start at child 2, so 2 +
		// 3 means three posts in feed order.
		assertEquals(View.GONE, inner.getChildAt(1).getVisibility());
		assertEquals(2 + 3, inner.getChildCount());
		String[] titles = { "Ordering food in Korean", "Riding the subway", "Finding a pharmacy" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((PostListActivity.PostButton) inner.getChildAt(2 + i)).titleText.getText().toString());
		}
		// The second post's body keeps the line break from its feed text.
		assertEquals("Buy a T-money card at any convenience store.\nLines are numbered and coloured.",
				((PostListActivity.PostButton) inner.getChildAt(3)).bodyText.getText().toString());
		inner.getChildAt(2).performClick();
		// The returned intent carries the title, link, author and description extras that the post
		// screen reads.
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void postsListInFeedOrderAndATapOpensThePost() {
		Intent post = firstPostIntent();
		assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("Ordering food in Korean", post.getStringExtra("title"));
		assertEquals("http://posts.example/2026/12/ordering-food.html", post.getStringExtra("link"));
		assertEquals("Mina Park", post.getStringExtra("author"));
		// The description extra still holds its HTML tags; the post screen's body shows them
		// rendered.
		assertTrue(post.getStringExtra("description").startsWith("Point at the menu and say <b>이거 주세요</b>.\nWater is free"));
	}

	/** Serves the feed that a test sets, or fails to reach it when none is set. */
	@Implements(ConnectorToServer.class)
	public static class ShadowFeed {
		/**
		 * Set by each test before the list is built. Null makes getPosts throw, so the error path
		 * runs.
		 */
		static String feed;

		@Implementation
		protected static XmlPullParser getPosts() throws Exception {
			if (feed == null) {
				throw new IOException("the feed can't be reached");
			}
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(new StringReader(feed));
			return xpp;
		}
	}

	@Test
	@Config(shadows = ShadowFeed.class, instrumentedPackages = "com.raltevo.korean.beta.communication")
	public void aFailedDownloadKeepsItsErrorShownAndAnAuthorWithoutNameIsKept() throws Exception {
		// Queues the task instead of running it, so the download can run on a separate thread.
		List<Runnable> downloads = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		ShadowFeed.feed = null;
		PostListActivity failed = Robolectric.buildActivity(PostListActivity.class).setup().get();
		TextView signal = (TextView) ((LinearLayout) failed.findViewById(R.id.post_list_inner_layout)).getChildAt(1);
		List<Thread> textSetOn = new ArrayList<Thread>();
		signal.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				textSetOn.add(Thread.currentThread());
			}
		});
		// Runs the queued download on a real background thread and waits for it, then idles the
		// main looper so anything posted back is handled.
		Thread background = new Thread(downloads.get(0));
		background.start();
		background.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Error on downloading. Please try it later", signal.getText().toString());
		// Only the main thread appears in the watcher's record, so the error text is set on the UI
		// thread and not during the background step.
		assertEquals(List.of(Looper.getMainLooper().getThread()), textSetOn);
		assertEquals(View.VISIBLE, signal.getVisibility());

		// Switches back to inline tasks for the second list.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The item's author holds only an address and no name, and the extra must keep that text
		// unchanged.
		ShadowFeed.feed = "<rss><channel><item><title>Water</title><author>mina@posts.example</author></item></channel></rss>";
		PostListActivity list = Robolectric.buildActivity(PostListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((LinearLayout) list.findViewById(R.id.post_list_inner_layout)).getChildAt(2).performClick();
		assertEquals("mina@posts.example", shadowOf(list).getNextStartedActivity().getStringExtra("author"));
	}

	@Test
	public void postShowsItsBodyWithLinksAndToBlogOpensItsLink() {
		PostActivity post = Robolectric.buildActivity(PostActivity.class, firstPostIntent()).setup().get();
		assertEquals("Ordering food in Korean", ((TextView) post.findViewById(R.id.post_title)).getText().toString());
		assertEquals("Mina Park", ((TextView) post.findViewById(R.id.post_author)).getText().toString());
		TextView body = post.findViewById(R.id.post_body);
		// The body renders the HTML, so the tags are gone from the text.
		assertTrue(body.getText().toString().startsWith("Point at the menu and say 이거 주세요."));
		// The anchor in the description becomes a URLSpan holding its address.
		URLSpan[] links = ((Spanned) body.getText()).getSpans(0, body.getText().length(), URLSpan.class);
		assertEquals("http://posts.example/2026/11/water.html", links[0].getURL());
		// LinkMovementMethod makes these spans respond to taps.
		assertTrue(body.getMovementMethod() instanceof LinkMovementMethod);

		LinearLayout inner = post.findViewById(R.id.post_inner_layout);
		// The to-blog button is the last child of the inner layout.
		TextView toBlog = (TextView) inner.getChildAt(inner.getChildCount() - 1);
		assertEquals("to blog", toBlog.getText().toString());
		toBlog.performClick();
		Intent intent = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The button opens the post's own link from the intent extra.
		assertEquals("http://posts.example/2026/12/ordering-food.html", intent.getDataString());
	}

	@Test
	public void postsSiteGoesBackInItsHistoryBeforeLeaving() {
		PostWebActivity site = Robolectric.buildActivity(PostWebActivity.class).setup().get();
		WebView web = site.findViewById(R.id.post_web);
		assertEquals("http://posts.example", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).setCanGoBack(true);
		// With history present, one back-key down goes back once, and the activity stays.
		site.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(site.isFinishing());

		shadowOf(web).setCanGoBack(false);
		// With no history, back finishes the activity and goBack is not called again. Both down
		// and up are sent, so a handler on either event is exercised.
		site.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		site.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(site.isFinishing());
	}

	@Test
	public void subwayMapLoadsTheMapWithZoom() {
		SubwayMapActivity map = Robolectric.buildActivity(SubwayMapActivity.class).setup().get();
		WebView web = map.findViewById(R.id.subway_img);
		// The map loads from a drawable resource through the android_res file path, with zoom
		// support and built-in controls turned on.
		assertEquals("file:///android_res/drawable/subway_eng.jpg", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().supportZoom());
		assertTrue(web.getSettings().getBuiltInZoomControls());
	}
}
