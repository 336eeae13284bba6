/*
 * Shows one posting as a vertical card: a row with a locale flag and a bold nickname, then the
 * posting text, then a bottom row holding the creation time. The constructor sets only the card's
 * own margins, padding and click listener. No children exist until setParameters stores the six
 * strings and calls setViews, which builds and adds them. Each further setParameters call adds
 * another full set of children, because setViews never removes any.
 */
package com.raltevo.korean.beta.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevo.korean.beta.R;

import java.io.IOException;
import java.io.InputStream;

public class CommentsLayout extends LinearLayout {
	public static final String TAG = "FriendsPostingLayout";
	Context context;
	/**
	 * These values are kept from setParameters. setViews reads nickname, posting, createdTime and
	 * locale; key and replyTo are only stored.
	 */
	String key;
	String createdTime;
	String nickname;
	String posting;
	String replyTo;
	String locale;
	public CommentsLayout(Context context) {
		super(context);
		this.context = context;
		
		setOrientation(VERTICAL);
		LinearLayout.LayoutParams innerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// These margins and paddings, like the other integer sizes in setViews, are raw pixel
		// counts, not scaled by screen density; only the setTextSize values are in scaled units.
		innerLayoutParams.setMargins(15, 4, 15, 4);
		setLayoutParams(innerLayoutParams);
		setPadding(8, 8, 8, 8);
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showReplies();
			}
		});
	}
	private void showReplies() {
	}
	/**
	 * Must be called after construction to fill the card. The fields are assigned before setViews
	 * runs because setViews reads the fields, not these parameters.
	 */
	public void setParameters(String key, String createdTime, String nickname, String posting, String locale, String replyTo) throws IOException {
		this.key = key;
		this.createdTime = createdTime;
		this.nickname = nickname;
		this.posting = posting;
		this.replyTo = replyTo;
		this.locale = locale;
		
		setViews();
	}
	private void setViews() throws IOException {
		LinearLayout upperLayout = new LinearLayout(context);
		upperLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		upperLayout.setOrientation(HORIZONTAL);
		
		// The flag is loaded from the assets folder as locale plus ".png", so locale "en" opens
		// "en.png". If opening or reading throws IOException, the stack trace is printed and the
		// bundled kr drawable is shown instead.
		ImageView flagImageView = new ImageView(context);
		Drawable drawable;
		try {
			 // get input stream
		    InputStream ims = context.getAssets().open(locale+".png");
		    // load image as Drawable
		    drawable = Drawable.createFromStream(ims, null);
		    ims.close();
		    // set image to ImageView
		    flagImageView.setImageDrawable(drawable);
		} catch(IOException ex) {
			ex.printStackTrace();
			flagImageView.setImageResource(R.drawable.kr);
		}
		
		// A fixed 32 by 22 pixel box, centred vertically beside the nickname text.
		LinearLayout.LayoutParams flagLayoutParams = new LinearLayout.LayoutParams(32, 22);
		flagLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		flagImageView.setLayoutParams(flagLayoutParams);
		
		TextView nicknameText = new TextView(context);
		LinearLayout.LayoutParams nicknameLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nicknameLayoutParams.gravity = Gravity.LEFT;
		nicknameLayoutParams.leftMargin = 5;
		
		nicknameText.setLayoutParams(nicknameLayoutParams);
		nicknameText.setText(nickname);
		nicknameText.setTextSize(13);
		nicknameText.setTextColor(Color.BLACK);
		nicknameText.setTypeface(null, Typeface.BOLD);
		
		upperLayout.addView(flagImageView);
		upperLayout.addView(nicknameText);
		
		addView(upperLayout);
		
		TextView postingText = new TextView(context);
		LinearLayout.LayoutParams postingLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		postingLayoutParams.leftMargin = 4;
		postingText.setLayoutParams(postingLayoutParams);
		postingText.setText(posting);
		postingText.setTextColor(Color.DKGRAY);
		postingText.setTextSize(14);
		addView(postingText);
		
		LinearLayout bottomInnerLayout = new LinearLayout(context);
		LinearLayout.LayoutParams bottomInnerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomInnerLayoutParams.topMargin = 3;
		bottomInnerLayoutParams.bottomMargin = 3;
		bottomInnerLayout.setLayoutParams(bottomInnerLayoutParams);
		bottomInnerLayout.setOrientation(HORIZONTAL);
		
		TextView timeText = new TextView(context);
		timeText.setText(createdTime);
		timeText.setTextSize(9);
		timeText.setTextColor(Color.parseColor("#FF444444"));
		LinearLayout.LayoutParams timeTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeText.setLayoutParams(timeTextLayoutParams);
		
		// This spacer has MATCH_PARENT width and weight 100, so it takes the row's spare width.
		// That pushes timeText, which is added after it, to the right edge.
		View emptyView = new View(context);
		emptyView.setBackgroundColor(Color.parseColor("#88883333"));
		LinearLayout.LayoutParams emptyViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 100);
		emptyView.setLayoutParams(emptyViewLayoutParams);
		
		Button replyButton = new Button(context);
		replyButton.setBackgroundColor(Color.parseColor("#FFBBBBBB"));
		replyButton.setTextSize(10);
		replyButton.setText("Comments: 0");
		replyButton.setTextColor(Color.parseColor("#FF333333"));
		replyButton.setPadding(5, 0, 5, 0);
		replyButton.setLineSpacing(0, 1);
		LinearLayout.LayoutParams grayPostLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		replyButton.setLayoutParams(grayPostLayoutParams);
		
		bottomInnerLayout.addView(emptyView);
		bottomInnerLayout.addView(timeText);
		
		addView(bottomInnerLayout);
	}
}
