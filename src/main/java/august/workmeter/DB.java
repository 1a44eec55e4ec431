/*
 * Keeps one SQLite database of cards and of timed records, where each record belongs to the card
 * whose _id equals the record's card_number. Callers build it with a Context, call open() before
 * any query or write, and call close() when they are done. Every method works through the mDB
 * handle that open() sets. The nested helper creates both tables and fills in one sample card with
 * four records the first time the database file is opened. Reads return raw Cursors, row counts or
 * summed durations, and writes build ContentValues and then insert, update or delete by id.
 */
package august.workmeter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB {
	private static final String DB_NAME = "timeflow_database"; // Name of the database
	private static final int DB_VERSION = 1; // Version database

	private static final String RECORDS_TABLE = "records_database"; // Name of the table

	public static final String RECORD_COLUMN_ID = "_id";
	public static final String RECORD_COLUMN_NAME = "name";
	public static final String RECORD_COLUMN_CARD = "card_number";
	public static final String RECORD_COLUMN_DESCRIPTION = "description";
	public static final String RECORD_COLUMN_DATE = "date";
	public static final String RECORD_COLUMN_TIME_START = "time_start";
	public static final String RECORD_COLUMN_TIME_END = "time_end";
	/**
	 * The column is TEXT, yet the SUM queries below add its values as numbers, so each value must
	 * be a whole number of milliseconds.
	 */
	public static final String RECORD_COLUMN_PERIOD = "time_period"; // milliseconds
	public static final String RECORD_COLUMN_COLOR = "color";
	public static final String RECORD_COLUMN_TAG = "tag";
	public static final String RECORD_COLUMN_TARGET = "target";

	public static final String RECORD_COLUMN_RS1 = "rs1"; // reserved
	public static final String RECORD_COLUMN_RS2 = "rs2"; // reserved
	public static final String RECORD_COLUMN_RS3 = "rs3"; // reserved
	public static final String RECORD_COLUMN_RS4 = "rs4"; // reserved

	/**
	 * The records' _id uses AUTOINCREMENT, so SQLite never hands out a deleted record's id again,
	 * and ordering by _id DESC puts the newest record first.
	 */
	private static final String RECORDS_TABLE_CREATE = // Script DB creation
			"create table "+ RECORDS_TABLE +"("
					+ RECORD_COLUMN_ID + " integer primary key autoincrement, "
					+ RECORD_COLUMN_NAME +" text, "
					+ RECORD_COLUMN_CARD +" integer,"
					+ RECORD_COLUMN_DESCRIPTION +" text,"
					+ RECORD_COLUMN_DATE +" text,"
					+ RECORD_COLUMN_TIME_START +" text,"
					+ RECORD_COLUMN_TIME_END +" text,"
					+ RECORD_COLUMN_PERIOD +" text,"
					+ RECORD_COLUMN_COLOR +" text,"
					+ RECORD_COLUMN_TAG +" text,"
					+ RECORD_COLUMN_TARGET +" text,"
					+ RECORD_COLUMN_RS1 +" text,"
					+ RECORD_COLUMN_RS2 +" text,"
					+ RECORD_COLUMN_RS3 +" text,"
					+ RECORD_COLUMN_RS4 +" text"
					+ ");";

	/*********************** CARD ***********************************/
	private static final String CARD_TABLE = "card_database"; // Name of the table
	public static final String CARD_COLUMN_ID = "_id";
	public static final String CARD_COLUMN_NAME = "name";
	public static final String CARD_COLUMN_DESCRIPTION = "description";
	public static final String CARD_COLUMN_TAG = "tag";
	public static final String CARD_COLUMN_COLOR = "color";
	public static final String CARD_COLUMN_IMG = "image";
	public static final String CARD_COLUMN_DATE_START = "date_start";
	public static final String CARD_COLUMN_HOURS = "hours";
	public static final String CARD_COLUMN_TARGET = "target";

	public static final String CARD_COLUMN_RS1 = "rs1"; // reserved
	public static final String CARD_COLUMN_RS2 = "rs2"; // reserved
	public static final String CARD_COLUMN_RS3 = "rs3"; // reserved
	public static final String CARD_COLUMN_RS4 = "rs4"; // reserved

	/**
	 * Here _id is a plain integer primary key, so SQLite gives a new row max(_id)+1. If the card
	 * with the highest id is deleted, a later card can take that id again.
	 */
	private static final String CARD_TABLE_CREATE = // Script DB creation
			"create table "+ CARD_TABLE +"("
					+ CARD_COLUMN_ID + " integer primary key, "
					+ CARD_COLUMN_NAME +" text,"
					+ CARD_COLUMN_DESCRIPTION +" text,"
					+ CARD_COLUMN_TAG +" text,"
					+ CARD_COLUMN_COLOR +" text,"
					+ CARD_COLUMN_IMG +" text,"
					+ CARD_COLUMN_DATE_START +" text,"
					+ CARD_COLUMN_HOURS +" text,"
					+ CARD_COLUMN_TARGET +" text,"
					+ CARD_COLUMN_RS1 +" text,"
					+ CARD_COLUMN_RS2 +" text,"
					+ CARD_COLUMN_RS3 +" text,"
					+ CARD_COLUMN_RS4 +" text"
					+ ");";

	/**
	 * Used only by open() to build the helper.
	 */
	private final Context mCtx;

	private DBHelper mDBHelper;
	private SQLiteDatabase mDB;

	public DB(Context ctx) {
		mCtx = ctx;
	}

	// open connection
	public void open() {
		// Each open() builds a new helper. getWritableDatabase runs DBHelper.onCreate when the
		// file does not exist yet, so the sample data appears on the very first open.
		mDBHelper = new DBHelper(mCtx, DB_NAME, null, DB_VERSION);
		mDB = mDBHelper.getWritableDatabase();
	}

	// close connection
	public void close() {
		// Closing the helper closes the database it opened. mDB still points at it, so open() must
		// run again before any further query.
		if (mDBHelper!=null) mDBHelper.close();
	}


	// number of cards
	public int getCardNum() {
		// Only the number of rows is used, so the selected columns do not affect the result.
		String query = "SELECT _id, name FROM "+ CARD_TABLE;
		Cursor catcursor = mDB.rawQuery(query, null);
		catcursor.moveToFirst();
		int record_count = catcursor.getCount();
		catcursor.close();
		return record_count;
	}

	// получаем все данные из таблицы по заданному
	public Cursor getCARDData() {
		// Returns a cursor over every card column with the highest card id first. The caller owns
		// the cursor and must close it.
		return mDB.query(CARD_TABLE, null, null, null, null, null, "_id DESC");
	}

	// получаем все данные из таблицы по заданному
	public Cursor getRECORDData(long card_id) {

		// Only records whose card_number equals card_id come back, newest first. card_id is joined
		// straight into the WHERE text.
		return mDB.query(RECORDS_TABLE, null, RECORD_COLUMN_CARD + " = " + card_id ,
				null, null, null, "_id DESC");
	}

	// total time of all records
	public long getTotalTimeAllRecord(){
		float total_time = 0;
		// An aggregate without GROUP BY returns exactly one row, so moveToFirst finds it. The sum
		// is read as a float and then cut to a long. With the seed data this gives
		// 300000+900000+200000+200000 = 1600000 ms.
		Cursor cursor = mDB.rawQuery("SELECT SUM(time_period)" + " FROM " + RECORDS_TABLE, null);
		if (cursor.moveToFirst()) {
			total_time = cursor.getFloat(0);
		}
		cursor.close();
		return (long) total_time;
	}
	// delete cards
	public void delCard(long id) {
		// Deletes only the card row. Records that point at it stay until delAllRec is called with
		// the same id, which Fragment1 does right after.
		mDB.delete(CARD_TABLE, "_id = " + id, null);
	}

	// add CARD
	public void createNewCard(String card_name, String card_description, String card_tag, String card_color, String card_urlimage,
							  String card_date, String card_hours, String card_targets){
		// No _id is put here, so SQLite assigns one as described at CARD_TABLE_CREATE.
		ContentValues cv = new ContentValues();
		cv.put(CARD_COLUMN_NAME, card_name);
		cv.put(CARD_COLUMN_DESCRIPTION, card_description);
		cv.put(CARD_COLUMN_TAG, card_tag);
		cv.put(CARD_COLUMN_COLOR, card_color);
		cv.put(CARD_COLUMN_IMG, card_urlimage);
		cv.put(CARD_COLUMN_DATE_START, card_date);
		cv.put(CARD_COLUMN_HOURS, card_hours);
		cv.put(CARD_COLUMN_TARGET, card_targets);
		// добавляем запись
		mDB.insert(CARD_TABLE, null, cv);
	}

	// апдейт записи карты, по идентификатору
	public void updateCard(int id_rec, String card_name, String card_description, String card_tag, String card_color,
	String card_urlimage, String card_date, String card_hours, String card_targets){
		ContentValues cv = new ContentValues();

		cv.put(RECORD_COLUMN_NAME, card_name);
		cv.put(CARD_COLUMN_DESCRIPTION, card_description);
		cv.put(CARD_COLUMN_TAG, card_tag);
		cv.put(CARD_COLUMN_COLOR, card_color);
		cv.put(CARD_COLUMN_IMG, card_urlimage);
		cv.put(CARD_COLUMN_DATE_START, card_date);
		cv.put(CARD_COLUMN_HOURS, card_hours);
		cv.put(CARD_COLUMN_TARGET, card_targets);

		// Overwrites all eight editable columns of the card whose _id equals id_rec. If no card
		// matches, nothing changes.
		mDB.update(CARD_TABLE, cv, CARD_COLUMN_ID + "=" + id_rec, null);
	}

	// delete record
	public void delRec(long id) {
		mDB.delete(RECORDS_TABLE, "_id = " + id, null);
	}

	// delete all records from current card
	public void delAllRec(long card_number) {
		// card_number is the owning card's _id, so every record of that card is removed.
		mDB.delete(RECORDS_TABLE, RECORD_COLUMN_CARD + " = " + card_number, null);
	}

	// total time of the records of one card
	public long getTotalTimeRecord(long card_id){
		float total_time = 0;
		// Works like getTotalTimeAllRecord but counts only one card's records. For seed card 1 it
		// also gives 1600000.
		Cursor cursor = mDB.rawQuery("SELECT SUM(time_period)" + " FROM " + RECORDS_TABLE +
				" WHERE " + RECORD_COLUMN_CARD + " = " + card_id, null);
		if (cursor.moveToFirst()) {
			total_time = cursor.getFloat(0);
		}
		cursor.close();
		return (long) total_time;
	}

	// number of records of one card
	public int getRecNum(long card_id) {
		String query = "SELECT _id, name FROM " + RECORDS_TABLE +
				" WHERE "+ RECORD_COLUMN_CARD + " = " + card_id;
		Cursor catcursor = mDB.rawQuery(query, null);
		catcursor.moveToFirst();
		int record_count = catcursor.getCount();
		catcursor.close();
		return record_count;
	}

	// add record to card id
	public void createNewRecord(int card_number, String record_name, String record_description, String target_rec, String hash_tag,
		String mTimeStart_String, String mTimeEnd_String, long stTimeDifferent, String mDate, String color_record_btn){
	// card_number must match an existing card's _id for the record to be listed under that card.
	// stTimeDifferent is the duration in milliseconds and is stored in the TEXT period column.
	ContentValues cv = new ContentValues();
	cv.put(RECORD_COLUMN_CARD, card_number);
	cv.put(RECORD_COLUMN_NAME, record_name);
	cv.put(RECORD_COLUMN_DESCRIPTION, record_description);
	cv.put(RECORD_COLUMN_TARGET, target_rec);
	cv.put(RECORD_COLUMN_TAG, hash_tag);
	cv.put(RECORD_COLUMN_TIME_START, mTimeStart_String);
	cv.put(RECORD_COLUMN_TIME_END, mTimeEnd_String);
	cv.put(RECORD_COLUMN_PERIOD, stTimeDifferent);
	cv.put(RECORD_COLUMN_DATE, mDate);
	cv.put(RECORD_COLUMN_COLOR, color_record_btn);
	// добавляем запись
	mDB.insert(RECORDS_TABLE, null, cv);
}


	/**
	 * SQLiteOpenHelper that builds and seeds the schema on first open. onCreate receives the new
	 * database directly, so it writes through db and not mDB.
	 */
	private class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The seed arrays run in parallel: index i of each array describes the same row. Every
			// array must be at least as long as the names array that bounds the loop.
			ContentValues cv = new ContentValues();
			String[] card_name = new String[]{"Please tell me"};
			String[] targets_card = new String[]{"I'll show you what to do"};
			String[] descriptions_card = new String[]{"Hi! This is the first card on your Board"};
			String[] tags_card = new String[]{"Lets go"};
			String[] colors_card = new String[]{"#636363"};
			String[] dates_card = new String[]{"20.01.2016"};
			String[] hours_card = new String[]{null};

			// Runs only when the database file is first created. The card table is made and filled
			// before the records that refer to it.
			db.execSQL(CARD_TABLE_CREATE);
			for (int i = 0; i < card_name.length; i++) {
				// The id is set explicitly so the first card gets 1, which is the card_number
				// every seed record uses below.
				cv.put(CARD_COLUMN_ID, i+1);
				cv.put(CARD_COLUMN_NAME, card_name[i]);
				cv.put(CARD_COLUMN_DESCRIPTION, descriptions_card[i]);
				cv.put(CARD_COLUMN_TAG, tags_card[i]);
				cv.put(CARD_COLUMN_COLOR, colors_card[i]);
				cv.put(CARD_COLUMN_IMG, "");
				cv.put(CARD_COLUMN_DATE_START, dates_card[i]);
				cv.put(CARD_COLUMN_HOURS, hours_card[i]);
				cv.put(CARD_COLUMN_TARGET, targets_card[i]);

				db.insert(CARD_TABLE, null, cv);
			}
			// создаём таблицу записей
			String[] name_rec = new String[]{"Enjoy the use of TimeFlow", "Intuitive interface for you",
					"You can easily edit card",
					"This is the record. Congratulations, you've found them!"};
			String[] time_start = new String[]{"20:00", "19:15", "16:17", "16:17"};

			String[] time_end = new String[]{"21:00", "19:30", "16:34", "16:34"};
			String[] periods = new String[]{"300000", "900000", "200000", "200000"};

			String long_decr = "Description to record may consist of several lines or paragraphs. \n"
					+"The first thing you need to fill in all the fields namely: \n"
							+"Name, to indicate the Purpose which you are pursuing, to specify a detailed description and specify tags.\n"
							+"For aesthetics we have added color, they are searching. \nWe wish you a pleasant experience!)";
			String[] target_rec = new String[]{long_decr, long_decr, long_decr, long_decr};
			String[] description_rec = new String[]{"We love you <3", "Pick a color which is suitable for created account or card", "You can easily edit any created you for a card",
					"This is first record. Congratulations, you've found them!"};
			String[] date_rec = new String[]{"24.01.2016", "22.01.2016", "21.01.2016", "20.01.2016"};
			String[] colors_rec = new String[]{"#f3501d", "#f5be25", "#33b679", "#029ae4"};
			String[] tag_rec = new String[]{"<3", "Color", "Edit ", "WOW"};
			db.execSQL(RECORDS_TABLE_CREATE);
			// cv still holds the card columns. Clearing it keeps keys such as image, date_start
			// and hours out of the record insert, which has no such columns and would not succeed.
			cv.clear();
			for (int i = 0; i < name_rec.length; i++) {
				// All four sample records belong to card 1.
				cv.put(RECORD_COLUMN_CARD, 1);
				cv.put(RECORD_COLUMN_NAME, name_rec[i]);
				cv.put(RECORD_COLUMN_DESCRIPTION, description_rec[i]);
				cv.put(RECORD_COLUMN_DATE, date_rec[i]);
				cv.put(RECORD_COLUMN_TIME_START, time_start[i]);
				cv.put(RECORD_COLUMN_TIME_END, time_end[i]);
				cv.put(RECORD_COLUMN_PERIOD, periods[i]);
				cv.put(RECORD_COLUMN_COLOR, colors_rec[i]);
				cv.put(RECORD_COLUMN_TARGET, target_rec[i]);
				cv.put(RECORD_COLUMN_TAG, tag_rec[i]);

				db.insert(RECORDS_TABLE, null, cv);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
