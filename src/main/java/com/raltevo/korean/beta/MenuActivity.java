/*
 * Builds the app's main menu screen: menu entries and social buttons open other activities or
 * external pages, while a right-hand column holds a server-backed comment board with an ad and a
 * posting form. On creation it starts up to three background loads. A feed fetch turns the newest
 * non-reply entry into a notification banner, and a comment read fills the board. A survey
 * download runs only when the local database lacks a current survey. Comment reads, comment writes
 * and survey reads all go through MenuConnectionHandler, whose onPostExecute uses the requested
 * endpoint to redraw comments, store posting state in shared preferences, or fill the survey
 * tables and open the voting screen.
 */
package com.raltevo.korean.beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.raltevo.korean.beta.communication.ConnectionHandler;
import com.raltevo.korean.beta.communication.ConnectorToServer;
import com.raltevo.korean.beta.communication.JSONTranslator;
import com.raltevo.korean.beta.view.CommentsLayout;
import com.raltevo.korean.beta.view.WritingPostingLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends Activity {
	
	public static final String TAG = "MenuActivity";
	
	/**
	 * Child positions inside the inflated comment_layout. The casts in setCommentList rely on this
	 * order, so reordering the layout's children breaks them.
	 */
	private static final int COMMENT_LIST_LAYOUT = 0;
	private static final int COMMENT_ADVIEW = 1;
	private static final int COMMENT_WRITING_POSTING_LAYOUT = 2;
	
	/**
	 * Markers that bracket one feed entry's text. The opening marker carries a fixed prefix, so
	 * the extracted text starts just after that prefix and never includes it.
	 */
	public static final String SEARCHING_XML_OPEN = "<description>example_user: ";
	public static final String SEARCHING_XML_CLOSE = "</description>";
	
	SharedPreferences sharedPreferences;
	
	Context context;
	PlayDatabaseHelper databaseHelper;
	Resources resources;
	
	LinearLayout menuWholeFrame;
	
	ImageView facebookButton;
	ImageView twitterButton;
	TextView title;
	TextView korean;
	TextView hello;
	TextView dictionaryTextView;
	TextView appsTextView;
	ImageView postImageView;
	TextView notificationTextView;

	Intent about;
	Intent dictionary;
	Intent apps;
	Intent post;

	AdView adView;
	AdRequest adRequest;
	
	LinearLayout commentFrame;
	/**
	 * Holds the comment rows. It stays null until setCommentList has inflated the comment layout,
	 * which has to happen before any response reaches setComments.
	 */
	LinearLayout friendsFrame = null;
	WritingPostingLayout writingPostingLayout;
	LinearLayout rightColumn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		resources = getResources();
		context = this;
		
		// databaseHelper
		databaseHelper = new PlayDatabaseHelper(context);
		// Private preferences file used by the posting flow: it keeps the locked nickname, the
		// last post time, the locale and the newest posting key.
		sharedPreferences = getSharedPreferences("user_preferences", MODE_PRIVATE);
		
		// main frame
		menuWholeFrame = (LinearLayout) findViewById(R.id.menu_whole_frame);
		int menuWidth = Constant.getInstance().MENU_WIDTH;
		int menuHeight = menuWidth / 2;
		new LinearLayout.LayoutParams(menuWidth, menuHeight);
		
		// right column frame
		rightColumn = (LinearLayout) findViewById(R.id.menu_right_section);
		
		// facebook and twitter buttons
		facebookButton = (ImageView) findViewById(R.id.menu_facebook);
		twitterButton = (ImageView) findViewById(R.id.menu_twitter);
		
		// text views
		title = (TextView) findViewById(R.id.menu_1);
		dictionaryTextView = (TextView) findViewById(R.id.menu_2);
		appsTextView = (TextView) findViewById(R.id.menu_3);
		postImageView = (ImageView) findViewById(R.id.menu_4);
		
		notificationTextView = (TextView) findViewById(R.id.menu_notification);
		
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				about = new Intent(context, AboutActivity.class);
				startActivity(about);
			}
		});
		dictionaryTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dictionary = new Intent(context, DictionaryActivity.class);
				startActivity(dictionary);
			}
		});

		appsTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post = new Intent(context, AppsActivity.class);
				startActivity(post);
			}
		});
		
		postImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent postsIntent = new Intent(Intent.ACTION_VIEW,
	                    Uri.parse("http://blog.example"));
				startActivity(postsIntent);
			}
		});

		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.facebook.com/pages/Example-Page/000000000000000"));
				startActivity(facebookIntent);
			}
		});
		
		twitterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent twitterIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://twitter.com/example_user"));
				startActivity(twitterIntent);
			}
		});
		
		// set notification
		checkNotification();

		// comment board in the right column
		setCommentList();
		// commentFrame is created inside setCommentList, so that call must run before this line or
		// addView would receive null.
		rightColumn.addView(commentFrame);

		checkSurveyDatabase();
	}
	
	/**
	 * Inflates the comment column, loads its ad and binds the posting button. When an earlier
	 * successful post saved a nickname, it prefills and locks the nickname field. Finally it
	 * requests the current postings.
	 */
	private void setCommentList() {
		toastMessage("Receiving comments");
		
		LayoutInflater inflater = LayoutInflater.from(context);
		commentFrame = (LinearLayout) inflater.inflate(R.layout.comment_layout, null);
		
		adView = (AdView) commentFrame.getChildAt(COMMENT_ADVIEW);
		adRequest = new AdRequest();
        adView.loadAd(adRequest);
        
		friendsFrame = (LinearLayout) commentFrame.getChildAt(COMMENT_LIST_LAYOUT);
		writingPostingLayout = (WritingPostingLayout) commentFrame.getChildAt(COMMENT_WRITING_POSTING_LAYOUT);
		writingPostingLayout.writePostingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					sendPosting();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// A saved nickname means this device has posted before, so the field is made read-only to
		// keep the same identity.
		String nickname = sharedPreferences.getString("nickname", null);
		if(nickname != null) {
			writingPostingLayout.nicknameView.setText(nickname);
			writingPostingLayout.setNicknameViewDisable();
		}
		
		// get new postings
		try {
			getPostings();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * The reply to this request is handled asynchronously in MenuConnectionHandler.onPostExecute,
	 * not here.
	 */
	private void getPostings() throws JSONException {
		String lastPostingKey = sharedPreferences.getString("last_posting_key", null); // lastPostingKey has to be null if no posting exists
		JSONObject lastPostingJSON = JSONTranslator.createJSONObject("last_posting", lastPostingKey);
		try {
			askQueryAndSetNewPostings(lastPostingJSON.toString(), "http://app-server.example/comments/read/");
		} catch (NullStringException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the comment list only when the response flags is_new. A missing or unreadable flag
	 * leaves isNew false and keeps the rows already shown.
	 */
	void setComments(JSONObject jsonObject) {
		boolean isNew = false;
		
		try {
			isNew = (Boolean) jsonObject.get("is_new");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(isNew) {
			try {
				// Old rows are cleared first, so the list mirrors the latest postings array in
				// server order instead of appending duplicates.
				friendsFrame.removeAllViews();
				JSONArray postingJSONArray = (JSONArray) jsonObject.get("postings");
				int jsonArrayLength = postingJSONArray.length();
				int backgroundColor = 0x669966;
				for(int i = 0; i < jsonArrayLength; i++) {
					CommentsLayout commentsLayout = new CommentsLayout(context);
					JSONObject postingJSONObject = postingJSONArray.getJSONObject(i);
					commentsLayout.setParameters(
							postingJSONObject.getString("key"),
							postingJSONObject.getString("created_time"),
							postingJSONObject.getString("nickname"),
							postingJSONObject.getString("posting"),
							postingJSONObject.getString("locale"),
							postingJSONObject.getString("reply_to")
							);
					// Each row gets a tint with a little more red and a little less green.
					// 0x669966 becomes 0x6F9466, and so on. After 17 steps red reaches 0xFF4466;
					// the next step exceeds 0xFFFFFF, so the min clamps it.
					commentsLayout.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(backgroundColor)));
					backgroundColor = Math.min(backgroundColor + 0x090000 - 0x0500, 0xffffff); // stays white past the range
					friendsFrame.addView(commentsLayout);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Copies a downloaded survey list into the survey and candidate tables, writing one survey row
	 * and then its candidate rows for each chunk. It opens its own helper and closes the database
	 * in finally on any exit.
	 */
	void setSurveyDatabase(JSONObject jsonObject) {
		SQLiteDatabase database = new PlayDatabaseHelper(context).getWritableDatabase();
		
		try {
			Log.d(TAG, jsonObject.toString());
			JSONArray surveyChunkArray = jsonObject.getJSONArray("json_survey_list");
			int arrayLength = surveyChunkArray.length();
			
			// each loop is a pair of survey and jsonArray of candidate
			for(int i = 0; i < arrayLength; i++) {
				JSONObject singleSurveyChunk = surveyChunkArray.getJSONObject(i);
				JSONObject surveyObject = singleSurveyChunk.getJSONObject("json_survey");
				JSONArray candidatesArray = singleSurveyChunk.getJSONArray("json_candidate");
				
				// survey and its candidates
				database.insertOrThrow("survey", null, new PlayDatabaseHelper.Survey(surveyObject).getContentValues());
				for(int j = 0; j < candidatesArray.length(); j++) {
					database.insertOrThrow("candidate", null, new PlayDatabaseHelper.Candidate(candidatesArray.getJSONObject(j)).getContentValues());
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
	}
	
	/**
	 * Allows at most one post per minute, using the timestamp saved after the last successful
	 * write. It asks for confirmation only while the nickname is still editable, since a
	 * successful post locks it.
	 */
	void sendPosting() throws JSONException {
		// Despite its key, time_sec stores milliseconds from System.currentTimeMillis. The default
		// 0 makes the gap huge, so a first post is never blocked.
		long lastPostingTime = sharedPreferences.getLong("time_sec", 0);
		long postingGap = System.currentTimeMillis() - lastPostingTime;
		
		if(postingGap < 60000L) {
			// Example: a post made 45000 ms ago gives 60 - 45 = 15 seconds remaining.
			toastMessage((60 - postingGap / 1000) + " seconds to post again");
		} else if(writingPostingLayout.nicknameView.isClickable()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("You cannot change your NICKNAME after posting. Post now?");
			builder.setCancelable(true);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
				   try {
					sendPostingToServer();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			   }
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			   // Choosing No only dismisses the dialog; nothing is sent.
			   public void onClick(DialogInterface dialog, int id) {
			   }
			});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			sendPostingToServer();
		}
	}
	
	/**
	 * Builds the posting JSON from the form with the saved locale and sends it to the write
	 * endpoint. A NullStringException here means the form produced no request string, which is
	 * reported as a missing nickname or message.
	 */
	void sendPostingToServer() throws JSONException {
		String locale = sharedPreferences.getString("locale", null);
		String postingJSONString = writingPostingLayout.getPostingJSONString(locale);
		try {
			askQueryAndSetNewPostings(postingJSONString, "http://app-server.example/comments/write/");
		} catch (NullStringException e) {
			toastMessage("Please input NICKNAME and MESSAGE before posting");
		}
	}
	
	void toastMessage(String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
		toast.show();
	}
	
	/**
	 * Network availability is checked before the arguments, so an offline caller gets the
	 * connectivity toast and never sees NullStringException. Otherwise the request string and
	 * endpoint go to a new MenuConnectionHandler, whose onPostExecute routes the reply by
	 * endpoint.
	 */
	void askQueryAndSetNewPostings(String requestJSONObjectString, String server) throws JSONException, NullStringException {
		if(ConnectorToServer.checkConnectivity(this)) { // check if network is connected
			if(requestJSONObjectString == null || server == null) throw new NullStringException();
			if(server.equals("http://app-server.example/comments/write/")) toastMessage("Posting..");
			new MenuConnectionHandler().execute(new String[] { requestJSONObjectString, server });
		} else {
			toastMessage("You should be connected to the network to use this service");
		}
	}
	
	/**
	 * Downloads surveys only when the local database reports no current survey. The null request
	 * body goes straight to the handler, without the null check in askQueryAndSetNewPostings.
	 */
	void checkSurveyDatabase() {
		if(!databaseHelper.hasCurrentSurvey()) {
			Log.d(TAG, "test running 1");
			new MenuConnectionHandler().execute(new String[] { null, "http://app-server.example/surveys/read/" });
		}
	}
	
	void checkNotification() {
		/*
		 * 1. connect RSS
		 * 2. find the user's tweets
		 * 3. parsing
		 */
		if(ConnectorToServer.checkConnectivity(this)) {
			// The fetch runs in doInBackground, off the UI thread. onPostExecute runs on the UI
			// thread, which is why the banner is updated there. Any exception or an empty entity
			// yields null, and the banner is then left unchanged.
			new AsyncTask<String, Object, String>() {
				@Override
				protected String doInBackground(String... params) {
				    String result = null;
					HttpClient httpclient = new DefaultHttpClient();
					HttpGet httpget = new HttpGet("https://api.twitter.com/1/statuses/user_timeline.rss?screen_name=example_user");

				    try {
						HttpResponse response = httpclient.execute(httpget);
					    Log.i("Praeda",response.getStatusLine().toString());
				        HttpEntity httpEntity =  response.getEntity();
				        if (httpEntity != null) {
				            InputStream instream = httpEntity.getContent(); 
				            result= convertStreamToString(instream);
				            instream.close();
				            Log.d(TAG, "result==" + result);
				            return result;
				        }
					} catch (Exception e) {
						e.printStackTrace();
					} 
					return null;
			    }
				@Override
				protected void onPostExecute(String result) {
					if(result != null) {
						notificationParser(result);
					}
				}
			}.execute(new String[] { null, null, null });
		} 
	}
	
	/**
	 * Scans the feed for entry texts between the two markers. Each entry starting with @ is
	 * dropped by cutting the buffer past its closing marker. The first entry without @ is rendered
	 * as HTML with clickable links. If no entry is found, or every entry is a reply, the banner
	 * keeps its layout text.
	 */
	private void notificationParser(String twitterFeed) {
		StringBuffer currentXmlString = new StringBuffer(twitterFeed);
		String twitText = null;
		int twitBeginsAt;
		int twitEndsAt;
		
		while(currentXmlString.indexOf(SEARCHING_XML_OPEN) != -1) {
			twitBeginsAt = currentXmlString.indexOf(SEARCHING_XML_OPEN) + SEARCHING_XML_OPEN.length();
			twitEndsAt = currentXmlString.indexOf(SEARCHING_XML_CLOSE, twitBeginsAt);
			twitText = currentXmlString.substring(twitBeginsAt, twitEndsAt);
			if(!twitText.startsWith("@")) break; // stop at the first tweet that is not a reply
			currentXmlString = new StringBuffer(currentXmlString.substring(twitEndsAt + SEARCHING_XML_CLOSE.length()));
		}
		if(twitText != null && !twitText.startsWith("@")) {
			notificationTextView.setGravity(Gravity.FILL);
			notificationTextView.setText(Html.fromHtml(twitText));
			notificationTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}	
		return;
	}
	
	/**
	 * Reads the stream line by line, adding a newline after each line, and closes it in finally.
	 * An IOException midway returns whatever text was read so far.
	 */
	private static String convertStreamToString(InputStream is){
		    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		   	StringBuilder sb = new StringBuilder();
		   	String line = null;
		   	try {
		   		while ((line = reader.readLine()) != null) {
		    		sb.append(line + "\n");
		        }
		    } catch (IOException e) {
		    	e.printStackTrace();
		    } finally {
		        try {
		        	is.close();
		        } catch (IOException e) {
		        	e.printStackTrace();
		        }
		    }
		    return sb.toString();
	}
	
	/**
	 * Runs after a survey download and opens the voting screen. Both branches of the hasVoted
	 * check start the same VotingActivity.
	 */
	void setRightColumn() {
		Intent voting;
		if(!databaseHelper.hasVoted()) {
			voting = new Intent(context, VotingActivity.class);
			startActivity(voting);
		
			Log.d(TAG, "test running 2-1");
		} else {
			voting = new Intent(context, VotingActivity.class);
			Log.d(TAG, "test running 2-2");
			
			startActivity(voting);
		}
	}

	/**
	 * Routes each server reply by the endpoint it was sent to, and ignores a null result. A read
	 * refreshes the comments. A write also refreshes them, stores the nickname and post time that
	 * sendPosting checks, and locks the nickname field. A survey read fills the database and opens
	 * voting.
	 */
	class MenuConnectionHandler extends ConnectionHandler {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null) {
				try {
					Log.d(TAG, "result=" + result);
					JSONObject jsonObject = new JSONObject(result);
					if(getServer().equals("http://app-server.example/comments/read/")) {
						setComments(jsonObject);
					} else if(getServer().equals("http://app-server.example/comments/write/")) {
						// get new postings from server and set user information related to posting
						setComments(jsonObject);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						// These two values feed the next sendPosting call: the nickname-lock check
						// and the 60-second gap.
						editor.putString("nickname",  writingPostingLayout.nicknameView.getText().toString()).commit();
						editor.putLong("time_sec", System.currentTimeMillis()).commit();
						writingPostingLayout.setNicknameViewDisable();
					} else if(getServer().equals("http://app-server.example/surveys/read/")) {
						Log.d(TAG, "test running 1-end");
						setSurveyDatabase(jsonObject);
						setRightColumn();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
