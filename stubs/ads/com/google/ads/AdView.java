/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): a banner-sized grey placeholder
 * that layouts inflate; loadAd loads nothing.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.DKGRAY);
		setBackgroundColor(Color.LTGRAY);
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}

	/**
	 * Loads nothing and never calls an AdListener, unlike AdMob, which requests an ad.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
