/*
 * Keeps survey and candidate data in a local SQLite database and converts it between JSON,
 * database rows and in-memory objects. onCreate builds both tables through the nested Survey and
 * Candidate classes, whose column constants and getContentValues methods define the row layout,
 * and the query helpers rebuild those objects from rows by column position. hasCurrentSurvey and
 * hasVoted both look only at the survey with the greatest begins_at value. Every query helper
 * opens the database, reads, then closes both the cursor and the database before returning.
 * Candidate pictures arrive as Base64 text, are held as Bitmaps and are written as PNG bytes.
 */
package com.raltevo.korean.beta;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayDatabaseHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "play_database.db";
	public static final int DATABASE_VERSION = 1;
	/**
	 * Stored begins_at text must match this pattern, with Z reading a numeric zone offset such as
	 * +0900 after the seconds; Locale.US keeps parsing independent of the device locale.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ssZ";

	/**
	 * Shared by every Survey through getSurveyFinishingTime.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
	
	public static final String DB_COMMA = ", ";
	public static final String DB_CREATE_TABLE = "CREATE TABLE ";
	public static final String DB_INT = " INTEGER";
	public static final String DB_TXT = " TEXT";

	public PlayDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public PlayDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is first created, so a changed
	 * createTable reaches existing databases only through a raised DATABASE_VERSION handled in
	 * onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Survey.createTable(db);
		Candidate.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean hasCurrentSurvey() {
		SQLiteDatabase db = getReadableDatabase();
		try {
			// Rows come back ordered by begins_at ascending, so moveToLast lands on the latest
			// start; the column is TEXT, so the order is by string, which follows time for this
			// fixed-width format when all rows share one offset.
			Cursor cursor = db.query(Survey.TABLE_NAME, null, null, null, null, null, Survey.BEGINS_AT_COL);
			try {
				if (cursor.moveToLast()) {
					// Indexes follow Survey.createTable's order: id, type, begins_at, period,
					// subject, voted; voted is stored as an integer, so any positive value reads
					// as true.
					Survey survey = new Survey(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), cursor.getString(4),
							cursor.getInt(5) > 0 ? true : false);

					Calendar c = Calendar.getInstance();

					// True only while now is before begins_at plus period days; an empty table or
					// a finished latest survey falls through to false.
					if (c.getTime().before(survey.getSurveyFinishingTime())) {
						return true;
					}
				}
			}
			finally {
				cursor.close();
			}
		}
		finally {
			db.close();
		}
		return false;
	}

	public boolean hasVoted() {
		SQLiteDatabase db = getReadableDatabase();
		try {
			Cursor cursor = db.query(Survey.TABLE_NAME, null, null, null, null, null, Survey.BEGINS_AT_COL);
			try {
				if (cursor.moveToLast()) {
					Survey survey = new Survey(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), cursor.getString(4),
							cursor.getInt(5) > 0 ? true : false);

					// Only the latest survey's flag counts; a vote recorded on an earlier survey
					// doesn't make this true.
					return survey.voted;
				}
				return false;
			}
			finally {
				cursor.close();
			}
		}
		finally {
			db.close();
		}
	}

	public ArrayList<Candidate> getCandidates() {
		ArrayList<Candidate> arrayList = null;
		SQLiteDatabase db = getReadableDatabase();
		try {
			// Each candidate row is built as a Candidate by index, in Candidate.createTable's order.
			Cursor cursor = db.query(Candidate.TABLE_NAME, null, null, null, null, null, null);
			try {
				if (cursor.moveToFirst()) {
					arrayList = new ArrayList<Candidate>();
					do {
						Candidate candidate = new Candidate(cursor);
						arrayList.add(candidate);
					}
					while (cursor.moveToNext());
				}
			}
			finally {
				cursor.close();
			}
		}
		finally {
			db.close();
		}
		// Null, not an empty list, when the table has no rows, so callers must check for null.
		return arrayList;
	}

	public static class Survey {
		public static final String ID_COL = "id";
		public static final String TABLE_NAME = "survey";
		public static final String TYPE_COL = "type";
		public static final String BEGINS_AT_COL = "begins_at";
		public static final String PERIOD_COL = "period";
		public static final String SUBJECT_COL = "subject";
		public static final String VOTED_COL = "voted";

		String id;
		int type;
		String beginsAt;
		int period;
		String subject;
		boolean voted;

		/**
		 * Adds period whole days to the parsed start with Calendar.add, which carries into the
		 * next month or year: a start at 10:00 on the 30th of a 30-day month with period 3 ends at
		 * 10:00 on the 3rd of the next month. Returns null when beginsAt doesn't match
		 * DATE_FORMAT.
		 */
		public Date getSurveyFinishingTime() {
			Date beginsAt = null;
			try {
				beginsAt = PlayDatabaseHelper.dateFormat.parse(this.beginsAt);
			}
			catch (ParseException e) {
				e.printStackTrace();
				return null;
			}

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(beginsAt);
			calendar.add(Calendar.DAY_OF_MONTH, this.period);
			
			return calendar.getTime();
		}

		/**
		 * This column order is what the index-based reads in hasCurrentSurvey and hasVoted depend
		 * on; adding or moving a column shifts them.
		 */
		public static void createTable(SQLiteDatabase db) {
			db.execSQL(DB_CREATE_TABLE + TABLE_NAME + "(" +
					ID_COL + DB_TXT + DB_COMMA + TYPE_COL + DB_INT + DB_COMMA + BEGINS_AT_COL + DB_TXT + DB_COMMA + PERIOD_COL + DB_INT +
					DB_COMMA + SUBJECT_COL + DB_TXT + DB_COMMA + VOTED_COL + DB_INT + ")");
		}

		public Survey(String id, int type, String beginsAt, int period, String subject, boolean voted) {
			this.id = id;
			this.type = type;
			this.beginsAt = beginsAt;
			this.period = period;
			this.subject = subject;
			this.voted = voted;
		}

		/**
		 * JSON keys are the column names; a missing key or a value of the wrong type throws
		 * JSONException.
		 */
		public Survey(JSONObject surveyJSONObject) throws JSONException {
			this(
					surveyJSONObject.getString(ID_COL),
					surveyJSONObject.getInt(TYPE_COL),
					surveyJSONObject.getString(BEGINS_AT_COL),
					surveyJSONObject.getInt(PERIOD_COL),
					surveyJSONObject.getString(SUBJECT_COL),
					surveyJSONObject.getBoolean(VOTED_COL));
		}

		/**
		 * Keys match Survey.createTable's columns, so the result can go straight into an insert on
		 * TABLE_NAME; voted is put as a Boolean, which SQLite stores as 1 or 0.
		 */
		public ContentValues getContentValues() {
			ContentValues cv = new ContentValues();
			cv.put(ID_COL, id);
			cv.put(TYPE_COL, type);
			cv.put(BEGINS_AT_COL, beginsAt);
			cv.put(PERIOD_COL, period);
			cv.put(SUBJECT_COL, subject);
			cv.put(VOTED_COL, voted);
			return cv;
		}
	}

	public static class Candidate {
		public static final String TABLE_NAME = "candidate";
		public static final String SURVEY_ID_COL = "survey_id";
		public static final String NAME_ENG_COL = "name_eng";
		public static final String NAME_KOR_COL = "name_kor";
		public static final String TITLE_ENG_COL = "title_eng";
		public static final String NUMBER_OF_VOTES_COL = "number_of_votes";
		public static final String IMAGE_COL = "picture";
		public static final String KEY_COL = "key";

		public static final String DIR = "candidate/";

		String surveyId;
		String nameEng;
		String nameKor;
		String titleEng;
		int numberOfVotes;
		/**
		 * Held decoded; it is turned back into PNG bytes only when getContentValues builds a row.
		 */
		Bitmap image;
		String key;

		/**
		 * The first column is named after the table itself ("candidate"), not after a field. This
		 * shifts the cursor indexes: index 0 is that column, so Candidate(Cursor) starts at 1.
		 */
		public static void createTable(SQLiteDatabase db) {
			db.execSQL(DB_CREATE_TABLE + TABLE_NAME + "(" +
					TABLE_NAME + DB_TXT + DB_COMMA + SURVEY_ID_COL + DB_TXT + DB_COMMA + NAME_ENG_COL + DB_TXT + DB_COMMA + NAME_KOR_COL + DB_TXT
					+ DB_COMMA + TITLE_ENG_COL + DB_TXT + DB_COMMA + NUMBER_OF_VOTES_COL + DB_INT + DB_COMMA + IMAGE_COL + DB_TXT + DB_COMMA
					+ KEY_COL + DB_TXT + ")");
		}

		public Candidate(String surveyId, String nameEng, String nameKor, String titleEng, int numberOfVotes, Bitmap image, String key) {
			this.surveyId = surveyId;
			this.nameEng = nameEng;
			this.nameKor = nameKor;
			this.titleEng = titleEng;
			this.numberOfVotes = numberOfVotes;
			this.image = image;
			this.key = key;
		}

		/**
		 * Reads columns 1 to 7 by position, in createTable's order: index 0 is the table-named
		 * column that no field fills, number_of_votes is index 5 and the picture blob index 6.
		 */
		public Candidate(Cursor cursor) {
			this(
					cursor.getString(1),
					cursor.getString(2),
					cursor.getString(3),
					cursor.getString(4),
					cursor.getInt(5),
					cursor.getBlob(6),
					cursor.getString(7));
		}

		/**
		 * The picture comes as Base64 text under the picture key and is decoded to a Bitmap by the
		 * String overload before the Bitmap constructor runs.
		 */
		public Candidate(JSONObject candidate) throws JSONException {
			this(
					candidate.getString(SURVEY_ID_COL),
					candidate.getString(NAME_ENG_COL),
					candidate.getString(NAME_KOR_COL),
					candidate.getString(TITLE_ENG_COL),
					candidate.getInt(NUMBER_OF_VOTES_COL),
					candidate.getString(IMAGE_COL),
					candidate.getString(KEY_COL));
		}

		/**
		 * Both this and the byte[] overload only decode the image and then delegate to the Bitmap
		 * constructor.
		 */
		public Candidate(String surveyId, String nameEng, String nameKor, String titleEng, int numberOfVotes, String image, String key) {
			this(
					surveyId,
					nameEng,
					nameKor,
					titleEng,
					numberOfVotes,
					stringToBitmap(image),
					key);
		}

		public Candidate(String surveyId, String nameEng, String nameKor, String titleEng, int numberOfVotes, byte[] image, String key) {
			this(
					surveyId,
					nameEng,
					nameKor,
					titleEng,
					numberOfVotes,
					byteArrayToBitmap(image),
					key);
		}

		/**
		 * Leaves out the table-named first column, so inserted rows hold null there; every other
		 * column gets its field, with the image re-encoded as PNG.
		 */
		public ContentValues getContentValues() {
			ContentValues cv = new ContentValues();
			cv.put(SURVEY_ID_COL, surveyId);
			cv.put(NAME_ENG_COL, nameEng);
			cv.put(NAME_KOR_COL, nameKor);
			cv.put(TITLE_ENG_COL, titleEng);
			cv.put(NUMBER_OF_VOTES_COL, numberOfVotes);
			cv.put(IMAGE_COL, bitmapToByteArray(image));
			cv.put(KEY_COL, key);
			return cv;
		}

		private static Bitmap stringToBitmap(String bitmapString) {
			// Base64.DEFAULT tolerates line breaks in the input; malformed Base64 makes decode
			// throw IllegalArgumentException.
			byte[] image = Base64.decode(bitmapString, Base64.DEFAULT);
			return byteArrayToBitmap(image);
		}

		private static Bitmap byteArrayToBitmap(byte[] byteArray) {
			// BitmapFactory returns null when the bytes aren't a decodable image, so image can end
			// up null.
			return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		}

		private byte[] bitmapToByteArray(Bitmap bitmap) {
			ByteArrayOutputStream blob = new ByteArrayOutputStream();
			// PNG is lossless and ignores the quality argument, so 0 doesn't degrade the picture.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, blob);
			return blob.toByteArray();
		}

		public Bitmap getLocalBitmap(Context context) throws IOException {
			// Returns a new 50 by 50 pixel copy with filtering off, so a non-square picture is
			// stretched to a square.
			return Bitmap.createScaledBitmap(image, 50, 50, false);
		}
	}

	/**
	 * Plain holder for a post's title, description and link, filled by its constructor.
	 */
	public static class Post {
		String title;
		String description;
		String link;

		public Post(String inputTitle, String inputDescription, String inputLink) {
			title = inputTitle;
			description = inputDescription;
			link = inputLink;
		}
	}
}
