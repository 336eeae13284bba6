/*
 * Shows one blog post passed in through Intent extras: title, author, an HTML description and a
 * link. onCreate reads the extras before setContentView, fills the text views, renders the
 * description through printBody so its anchors are tappable, and appends a "to blog" label that
 * opens the link in another app. A banner ad is requested as soon as the layout is in place, and
 * the AdListener callbacks take no action.
 */
package com.raltevo.korean.beta;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class PostActivity extends Activity implements AdListener {
	public static final String TAG = "PostActivity";

	static final String HTTP_TEXT = "http://";
	
	static final String OPEN_DELIMITER = "<";
	static final String CLOSE_DELIMITER = ">";
	
	static final String A = "a";
	static final String A_HREF = "a href";
	static final String IFRAME = "iframe";
	static final String CLICK = "*Click : ";
	
	// title for the body of the post
	private TextView titleText;
	private TextView authorText;
	private TextView descriptionText;
	
	LinearLayout innerLayout;
	ScrollView bottomScroll;
	LinearLayout bottomLayout;
	LinearLayout frameLayout;
	
	String title;
	String description;
	String link;
	String author;

	int tipIndex;

	// admob
	AdView adView;
	AdRequest adRequest;
	
	ImageView titleImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		
		// Any extra the sender left out comes back as null.
		title = intent.getStringExtra("title");
		description = intent.getStringExtra("description");
		link = intent.getStringExtra("link");
		author = intent.getStringExtra("author");

		setContentView(R.layout.activity_post);

		adView = (AdView) findViewById(R.id.adView_post);
		
		adRequest = new AdRequest();
		// The ad is requested with a default AdRequest that sets no targeting.
		adView.loadAd(adRequest);

		innerLayout = (LinearLayout) findViewById(R.id.post_inner_layout);

		titleText = (TextView) findViewById(R.id.post_title);
		titleText.setText(title);
		
		authorText = (TextView) findViewById(R.id.post_author);
		authorText.setText(author);
		
		descriptionText = (TextView) findViewById(R.id.post_body);
		printBody(description);

		TextView toBlog = new TextView(this);
		// setGravity aligns the text inside the view, while params.gravity below places the view
		// itself at the right edge of innerLayout.
		toBlog.setGravity(Gravity.RIGHT);
		toBlog.setText("to blog");
		// ARGB value: fully opaque magenta.
		toBlog.setTextColor(0xffff00ff);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT;
		toBlog.setLayoutParams(params);
		innerLayout.addView(toBlog);
		toBlog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_VIEW hands the parsed link to whichever installed app handles that URI,
				// usually a browser.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				startActivity(browserIntent);
			}
		});
	}

	void printBody(String description) {
		Log.d(TAG, description);
		// Html.fromHtml turns the description's tags into styled spans, including URL spans for
		// anchors.
		descriptionText.setText(Html.fromHtml(description));
		// Without LinkMovementMethod the URL spans are drawn but don't respond to taps.
		descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	void setLayout(int drawableSymbol, String title, String body) {
		titleImage = new ImageView(this);
		titleImage.setImageResource(drawableSymbol);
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
