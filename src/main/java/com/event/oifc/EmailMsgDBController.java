/*
 * Caches one XML string per module name in the table AndroidData of androidsqlite.db. insert
 * replaces the EmailMsg entry by deleting its rows before adding the new one. getXmlInfo returns
 * the XMLData of the last matching row the cursor reaches, or "" when there is none. onUpgrade
 * drops and recreates the table, which discards all cached data.
 */
package com.event.oifc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

//To Create a table and to Insert data
class EmailMsgDBController extends SQLiteOpenHelper
{
private static final String LOGCAT = null;
int IsExists=0;
		public EmailMsgDBController(Context applicationcontext) 
		{
			// Database version 1; raising it makes SQLiteOpenHelper call onUpgrade.
			super(applicationcontext, "androidsqlite.db", null, 1);
			Log.d(LOGCAT,"Created");
		}
		@Override
		public void onCreate(SQLiteDatabase database) 
		{
			if(IsExists==0)
			{
				// IF NOT EXISTS makes the statement harmless if the table is already there.
				String query = "CREATE TABLE IF NOT EXISTS AndroidData ( ModuleName TEXT, XMLData TEXT)";
				IsExists=1;
				database.execSQL(query);
				Log.d(LOGCAT,"AndroidData Created");
				
			}
		}
		@Override
		public void onUpgrade(SQLiteDatabase database, int version_old, int current_version) 
		{
			String query = "DROP TABLE IF EXISTS AndroidData";
			database.execSQL(query);
			onCreate(database);
		}
	
		public void insert(String xml)
		{
			// Removes every existing EmailMsg row first, so after this call the new row is the
			// only one for that module.
			delete("EmailMsg");
			SQLiteDatabase database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("ModuleName", "EmailMsg");
			values.put("XMLData",xml);
			database.insert("AndroidData", null, values);
			database.close(); // Closing database connection
		}
		
		public void delete(String ModuleName) 
		{
			Log.d(LOGCAT,"delete");
			SQLiteDatabase database = this.getWritableDatabase();
			String deleteQuery = "DELETE FROM  AndroidData where ModuleName=?";
			Log.d("query",deleteQuery);
			database.execSQL(deleteQuery, new Object[]{ModuleName});
		}
		
		public String getXmlInfo(String ModuleName) 
		{
			String xml="";
			SQLiteDatabase database = this.getReadableDatabase();
			String selectQuery = "SELECT * FROM AndroidData where ModuleName=?";
			Cursor cursor = database.rawQuery(selectQuery, new String[]{ModuleName});
			if (cursor.moveToFirst()) 
			{
				do 
				{
					// Column 1 is XMLData, given the table's column order; the loop leaves the
					// value of the last matching row.
					xml=cursor.getString(1);
					
				} while (cursor.moveToNext());
			}
			cursor.close();
			return xml;
		}
	
}
