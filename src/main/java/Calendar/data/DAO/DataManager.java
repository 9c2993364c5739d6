/*
 * Keeps one writable SQLite connection, opened by the constructor and shared by every query until
 * closeDb, over two tables: events and single-day marks. Each table has a select by inclusive date
 * range, an insert that returns the new row id, and an update and a delete keyed by _id. Rows
 * become model objects by reading cursor columns by position, and objects become rows through a
 * ContentValues builder that leaves _id to the database.
 */
package Calendar.data.DAO;

import Calendar.model.EventCalendar;
import Calendar.model.MarkItem;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Stores events and day marks in SQLite. Dates are yyyyD ints and date ranges are inclusive.
 */
public class DataManager {
	private static final String DB_NAME = "calendar.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_EVENT = "event";
	private static final String TABLE_MARK = "mark";
	/**
	 * SelectEventDate reads cursor columns by index in this order, so a column added or moved here
	 * must be matched there.
	 */
	private static final String[] EVENT_COLUMNS = { "_id", "eventTitle", "location",
			"description", "startDate", "endDate", "startTime", "endTime", "allday" };
	private static final String[] MARK_COLUMNS = { "_id", "itemdate", "itemtype" };

	private SQLiteDatabase db;

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_EVENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " eventTitle TEXT, location TEXT, description TEXT,"
					+ " startDate INTEGER, endDate INTEGER, startTime INTEGER, endTime INTEGER,"
					+ " allday INTEGER)");
			db.execSQL("CREATE TABLE " + TABLE_MARK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " itemdate INTEGER, itemtype INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DataManager(Context context) {
		// getWritableDatabase creates the file and runs onCreate when needed, and throws
		// SQLiteException if the database cannot be opened.
		db = new DbHelper(context).getWritableDatabase();
	}

	public void closeDb() {
		// Every other method uses db, so this must be the last call on the instance.
		db.close();
	}

	// column in ?1..?2, each yyyyD date taken as year * 1000 + day of the year, in date order
	private static String inRange(String column) {
		// The raw ints do not sort as dates, since the day is not zero-padded: day 5 of 2025 is
		// 20255, yet day 300 of 2024 is 2024300. Split here, they become 2025005 and 2024300,
		// which compare in date order. ?1 and ?2 are the from and to arguments.
		return "substr(" + column + ",1,4)*1000+substr(" + column + ",5) BETWEEN"
				+ " substr(?1,1,4)*1000+substr(?1,5) AND substr(?2,1,4)*1000+substr(?2,5)";
	}

	// events whose startDate lies in from..to
	public ArrayList<EventCalendar> SelectEventDate(int from, int to) {
		ArrayList<EventCalendar> list = new ArrayList<EventCalendar>();
		Cursor c = db.query(TABLE_EVENT, EVENT_COLUMNS, inRange("startDate"),
				new String[] { String.valueOf(from), String.valueOf(to) }, null, null, null);
		while (c.moveToNext()) {
			EventCalendar evt = new EventCalendar();
			evt.id = c.getLong(0);
			evt.eventTitle = c.getString(1);
			evt.location = c.getString(2);
			evt.description = c.getString(3);
			evt.startDate = c.getInt(4);
			evt.endDate = c.getInt(5);
			evt.startTime = c.getInt(6);
			evt.endTime = c.getInt(7);
			evt.allday = c.getInt(8);
			list.add(evt);
		}
		c.close();
		return list;
	}

	// returns the new row id
	public long insertEvent(EventCalendar evt) {
		// Returns -1 if the insert fails.
		return db.insert(TABLE_EVENT, null, eventValues(evt));
	}

	public void updateEvent(EventCalendar evt) {
		// An id with no matching row changes nothing.
		db.update(TABLE_EVENT, eventValues(evt), "_id = ?",
				new String[] { String.valueOf(evt.id) });
	}

	public void deleteEvent(long id) {
		db.delete(TABLE_EVENT, "_id = ?", new String[] { String.valueOf(id) });
	}

	private ContentValues eventValues(EventCalendar evt) {
		// _id is left out, so an insert gets a fresh id and an update keeps the row's id.
		ContentValues cv = new ContentValues();
		cv.put("eventTitle", evt.eventTitle);
		cv.put("location", evt.location);
		cv.put("description", evt.description);
		cv.put("startDate", evt.startDate);
		cv.put("endDate", evt.endDate);
		cv.put("startTime", evt.startTime);
		cv.put("endTime", evt.endTime);
		cv.put("allday", evt.allday);
		return cv;
	}

	// marks whose itemdate lies in from..to
	public ArrayList<MarkItem> SelectMarkDate(int from, int to) {
		ArrayList<MarkItem> list = new ArrayList<MarkItem>();
		Cursor c = db.query(TABLE_MARK, MARK_COLUMNS, inRange("itemdate"),
				new String[] { String.valueOf(from), String.valueOf(to) }, null, null, null);
		while (c.moveToNext()) {
			MarkItem mark = new MarkItem();
			mark.id = c.getLong(0);
			mark.itemdate = c.getInt(1);
			mark.itemtype = c.getInt(2);
			list.add(mark);
		}
		c.close();
		return list;
	}

	public long insertMark(MarkItem mark) {
		return db.insert(TABLE_MARK, null, markValues(mark));
	}

	public void updateMark(MarkItem mark) {
		db.update(TABLE_MARK, markValues(mark), "_id = ?",
				new String[] { String.valueOf(mark.id) });
	}

	public void deleteMark(long id) {
		db.delete(TABLE_MARK, "_id = ?", new String[] { String.valueOf(id) });
	}

	private ContentValues markValues(MarkItem mark) {
		ContentValues cv = new ContentValues();
		cv.put("itemdate", mark.itemdate);
		cv.put("itemtype", mark.itemtype);
		return cv;
	}
}
