/*
 * Builds a compose box for a short posting. The posting field is always visible, while an upper
 * row (nickname field, spacer, Post button) and a bottom row (character counter) stay hidden until
 * the field is tapped or its text changes. Length filters cap the nickname at 20 and the posting
 * at 140 characters, and text watchers strip line breaks from both and keep the counter current.
 * getPostingJSONString reads both fields and returns the JSON payload, or null when a required
 * value is empty. No click action is attached to the Post button here.
 */
package com.raltevo.korean.beta.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevo.korean.beta.communication.JSONPair;
import com.raltevo.korean.beta.communication.JSONTranslator;
import com.raltevo.korean.beta.library.UserEmailFetcher;

public class WritingPostingLayout extends LinearLayout {
	public static final String TAG = "WritingPostingLayout";
	Context context;
	public EditText nicknameView;
	EditText postingView;
	public Button writePostingButton;
	Button switchToPostingButton;
	ImageView magnifierButton;
	LinearLayout upperLayout;
	LinearLayout bottomLayout;
	TextView postingCounter;
	String postingNote;
	
	/**
	 * Both limits are enforced through InputFilter.LengthFilter, which cuts typed or pasted input
	 * down to size rather than rejecting it. The posting limit is also the counter's denominator.
	 */
	private static final int NICKNAME_LENGTH_LIMIT = 20;
	private static final int POSTING_LENGTH_LIMIT = 140;
	
	EditText searchTextView;

