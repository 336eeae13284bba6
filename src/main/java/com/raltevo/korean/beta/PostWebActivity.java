/*
 * Shows one fixed web page of posts in a WebView. Links open inside the same view, because
 * PostWebViewClient returns false for every URL. The back key steps back through the pages visited
 * there before it leaves the activity.
 */
package com.raltevo.korean.beta;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PostWebActivity extends Activity {

	public final static String TAG = "PostWebActivity";
	Activity activity;
	WebView postWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_post_web);
		postWebView = (WebView)findViewById(R.id.post_web);
		postWebView.setWebViewClient(new PostWebViewClient());
		postWebView.loadUrl("http://posts.example");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed only while the WebView has history. Otherwise the default
		// handling runs, which closes the activity.
		if( keyCode == KeyEvent.KEYCODE_BACK && postWebView.canGoBack() ) {
			Log.d(TAG, "can go back");
			postWebView.goBack();
			return true;
		}
		else
		{
			Log.d(TAG, "can't go back");
			return super.onKeyDown(keyCode, event);
		}

	}

	class PostWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(TAG, "url=="+url);
			return false;
		}

	}
}
