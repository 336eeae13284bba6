/*
 * Shows the about screen: loads a banner ad into the layout's ad view as soon as the screen is
 * created, and makes one text view open a fixed web address in whatever app handles ACTION_VIEW.
 * All five AdListener callbacks are empty, so ad events change nothing here.
 */
package com.raltevo.korean.beta;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class AboutActivity extends Activity implements AdListener {

	public static final String TAG = "AboutActivity";
	AdRequest adRequest;
	AdView adView;
	
	/**
	 * Built once in onCreate and reused by every click, so repeated taps start the same view
	 * intent.
	 */
	Intent browserIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		adView = (AdView) findViewById(R.id.adView_about);
		adRequest = new AdRequest();
		adView.loadAd(adRequest);

		TextView linkText = (TextView) findViewById(R.id.about_shin_twitter);
		browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://twitter.com/example_dev"));
		linkText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(browserIntent);
			}
		});
	}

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