	public WritingPostingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WritingPostingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WritingPostingLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setWritingLayout();
	}

	private void setWritingLayout() {
		setOrientation(VERTICAL);
		upperLayout = new LinearLayout(context);
		LinearLayout.LayoutParams upperLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		upperLayoutParams.setMargins(13, 5, 13, 0);
		upperLayout.setLayoutParams(upperLayoutParams);
		upperLayout.setOrientation(HORIZONTAL);

		nicknameView = new EditText(context);
		nicknameView.setTextSize(15);
		nicknameView.setTypeface(null, Typeface.BOLD);
		nicknameView.setHint("Nickname here");
		LinearLayout.LayoutParams nicknameLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nicknameLayoutParams.gravity = Gravity.LEFT;
		nicknameLayoutParams.setMargins(0, 0, 0, 0);
		nicknameView.setTextColor(Color.parseColor("#ff88aaaa"));
		nicknameView.setBackgroundColor(Color.parseColor("#110000"));
		nicknameView.setLayoutParams(nicknameLayoutParams);
		InputFilter[] filterArrayNickname = new InputFilter[1];
		filterArrayNickname[0] = new InputFilter.LengthFilter(NICKNAME_LENGTH_LIMIT);
		nicknameView.setFilters(filterArrayNickname);

		upperLayout.addView(nicknameView);

		// This weighted spacer with MATCH_PARENT width takes the row's spare width, which pushes
		// the Post button to the right end.
		TextView emptySpaceView1 = new TextView(context);
		emptySpaceView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		upperLayout.addView(emptySpaceView1);

		writePostingButton = new Button(context);
		writePostingButton.setText("Post");
		writePostingButton.setTextSize(20);
		LinearLayout.LayoutParams postButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		writePostingButton.setLayoutParams(postButtonLayoutParams);
		writePostingButton.setBackgroundColor(Color.parseColor("#ffaaaa88"));
		writePostingButton.setPadding(5, 0, 5, 0);
		writePostingButton.setGravity(Gravity.CENTER_VERTICAL);

		upperLayout.addView(writePostingButton);

		postingView = new EditText(context);
		LinearLayout.LayoutParams postingLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		postingLayoutParams.setMargins(15, 0, 15, 0);
		postingView.setLayoutParams(postingLayoutParams);
		postingView.setTextSize(13);
		postingView.setBackgroundColor(Color.LTGRAY);
		postingView.setHint("Write your message here");
		
		bottomLayout = new LinearLayout(context);
		LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomLayoutParams.setMargins(13, 0, 13, 0);
		bottomLayout.setLayoutParams(bottomLayoutParams);
		bottomLayout.setOrientation(HORIZONTAL);
		
		
		postingCounter = new TextView(context);
		LinearLayout.LayoutParams counterLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		counterLayoutParams.setMargins(5, 10, 0, 0);
		// The counter starts at 0 for the empty field; afterTextChanged rewrites it on every edit.
		postingCounter.setText("0/"+POSTING_LENGTH_LIMIT);
		postingCounter.setTextSize(12);
		bottomLayout.addView(postingCounter);
		
		TextView emptySpaceView2 = new TextView(context);
		emptySpaceView2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		bottomLayout.addView(emptySpaceView2);

		addView(upperLayout);
		addView(postingView);
		addView(bottomLayout);
		// Both rows start hidden. The click listener and onTextChanged below are the only places
		// that show them, and nothing here hides them again.
		upperLayout.setVisibility(GONE);
		bottomLayout.setVisibility(GONE);
		postingView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Once shown, the rows stay visible, so later taps change nothing.
				if (upperLayout.getVisibility() == GONE) {
					upperLayout.setVisibility(VISIBLE);
					bottomLayout.setVisibility(VISIBLE);
				}
			}
		});
		
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(POSTING_LENGTH_LIMIT);
		postingView.setFilters(filterArray);
		
		// This watcher reveals the rows, updates the counter and strips line breaks for the
		// posting field; the nickname watcher below only strips line breaks.
		postingView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any text change also shows the rows, so they appear even if the first
				// interaction never produces a click on the field.
				if (upperLayout.getVisibility() == GONE) {
					upperLayout.setVisibility(VISIBLE);
					bottomLayout.setVisibility(VISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The counter is set before line breaks are removed, so a break is counted for a
				// moment. Typing "hi" then Enter sets 3/140; the replace below reruns this method,
				// and the count settles at 2/140.
				postingCounter.setText(s.length()+"/"+POSTING_LENGTH_LIMIT);
				
				// Loops from the end. Each replace runs this watcher again on the shorter text,
				// and that call removes the remaining breaks, so this loop stops there.
				for (int i =s.length(); i > 0; i--) {
					if (s.subSequence(i-1, i).toString().equals("\n")){
						s.replace(i-1, i, "");
						break;
					}
				}
			}
		});
		
		nicknameView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				for (int i =s.length(); i > 0; i--) {
					if (s.subSequence(i-1, i).toString().equals("\n")){
						s.replace(i-1, i, "");
						break; // the replace runs this watcher again for the remaining breaks
					}
				}
			}
		});

	}

	/**
	 * Reads both fields and the email from UserEmailFetcher, and returns null if the posting,
	 * nickname or locale is empty. Otherwise it returns a JSON object string with the keys email,
	 * nickname, posting, reply_to (always empty here) and locale. The email is not checked and
	 * goes in as fetched.
	 */
	public String getPostingJSONString(String locale) {
		String posting = postingView.getText().toString();
		String nickname = nicknameView.getText().toString();
		String email = UserEmailFetcher.getEmail(context);
		String replyTo = "";
		String jsonString = null;
		if (posting == null || posting.equals("") || nickname == null
				|| nickname.equals("") || locale == null || locale.equals("")) {
		} else {
			Log.d(TAG, email + " " + nickname + " " + posting + " " + replyTo + " " + locale);
			jsonString = JSONTranslator.createJSONObjectString(new JSONPair("email", email),
					new JSONPair("nickname", nickname),
					new JSONPair("posting", posting),
					new JSONPair("reply_to", replyTo), 
					new JSONPair("locale", locale));
		}
		return jsonString;
	}

	/**
	 * Stops the nickname field from taking clicks or focus and hides its cursor, so the user can
	 * no longer edit it. Its current text stays and is still read by getPostingJSONString.
	 */
	public void setNicknameViewDisable() {
		nicknameView.setClickable(false);
		nicknameView.setFocusable(false);
		nicknameView.setCursorVisible(false);
		nicknameView.setFocusableInTouchMode(false);
	}
}
