/*
 * Shows one checkable row per survey candidate read from PlayDatabaseHelper and sends the chosen
 * one as a vote. setLayout builds a CandidateButton for each candidate and collects its
 * CandidateCheckBox into checkBoxes in row order. checkListener keeps the boxes single-choice
 * while isSurveyMultiSelectible is false. When send is tapped, the first checked box's candidate
 * supplies the survey id and candidate key. These are packed with the user's email into JSON and
 * posted by a VotingConnectionHandler on a background task.
 */
package com.raltevo.korean.beta;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevo.korean.beta.communication.ConnectionHandler;
import com.raltevo.korean.beta.communication.ConnectorToServer;
import com.raltevo.korean.beta.communication.JSONPair;
import com.raltevo.korean.beta.communication.JSONTranslator;
import com.raltevo.korean.beta.library.UserEmailFetcher;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VotingActivity extends Activity {

	Context context;
	
	LinearLayout votingListLayout;
	
	ArrayList<CandidateCheckBox> checkBoxes;
	Button sendButton;
	
	boolean isSurveyMultiSelectible;
	
	public static final String TAG = "VotingActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voting);
		
		context = this;
		
		votingListLayout = (LinearLayout)findViewById(R.id.voting_list_layout);
		sendButton = (Button)findViewById(R.id.voting_send);
		
		checkBoxes = new ArrayList<VotingActivity.CandidateCheckBox>();
		// Never set to true in this class, so checkListener always takes the single-select branch.
		isSurveyMultiSelectible = false;
		
		setLayout();
		
		// Nothing is sent when no box is checked or the chosen box has no candidate; with several
		// boxes checked, the first in list order wins.
		sendButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CandidateCheckBox votedBox = null;
				for(CandidateCheckBox c : checkBoxes){
					if(c.isChecked()){
						votedBox = c;
						break;
					}
				}
				if(votedBox != null && votedBox.candidate != null){
					// API CALL FOR VOTE
					String jsonString = JSONTranslator.createJSONObjectString(
							new JSONPair("email", UserEmailFetcher.getEmail(context)),
							new JSONPair("survey_id", votedBox.candidate.surveyId),
							new JSONPair("survey_cnadidate_id", votedBox.candidate.key));
					
					// The array order matters: ConnectionHandler reads the JSON payload from the
					// first element and the server address from the second.
					VotingConnectionHandler handler = new VotingConnectionHandler();
					handler.execute(new String[]{jsonString, "http://survey-server.example/surveys/vote/"});
				}
			}
		});
	}
	
	/**
	 * Must run after checkBoxes is created; if getCandidates returns null the list stays empty and
	 * the send button does nothing.
	 */
	private void setLayout(){
		ArrayList<PlayDatabaseHelper.Candidate> candidates = new PlayDatabaseHelper(context).getCandidates();
		if(candidates == null) return;
		for(PlayDatabaseHelper.Candidate candidate : candidates){
			CandidateButton candidateButton = new CandidateButton(context);
			votingListLayout.addView(candidateButton);
			candidateButton.setViewsFromCandidate(candidate);
			candidateButton.checkBox.setOnCheckedChangeListener(checkListener);
			
			checkBoxes.add(candidateButton.checkBox);
		}
	}
	private void getSurveyJSONString(){
		ConnectorToServer.checkConnectivity(this);
	}
	private void setTestLayout(){
		for(int i = 0 ; i < 5 ; i++){
			CandidateButton candidateButton = new CandidateButton(context);
			votingListLayout.addView(candidateButton);
			candidateButton.titleText.setText("aaaa");
			candidateButton.bodyText.setText("aaaib");
			candidateButton.imageView.setImageResource(R.drawable.kr);
			candidateButton.checkBox.setOnCheckedChangeListener(checkListener);
			
			checkBoxes.add(candidateButton.checkBox);
		}
	}
	
	/**
	 * One horizontal row: an image, a vertical column of title over body text, and a check box.
	 */
	class CandidateButton extends LinearLayout{

		ImageView imageView;
		TextView titleText;
		TextView bodyText;
		CandidateCheckBox checkBox;
		
		private LinearLayout innerLayout;
		
		Context context;
		
		public CandidateButton(Context context) {
			super(context);
			init(context);
		}
		public CandidateButton(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}
		public CandidateButton(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}
		
		void init(Context context){
			this.context = context;
			
			setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.setGravity(Gravity.CENTER_VERTICAL);
			
			imageView = new ImageView(context);
			// setMargins takes raw pixels, so these 10-pixel margins do not scale with screen
			// density.
			LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			imageViewLayoutParams.setMargins(10, 10, 10, 10);
			imageView.setLayoutParams(imageViewLayoutParams);
			
			innerLayout = new LinearLayout(context);
			innerLayout.setOrientation(LinearLayout.VERTICAL);
			// Weights of 1, 99 and 1 on the image, the column and the box hand the column nearly
			// all spare width.
			LinearLayout.LayoutParams innerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 99.0f);
			innerLayoutParams.setMargins(0, 10, 10, 10);
			innerLayout.setLayoutParams(innerLayoutParams);
			
			checkBox = new CandidateCheckBox(context);
			LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			checkBoxLayoutParams.setMargins(0, 0, 0, 0);
			checkBox.setLayoutParams(checkBoxLayoutParams);
			checkBox.setPadding(0, 0, 0, 0);
			
			titleText = new TextView(context);
			titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// setTextSize(float) uses sp units; a single line with END ellipsizing cuts a long
			// title with a trailing ellipsis.
			titleText.setTextSize(20.0f);
			titleText.setEllipsize(TextUtils.TruncateAt.END);
			titleText.setSingleLine();
			
			bodyText = new TextView(context);
			bodyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			bodyText.setTextSize(16.0f);
			bodyText.setEllipsize(TextUtils.TruncateAt.END);
			bodyText.setSingleLine();
			
			innerLayout.addView(titleText);
			innerLayout.addView(bodyText);
			
			this.addView(imageView);
			this.addView(innerLayout);
			this.addView(checkBox);
		}
		
		/**
		 * An IOException from loading the candidate's local bitmap falls back to the search_white
		 * drawable instead of failing the row.
		 */
		void setViewsFromCandidate(PlayDatabaseHelper.Candidate c){
			try {
				imageView.setImageBitmap(c.getLocalBitmap(context));
			} catch (IOException e) {
				e.printStackTrace();
				imageView.setImageResource(R.drawable.search_white);
			}
			
			titleText.setText(c.nameEng);
			bodyText.setText(c.titleEng);
			
			// Ties the candidate to the box so the send handler can read surveyId and key from it.
			checkBox.setCandidate(c);
		}
	}
	/**
	 * A CheckBox that carries the Candidate it votes for.
	 */
	class CandidateCheckBox extends CheckBox{
		
		PlayDatabaseHelper.Candidate candidate;
		
		public CandidateCheckBox(Context context) {
			super(context);
		}
		public CandidateCheckBox(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		public CandidateCheckBox(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
		}
		
		public void setCandidate(PlayDatabaseHelper.Candidate candidate) {
			this.candidate = candidate;
		}
		
		
	}
	
	CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Single-select: unchecks every box in checkBoxes, then reapplies the new state to the
			// box that changed.
			if(!isSurveyMultiSelectible){
				for(CheckBox c : checkBoxes){
					c.setChecked(false);
					Log.d(TAG, "running checked");
				}
				buttonView.setChecked(isChecked);
			}else{
				buttonView.setChecked(isChecked);
			}
		}
	};

	
	/**
	 * Calls the base onPostExecute first; nothing from the response is kept or shown.
	 */
	class VotingConnectionHandler extends ConnectionHandler{
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// only checks that the response parses as JSON
				if(result!= null)
					new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
