/*
 * Robolectric tests for the phrase screen, where two spinners pick a question and a target. The
 * tests check the Korean lines, the romanization, the explanation dialog, the order in which clips
 * play, the large asking screen, and that the letter table covers every phrase. The helpers idle
 * the main looper after opening the screen and after each selection, because selection callbacks
 * are posted to the looper rather than run at once.
 */
package com.raltevo.korean.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest {

	static DictionaryActivity openDictionary() {
		DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		// Running the posted work applies the first selection before any test reads the text
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		return dictionary;
	}

	static void select(DictionaryActivity dictionary, int spinner, int position) {
		((Spinner) dictionary.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(DictionaryActivity dictionary, int id) {
		return ((TextView) dictionary.findViewById(id)).getText().toString();
	}

	@Test
	public void questionAndTargetGiveKoreanAndRomanizationAndTheLowerLineExplains() {
		DictionaryActivity dictionary = openDictionary();
		assertEquals("어디에 있어요?", text(dictionary, R.id.main_textview_upper));
		assertEquals("버스 정류장", text(dictionary, R.id.main_textview_lower));
		// The romanization puts the target line first, then a newline, then the question. Letters
		// are separated by single spaces and words by three spaces.
		assertEquals("beo seu   jeong ryu jang \neo di e   iss eo yo ? ", text(dictionary, R.id.main_pronunciation));

		select(dictionary, R.id.main_spinner_verb, Question.HOW_MUCH_IS);
		// Choosing the how-much question gives the noun spinner the five stuff targets. Choosing
		// the how-can-I-get question later gives it the nine places again, and the lower line
		// falls back to place 0.
		assertEquals(5, ((Spinner) dictionary.findViewById(R.id.main_spinner_noun)).getCount());
		select(dictionary, R.id.main_spinner_noun, 4);
		assertEquals("얼마예요?", text(dictionary, R.id.main_textview_upper));
		assertEquals("물", text(dictionary, R.id.main_textview_lower));
		assertEquals("mul \neol ma ye yo ? ", text(dictionary, R.id.main_pronunciation));

		select(dictionary, R.id.main_spinner_verb, Question.HOW_CAN_I_GET_TO);
		assertEquals(9, ((Spinner) dictionary.findViewById(R.id.main_spinner_noun)).getCount());
		assertEquals("버스 정류장", text(dictionary, R.id.main_textview_lower));

		dictionary.findViewById(R.id.main_textview_lower).performClick();
		// Clicking the lower line opens an alert whose message must equal the explanation text of
		// place 0.
		assertEquals(Target.askPlace(0).explaination, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Builds the same data source for addMediaInfo and for the comparison with getDataSource, from
	 * a raw resource URI inside the app package.
	 */
	static DataSource clip(String name) {
		return DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse("android.resource://com.raltevo.korean.beta/raw/" + name));
	}

	@Test
	public void speakPlaysTheTargetsClipThenTheQuestions() {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every new player's shadow is collected as it is created, so the test can count the
		// players and read their states.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		String[] clips = { "stuff_t_money", "question_where_can_i_get" };
		for (String clip : clips) {
			// Gives each clip a length of 400 ms, so each 500 ms idle below runs past the end of
			// one clip.
			ShadowMediaPlayer.addMediaInfo(clip(clip), new ShadowMediaPlayer.MediaInfo(400, 0));
		}
		DictionaryActivity dictionary = openDictionary();
		select(dictionary, R.id.main_spinner_verb, Question.WHERE_CAN_I_BUY);
		select(dictionary, R.id.main_spinner_noun, 3);

		// One tap creates one player, set on the target clip and started. After 500 ms a second
		// player on the question clip exists, and after another 500 ms it has ended.
		dictionary.findViewById(R.id.main_speak_wonkyeong).performClick();
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertEquals(clip(clips[0]), players.get(0).getDataSource());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(2, players.size());
		assertEquals(clip(clips[1]), players.get(1).getDataSource());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());

		// a second tap while the first clip plays: every player is released once it has played
		dictionary.findViewById(R.id.main_speak_wonkyeong).performClick();
		// Two quick taps each make a target player and a question player, taking the count from 2
		// to 6, and the 1000 ms idle covers both chains.
		dictionary.findViewById(R.id.main_speak_wonkyeong).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(6, players.size());
		for (ShadowMediaPlayer player : players) {
			assertEquals(ShadowMediaPlayer.State.END, player.getState());
		}
	}

	@Test
	public void askingShowsTheSentenceLarge() {
		DictionaryActivity dictionary = openDictionary();
		select(dictionary, R.id.main_spinner_verb, Question.WHERE_IS_PLACE);
		select(dictionary, R.id.main_spinner_noun, 8);
		dictionary.findViewById(R.id.main_button_to_sentence).performClick();
		Intent asking = shadowOf(dictionary).getNextStartedActivity();
		AskingActivity activity = Robolectric.buildActivity(AskingActivity.class, asking).setup().get();
		TextView sentence = activity.findViewById(R.id.asking_korean_object);
		assertEquals("화장실 어디에 있어요?", sentence.getText().toString());
		// The text size in pixels divided by scaledDensity gives the size in sp, which must match
		// the constant to within 0.01.
		assertEquals(Constant.getInstance().ASKING_TEXT_SIZE, sentence.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
	}

	@Test
	public void everyPhraseHasARomanizationForEachLetter() {
		openDictionary();
		KoreanLetterPronunciationParser parser = new KoreanLetterPronunciationParser();
		parser.init(RuntimeEnvironment.getApplication());
		// An unknown letter gives an asterisk and known punctuation keeps itself, each followed by
		// a space. So a star in the output marks a letter missing from the table.
		assertEquals("* ? ", parser.citeString("a?"));
		List<String> phrases = new ArrayList<String>();
		for (Question question : Question.questions) {
			phrases.add(question.kor);
		}
		for (List<Target> targets : List.of(Target.places, Target.stuffs)) {
			for (Target target : targets) {
				phrases.add(target.kor);
			}
		}
		// Six questions, nine places and five stuffs. Changing the size of any of these lists
		// means changing this count.
		assertEquals(6 + 9 + 5, phrases.size());
		for (String phrase : phrases) {
			assertFalse(phrase, parser.citeString(phrase).contains("*"));
		}
	}
}
