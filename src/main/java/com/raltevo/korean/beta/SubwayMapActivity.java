/*
 * Shows the bundled subway map image in a WebView, with zoom support and built-in zoom controls
 * turned on.
 */
package com.raltevo.korean.beta;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class SubwayMapActivity extends Activity {

	WebView subwayImage;
	public static float mx;
	public static float my;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subway_map);
		subwayImage = (WebView)findViewById(R.id.subway_img);
		subwayImage.loadUrl("file:///android_res/drawable/subway_eng.jpg");
		subwayImage.getSettings().setSupportZoom(true);
		subwayImage.getSettings().setBuiltInZoomControls(true);
	}


}
