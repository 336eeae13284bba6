/*
 * Downloads a post feed on a background task, turns each feed item into a clickable row, and adds
 * the rows to the screen. onCreate builds the title and a status text, then starts
 * PostQueryHandler. Its doInBackground gets a parser from ConnectorToServer and runs setList,
 * which fills the shared postButtons and categories lists. onPostExecute either shows the error
 * text or sends UPDATE_LIST to handler, which hides the status text and adds every collected row.
 * Tapping a row opens PostActivity with that post's title, description, link and author.
 */
package com.raltevo.korean.beta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.raltevo.korean.beta.communication.ConnectorToServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PostListActivity extends Activity implements AdListener{
	
	public final static String TAG = "PostListActivity";
	/**
	 * Message code that handler checks before adding rows; it is only compared for equality, so
	 * its value matters only within this activity.
	 */
	public final static int UPDATE_LIST = 30000;
	
	Context context = null;
	AdView adView;
	AdRequest adRequest;

	LinearLayout postList;
	LinearLayout postInnerLayout;
	
	/**
	 * Categories found outside any item, that is, the feed's own categories; each row keeps its
	 * own categories separately.
	 */
	List<String> categories;
	
	String postString;
	
	TextView signalText;
	
	/**
	 * Filled by setList during the background task. handler reads it only after onPostExecute
	 * sends UPDATE_LIST, so the rows are added only once parsing has ended.
	 */
	List<PostButton> postButtons = new ArrayList<PostButton>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_list);
		context = this;
		
		adView = (AdView)findViewById(R.id.adView_post_list);
		adRequest = new AdRequest();
		adView.loadAd(adRequest);
		
		postList = (LinearLayout)findViewById(R.id.post_list_frame);
		postInnerLayout = (LinearLayout)findViewById(R.id.post_list_inner_layout);
		TextView titleText = new TextView(this);
		titleText.setText("Posts");
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		titleText.setGravity(Gravity.CENTER);
		postInnerLayout.addView(titleText);
		
		categories = new ArrayList<String>();
		signalText = new TextView(this);
		signalText.setText("Downloading Posts");
		postInnerLayout.addView(signalText);
		
		downloadPosts();
		
	}
	
	private void setError(){
		signalText.setText("Error on downloading. Please try it later");
	}

	private void downloadPosts(){
		
		new PostQueryHandler().execute();
		
	}

	/**
	 * Walks the parser's events to the end of the document. An item start tag makes a new row,
	 * numbered from 0 in feed order. The matching item end tag appends that row to postButtons.
	 * Only title, description, link, author and category tags are read, and all but category only
	 * inside an item. That check skips the feed's own title, description and link, which come
	 * before the first item.
	 */
	private void setList(XmlPullParser xpp) throws XmlPullParserException, IOException{

		int eventType = xpp.getEventType();
		boolean insideItem = false;
		
		PostButton item = null;
		int index = 0;
		
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			
			case XmlPullParser.START_TAG:
				String tagName = xpp.getName();
				if(tagName.equalsIgnoreCase("category")){
					// Before the first item, item is still null, so the insideItem check keeps
					// this from dereferencing it.
					if(!insideItem){
						categories.add(xpp.nextText());
					}else{
						item.categories.add(xpp.nextText());
					}
				} else if(tagName.equalsIgnoreCase("item")){
					insideItem = true;
					item = new PostButton(context);
					item.index = index;
					index++;
				} else if(tagName.equals("title")){
					if(insideItem){
						item.titleText.setText(xpp.nextText());
					}
				} else if(tagName.equals("description")){
					if(insideItem){
						String body = xpp.nextText();
						Log.d(TAG, "jjjjj==== "+body);
						// Turns HTML line breaks into newlines and non-breaking space entities
						// into spaces, so "a<br />b&nbsp;c" shows as "a", newline, "b c".
						item.bodyText.setText(body.replace("<br />", "\n").replace("&nbsp;", " "));
					}
				} else if(tagName.equals("link")){
					if(insideItem){
						item.link = xpp.nextText();
					}
				} else if(tagName.equals("author")){
					if(insideItem){
						// The author's name is taken from between the parentheses
						String authorName = xpp.nextText();
						int openParenthesisIndex = authorName.indexOf("(");
						// The whole text is also kept when ")" is missing or comes before "(". For
						// example, "a) b (c" gives close 1 < open 5, so substring is never called
						// with a reversed range.
						int closeParenthesisIndex = authorName.indexOf(")");
						// Keeps only the text between the first "(" and the first ")", so "x@y
						// (Kim)" gives "Kim"; without them the whole text is kept.
						item.author = openParenthesisIndex < 0 || closeParenthesisIndex < openParenthesisIndex ? authorName
								: authorName.substring(openParenthesisIndex+1, closeParenthesisIndex);
					}
				}
				break;

			// nextText leaves the parser on each field's end tag, and the next() call below moves
			// past it. So the only end tags that reach here are those of elements whose text was
			// not read, such as item.
			case XmlPullParser.END_TAG:
				if(xpp.getName().equals("item")){
					postButtons.add(item);
					insideItem = false;
					for(String category : item.categories){
						Log.d(TAG, "itemCategory="+category);
					}
				}
				break;

			case XmlPullParser.TEXT:
				// Whitespace between tags arrives here as TEXT and is only logged.
				Log.d(TAG, "unhandled text: "+xpp.getText());
				break;

			default:
				break;
			}
			eventType = xpp.next();
		}
		
		for(String category : categories){
			Log.d(TAG, "full category:"+category);
		}
	}


	
	public class PostQueryHandler extends AsyncTask<String, Object, Object>{
		
		@Override
		protected Object doInBackground(String... params) {
			try {
				XmlPullParser xpp = ConnectorToServer.getPosts();
				setList(xpp);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				return e; // onPostExecute shows the error on the main thread
			} catch (IOException e) {
				e.printStackTrace();
				return e;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(result != null) {
				setError(); // stays shown: no rows come
				return;
			}
			Message msg = handler.obtainMessage();
			msg.what = UPDATE_LIST;
			handler.sendMessage(msg);
		}
		
	}
	
	/**
	 * Created without a Looper, so it is bound to the thread that constructs the activity.
	 * handleMessage therefore runs there and can add views.
	 */
	final Handler handler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what == UPDATE_LIST){
				// Hides the "Downloading Posts" text once rows are added.
				signalText.setVisibility(View.GONE);
				for(PostButton postButton : postButtons){
					postInnerLayout.addView(postButton);
				}
			}
		}
	};

	/**
	 * One post row: an image on the left and a vertical column with a single-line title and body.
	 * setList fills its author, index, link and categories.
	 */
	class PostButton extends LinearLayout{
		String author;
		int index;
		String link;
		Context context;
		LinearLayout innerLayout;
		ImageView imageView;
		TextView titleText;
		TextView bodyText;
		List<String> categories;

		public PostButton(Context context) {
			super(context);
			init(context);
		}

		public PostButton(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}

		public PostButton(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}
		
		/**
		 * Shared by all three constructors, so every row has the same layout and click behaviour
		 * whichever constructor made it.
		 */
		void init(Context context){
			this.context = context;
			this.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			this.setOrientation(LinearLayout.HORIZONTAL);
			imageView = new ImageView(context);
			LayoutParams imageViewLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageViewLayoutParams.setMargins(10, 10, 10, 10);
			imageView.setLayoutParams(imageViewLayoutParams);
			
			innerLayout = new LinearLayout(context);
			innerLayout.setOrientation(LinearLayout.VERTICAL);
			LayoutParams innerLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			innerLayoutParams.setMargins(0, 10, 10, 10);
			innerLayout.setLayoutParams(innerLayoutParams);
			
			titleText = new TextView(context);
			titleText.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			titleText.setTextSize(20);
			titleText.setEllipsize(TextUtils.TruncateAt.END);
			titleText.setSingleLine();
			
			bodyText = new TextView(context);
			bodyText.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			bodyText.setTextSize(16);
			bodyText.setEllipsize(TextUtils.TruncateAt.END);
			bodyText.setSingleLine();
			
			innerLayout.addView(titleText);
			innerLayout.addView(bodyText);
			
			this.addView(imageView);
			this.addView(innerLayout);
			
			// The listener reads the title, body, link and author at tap time, so the values
			// setList set after construction are the ones sent.
			this.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PostActivity.class);
					intent.putExtra("title", titleText.getText());
					intent.putExtra("description", bodyText.getText());
					intent.putExtra("link", link);
					intent.putExtra("author", author);
					startActivity(intent);
				}
				
			});
			
			// Created here so setList can add an item's categories as soon as the row exists.
			categories = new ArrayList<String>();
		}
	}

	/**
	 * These ad callbacks do nothing; no ad event changes this screen.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
	}
	
}
