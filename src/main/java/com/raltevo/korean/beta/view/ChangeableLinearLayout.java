/*
 * Builds a collapsible entry from a JSON string: a title bar, an explanation and an action button
 * stacked vertically, with the explanation and button hidden at first. init parses the JSON, fills
 * the texts, and picks the button label and view intent from the address prefix. Taps on the title
 * or the explanation call expandLayout, which shows or hides those two views and swaps colors,
 * with isExpanded holding the current state. The button fires the stored intent through the
 * context passed in at construction.
 */
package com.raltevo.korean.beta.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevo.korean.beta.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeableLinearLayout extends LinearLayout {
	public static final String TAG = "ChangeableLinearLayout";
	public static final String LAYOUT_COLOR_EXPLANATION = "#66222222";
	public static final String LAYOUT_COLOR_EXPLAINATION_SELECTED = "#77444466";
	public static final String LAYOUT_COLOR_TEXT = "#ccfbcc";
	public static final String LAYOUT_COLOR_TITLE = "#77333333";
	
	public static final String LAYOUT_COLOR_TITLE_SELECTED = "#281900";
	public static final String LAYOUT_COLOR_TITLE_CLOSED = "#77dddddd";
	
	
	public static final String BUTTON_COLOR = "#FF8c00";
	Context context;
	/**
	 * True while the explanation and button are shown; expandLayout reads it to pick a branch and
	 * then flips it.
	 */
	boolean isExpanded;
	String title;
	String address;
	String explanation;
	TextView titleText;
	TextView explanationText;
	TextView getAppButton;
	/**
	 * Built once in init from address and started on each button tap; it stays null when address
	 * is null, but then the button never gets a listener.
	 */
	Intent intent;
	public ChangeableLinearLayout(Context context, AttributeSet attrs, int defStyle, String source) {
		super(context, attrs, defStyle);
		init(context, source);
	}

	public ChangeableLinearLayout(Context context, AttributeSet attrs, String source) {
		super(context, attrs);
		init(context, source);
	}

	public ChangeableLinearLayout(Context context, String source) {
		super(context);
		init(context, source);
	}

	private void init(Context contextReceived, String source) {
		context = contextReceived;
		isExpanded = false;
		setOrientation(VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		getAppButton = new TextView(context);
		getAppButton.setTextSize(Constant.getInstance().APPS_GET_APP_TEXT);
		getAppButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		// These params replace the ones set on the button just above; gravity RIGHT places the
		// button at the right edge of this vertical layout.
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.gravity = Gravity.RIGHT;
		buttonLayoutParams.setMargins(Constant.getInstance().MARGIN_SMALL, Constant.getInstance().MARGIN_SMALL, Constant.getInstance().MARGIN_SMALL, Constant.getInstance().MARGIN_SMALL);
		getAppButton.setLayoutParams(buttonLayoutParams);
		getAppButton.setTextColor(Color.parseColor(BUTTON_COLOR));
		getAppButton.setBackgroundColor(Color.BLACK);
		getAppButton.setGravity(Gravity.CENTER);
		getAppButton.setPadding(Constant.getInstance().PADDING_NORMAL, Constant.getInstance().PADDING_NORMAL, Constant.getInstance().PADDING_NORMAL, Constant.getInstance().PADDING_NORMAL);
		
		// One LayoutParams object is shared by titleText and explanationText, so changing its
		// margins or size changes both views.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(Constant.getInstance().MARGIN_SMALL, Constant.getInstance().MARGIN_SMALL, Constant.getInstance().MARGIN_SMALL, Constant.getInstance().MARGIN_SMALL);
		
		titleText = new TextView(context);
		titleText.setLayoutParams(layoutParams);
		titleText.setBackgroundColor(Color.parseColor(LAYOUT_COLOR_TITLE));
		titleText.setTextColor(Color.parseColor(LAYOUT_COLOR_TEXT));
		titleText.setPadding(Constant.getInstance().PADDING_XSMALL, Constant.getInstance().PADDING_XSMALL, Constant.getInstance().PADDING_XSMALL, Constant.getInstance().PADDING_XSMALL);
		titleText.setTextSize(Constant.getInstance().APPS_TITLE);
		
		
		explanationText = new TextView(context);
		explanationText.setLayoutParams(layoutParams);
		explanationText.setBackgroundColor(Color.parseColor(LAYOUT_COLOR_EXPLAINATION_SELECTED));
		explanationText.setTextColor(Color.parseColor(LAYOUT_COLOR_TEXT));
		explanationText.setPadding(Constant.getInstance().PADDING_XSMALL,Constant.getInstance().PADDING_XSMALL, Constant.getInstance().PADDING_XSMALL, Constant.getInstance().PADDING_XSMALL);
		explanationText.setTextSize(Constant.getInstance().APPS_EXPLAINATION);
		
		
		addView(titleText);
		addView(explanationText);
		addView(getAppButton);
		
		
		// Needs "title", "address" and "explanation". If parsing fails the stack trace is printed
		// and construction continues, leaving address null and the button without an action.
		try {
			JSONObject jsonObject = new JSONObject(source);
			
			// getString throws on a missing key, and the keys are read in this order. A missing
			// title therefore leaves address null, while a missing explanation comes after address
			// and leaves the button working with empty explanation text.
			titleText.setText(jsonObject.getString("title"));
			address = jsonObject.getString("address");
			explanationText.setText(jsonObject.getString("explanation"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Starts collapsed to match isExpanded = false; expandLayout relies on these two starting
		// GONE.
		explanationText.setVisibility(GONE);
		getAppButton.setVisibility(GONE);
		
		// One listener serves both texts, so tapping either one toggles the entry.
		OnClickListener clickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				expandLayout();
			}
		};
		
		titleText.setOnClickListener(clickListener);
		explanationText.setOnClickListener(clickListener);
		
		if(address == null) return; // no address: the button opens nothing
		
		if(address.startsWith("http://") || address.startsWith("https://")) {
			getAppButton.setText("Visit Now!");
			intent  = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
		} else if(address.startsWith("com.raltevo.korean.beta")) {
			getAppButton.setText("Rate This App!");
			intent  = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + address));
		} else {
			getAppButton.setText("Get App Now!");
			intent  = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + address));
		}
		
		getAppButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(intent);
			}
		});
	}
	
	
	
	/**
	 * Toggles rather than only expanding. The branch is chosen from the state before the tap, and
	 * isExpanded is flipped only after the views change. The collapse branch restores the title
	 * colors that init set, so both branches must stay in step with init.
	 */
	void expandLayout() {
		if(isExpanded) {
			setBackgroundColor(Color.TRANSPARENT);
			explanationText.setVisibility(GONE);
			getAppButton.setVisibility(GONE);
			
			titleText.setTextColor(Color.parseColor(LAYOUT_COLOR_TEXT));
			titleText.setBackgroundColor(Color.parseColor(LAYOUT_COLOR_TITLE));
		} else {
			// The expanded state tints the whole layout; collapsing sets it back to transparent.
			setBackgroundColor(Color.parseColor("#33000044"));
			titleText.setBackgroundColor(Color.parseColor(LAYOUT_COLOR_TITLE_CLOSED));
			explanationText.setVisibility(VISIBLE);
			getAppButton.setVisibility(VISIBLE);
			titleText.setTextColor(Color.parseColor(LAYOUT_COLOR_TITLE_SELECTED));
		}
		isExpanded = !isExpanded;
	}
}
