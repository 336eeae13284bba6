/*
 * Checks survey state in a fresh database, with rows inserted directly from a Survey's content
 * values. An empty table means no current survey, no vote and null candidates. A row counts as
 * current only while its start time and span leave it running.
 */
package com.raltevo.korean.beta;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayDatabaseHelperTest {

	@Test
	public void onlyTheLatestSurveyCountsAndOnlyWhileItRuns() {
		PlayDatabaseHelper helper = new PlayDatabaseHelper(RuntimeEnvironment.getApplication());
		assertFalse(helper.hasCurrentSurvey());
		assertFalse(helper.hasVoted());
		assertNull(helper.getCandidates());

		SQLiteDatabase database = helper.getWritableDatabase();
		// This row's start time and span of 30 leave it over, so it must not count as current.
		database.insertOrThrow(PlayDatabaseHelper.Survey.TABLE_NAME, null,
				new PlayDatabaseHelper.Survey("1", 0, "2025-03-01 09:00:00+0900", 30, "ended", false).getContentValues());
		assertFalse(helper.hasCurrentSurvey());

		database = helper.getWritableDatabase();
		// This row's span of 3650 keeps it running, and its final flag set to true makes hasVoted
		// true.
		database.insertOrThrow(PlayDatabaseHelper.Survey.TABLE_NAME, null,
				new PlayDatabaseHelper.Survey("2", 0, "2026-12-01 09:00:00+0900", 3650, "running", true).getContentValues());
		assertTrue(helper.hasCurrentSurvey());
		assertTrue(helper.hasVoted());
	}
}
