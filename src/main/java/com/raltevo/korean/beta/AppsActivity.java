/*
 * Builds the apps screen by loading a banner ad and then adding one ChangeableLinearLayout per
 * string in the apps array resource, in array order, to the apps container; the AdListener
 * callbacks do nothing.
 */
package com.raltevo.korean.beta;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.raltevo.korean.beta.view.ChangeableLinearLayout;

public class AppsActivity extends Activity implements AdListener {

	AdRequest adRequest;
	AdView adView;
	LinearLayout appsLayout;
	String[] appList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apps);
		adView = (AdView) findViewById(R.id.adView_apps);
		adRequest = new AdRequest();
		adView.loadAd(adRequest);

		appsLayout = (LinearLayout) findViewById(R.id.apps_layout);

		appList = getResources().getStringArray(R.array.apps);
		// An empty array leaves the container with no rows; each entry string is passed whole to
		// its row's constructor.
		for (String app : appList) {

			ChangeableLinearLayout temp = new ChangeableLinearLayout(this, app);
			appsLayout.addView(temp);

		}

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
