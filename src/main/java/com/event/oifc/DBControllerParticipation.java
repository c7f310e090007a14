/*
 * Keeps the latest participation XML in a local SQLite table whose rows pair a module name with
 * XML text. insert replaces the ParticipationDetails row, and getXmlInfo reads a module's XML
 * back, or returns an empty string when none is stored.
 */
package com.event.oifc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DBControllerParticipation extends SQLiteOpenHelper {
	private static final String LOGCAT = null;
	/**
	 * Guards onCreate so the create statement runs once per helper instance; IF NOT EXISTS also
	 * leaves an existing table untouched.
	 */
	int IsExists = 0;

	public DBControllerParticipation(Context applicationcontext) {
		super(applicationcontext, "androidsqlite.db", null, 1);
		Log.d(LOGCAT, "Created");
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		if (IsExists == 0) {
			String query = "CREATE TABLE IF NOT EXISTS AndroidData ( ModuleName TEXT, XMLData TEXT)";
			IsExists = 1;
			database.execSQL(query);
			Log.d(LOGCAT, "AndroidData Created");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int version_old,
			int current_version) {
		// An upgrade drops the table along with its cached XML, then recreates it.
		String query = "DROP TABLE IF EXISTS AndroidData";
		database.execSQL(query);
		onCreate(database);
	}

	public void insert(String xml) {
		// Deleting first keeps at most one ParticipationDetails row.
		delete("ParticipationDetails");
		SQLiteDatabase database = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ModuleName", "ParticipationDetails");
		values.put("XMLData", xml);
		database.insert("AndroidData", null, values);
		database.close();
	}

	public void delete(String ModuleName) {
		Log.d(LOGCAT, "delete");
		SQLiteDatabase database = getWritableDatabase();
		String deleteQuery = "DELETE FROM  AndroidData where ModuleName=?";
		Log.d("query", deleteQuery);
		database.execSQL(deleteQuery, new Object[] { ModuleName });
	}

	public String getXmlInfo(String ModuleName) {
		String xml = "";
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT * FROM AndroidData where ModuleName=?";
		Cursor cursor = database.rawQuery(selectQuery, new String[] { ModuleName });
		if (cursor.moveToFirst()) {
			do {
				// Column 1 is XMLData; when several rows match, the last one read is returned.
				xml = cursor.getString(1);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return xml;
	}

}
