/*
 * Caches raw web-service responses in a local SQLite database, androidsqlite.db, as AndroidData
 * rows of module name and XML text. insert always stores under MySchedule and deletes the old
 * MySchedule row first, and getXmlInfo reads a module's text back or returns an empty string.
 */
package com.event.oifc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class MyScheduleDBController extends SQLiteOpenHelper 
{
	private static final String LOGCAT = null;
	/**
	 * Per-object flag: onCreate runs its CREATE TABLE at most once for each helper instance, while
	 * IF NOT EXISTS covers a table made by another instance.
	 */
	int IsExists=0;
	public MyScheduleDBController(Context applicationcontext) {
        super(applicationcontext, "androidsqlite.db", null, 1);
        Log.d(LOGCAT,"Created");
    }
    //Creates Table
    @Override
    public void onCreate(SQLiteDatabase database) 
    {
    	 if(IsExists==0)
	       {
	          String query;
	          query = "CREATE TABLE IF NOT EXISTS AndroidData ( ModuleName TEXT, XMLData TEXT)";
	          IsExists=1;
	          database.execSQL(query);
	          Log.d(LOGCAT,"AndroidData Created");
	       }
        
    }
    @Override
    public void onUpgrade(SQLiteDatabase database, int version_old, int current_version)
    {
        String query;
        query = "DROP TABLE IF EXISTS AndroidData";
        database.execSQL(query);
        // Upgrading drops every cached response, not only MySchedule, before recreating the table.
        onCreate(database);
      
    }
	
    public void insert(String xml) 
    {
       // Deleting first keeps at most one MySchedule row, whatever the caller's data.
       delete("MySchedule");
       SQLiteDatabase database = this.getWritableDatabase();
       ContentValues values = new ContentValues();
        values.put("ModuleName","MySchedule");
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
        database.execSQL(deleteQuery, new Object[]{String.valueOf(ModuleName)}); 
    }
    
    public String getXmlInfo(String ModuleName) 
    {
    	String XmlInfo = "";
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM AndroidData where ModuleName=?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(ModuleName)});
        if (cursor.moveToFirst())
        {
            do {
                	// Column 1 is XMLData, as SELECT * returns ModuleName then XMLData; with
                	// several rows the last one read wins.
                	XmlInfo=cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return XmlInfo;
    }
}
