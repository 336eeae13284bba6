/*
 * Holds app-wide constants: string keys for tips, JSON messages, XML feeds, tags and preferences,
 * server addresses built by appending paths to one base, and pixel scaling helpers. Static DP and
 * SC are multipliers that dp and fit apply to integer sizes. The lazily created singleton computes
 * its padding, margin and menu-width fields through fit once, so those fields keep whatever SC
 * held when getInstance first ran; text sizes are fixed instance constants read through
 * getInstance.
 */
package com.raltevo.korean.beta;

import android.content.Context;
import android.util.TypedValue;

public class Constant {

	public static final String TIP_TIPS = "tip_tips";
	public static final String TIP_TIP = "tip_tip";
	public static final String TIP_TEXT_TITLE = "text_title";
	public static final String TIP_TEXT_BODY = "text_body";
	public static final String TIP_IMAGE_TITLE = "image_title";
	public static final String TIP_INDEX = "tip_index";

	/**
	 * Keys used when reading and writing JSON objects; each value must match the other side's key
	 * text character for character.
	 */
	public static final String JSON_CREATED_TIME = "created_time";
	public static final String JSON_LAST_POSTING = "last_posting";
	public static final String JSON_POSTINGS = "postings";
	public static final String JSON_EMAIL = "email";
	public static final String JSON_LOCALE = "locale";
	public static final String JSON_NICKNAME = "nickname";
	public static final String JSON_CANDIDATE = "json_candidate";
	public static final String JSON_SURVEY = "json_survey";
	public static final String JSON_SURVEY_LIST = "json_survey_list";
	public static final String JSON_KEY = "key";
	public static final String JSON_REPLIES = "replies";

	public static final String JSON_IS_NEW = "is_new";
	public static final String JSON_REPLY_TO = "reply_to";
	public static final String JSON_POSTING = "posting";
	public static final String JSON_SURVEY_CANDIDATE_ID = "survey_cnadidate_id";
	public static final String JSON_SURVEY_ID = "survey_id";

	public static final String TAG_EXPL = "expl";
	public static final String TAG_KOR = "kor";
	public static final String TAG_RES = "res";
	public static final String TAG_ENG = "eng";
	public static final String TAG_TYPE = "type";
	public static final String TAG_QUESTION = "question";
	public static final String TAG_PLACE = "place";
	public static final String TAG_STUFF = "stuff";
	public static final String TAG_QUESTIONS = "questions";
	public static final String TAG_PLACES = "places";
	public static final String TAG_STUFFS = "stuffs";

	public static final String POST_TITLE = "title";
	public static final String POST_LINK = "link";
	public static final String POST_DESCRIPTION = "description";
	public static final String POST_AUTHOR = "author";

	public static final String POST_XML_ITEM = "item";
	public static final String POST_XML_TITLE = "title";
	public static final String POST_XML_LINK = "link";
	public static final String POST_XML_DESCRIPTION = "description";
	public static final String POST_XML_AUTHOR = "author";
	public static final String POST_XML_CATEGORY = "category";

	public static final String POSTS_XML = "post_xml";
	public static final String LAST_POSTING_KEY = "last_posting_key";
	/**
	 * This is the text null, not a null reference, so checks against it must compare strings.
	 */
	public static final String LAST_POSTING_NULL = "null";

	public static final String KEY_EMAIL = "email";

	public static final String PREFERENCES_LOCALE = "locale";
	public static final String PREFERENCES_POSTING_TIME = "time_sec";
	public static final String PREFERENCES_NICKNAME = "nickname";
	public static final String PREFERENCES_FIRST_RUNNING = "user_first_running";

	public static final int TIP_THUMBNAIL_LINE_LENGTH = 50;
	public static final int VOTING_THUMBNAIL_LINE_LENGTH = 55;

	/**
	 * The comment, survey and candidate addresses below are this base plus a path ending in a
	 * slash, so changing the base moves them all together.
	 */
	public static final String SERVER_URL = "http://server.example/";
	public static final String SERVER_URL_COMMENTS = SERVER_URL + "comments/";
	public static final String SERVER_URL_COMMENTS_READ = SERVER_URL
			+ "comments/read/";
	public static final String SERVER_URL_COMMENTS_WRITE = SERVER_URL
			+ "comments/write/";
	public static final String SERVER_URL_SURVEYS = SERVER_URL + "surveys/";
	public static final String SERVER_URL_SURVEYS_READ = SERVER_URL
			+ "surveys/read/";
	public static final String SERVER_URL_SURVEYS_VOTE = SERVER_URL
			+ "surveys/vote/";
	public static final String SERVER_URL_CANDIDATES = SERVER_URL
			+ "candidates/";
	public static final String SERVER_URL_CNADIDATES_READ = SERVER_URL
			+ "candidates/read/";
	public static final String SERVER_URL_CANDIDATES_PIC = SERVER_URL
			+ "candidates/pictures/";

	public static final String SERVER_URL_SHIN_TWEETER = "https://api.twitter.com/1/statuses/user_timeline.rss?screen_name=example_dev";

	public static final String USER_PREFERENCES = "user_preferences";

	/**
	 * Created on the first getInstance call and then reused; its size fields are fixed at that
	 * moment.
	 */
	private static Constant instance = null;

	public static Constant getInstance() {
		if (instance == null) {
			instance = new Constant();
		}
		return instance;
	}

	/**
	 * DP is pixels per density-independent pixel, set by setDip; SC is a separate multiplier used
	 * by fit and stays 1 unless assigned elsewhere.
	 */
	public static float DP = 1.0f;
	public static float SC = 1.0f;

	public static void setDip(Context context) {
		// applyDimension converts 1 dip into pixels using the display density, so on a 2.0-density
		// screen DP becomes 2.0.
		DP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				context.getResources().getDisplayMetrics());
	}

	public static int dp(int num) {
		// The product is truncated toward zero: with DP at 1.5, dp(3) is 4, since 4.5 drops its
		// fraction.
		return (int) (DP * num);
	}

	public static int fit(int num) {
		// Like dp but scaled by SC; with SC at its default 1.0, fit(10) returns 10.
		return (int) (SC * num);
	}

	public final int PADDING_XSMALL;
	public final int PADDING_NORMAL;
	public final int MARGIN_SMALL;

	/**
	 * Reads SC at construction, so the singleton's padding and margin do not follow later changes
	 * to SC.
	 */
	public Constant() {
		PADDING_XSMALL = fit(5);
		PADDING_NORMAL = fit(10);
		MARGIN_SMALL = fit(8);
	}

	public final int SPINNER_POP_UP_TEXT_SIZE = 23;
	public final int ASKING_TEXT_SIZE = 67;
	public final int APPS_GET_APP_TEXT = 25;
	public final int APPS_TITLE = 30;
	public final int APPS_EXPLAINATION = 20;
	public final int MENU_MEDIUM = 41;
	public final int MENU_LARGE = 55;
	public final int MENU_SMALL = 38;

	/**
	 * A field initializer, which runs before the constructor body; it is also scaled through fit.
	 */
	public final int MENU_WIDTH = fit(400);

}
