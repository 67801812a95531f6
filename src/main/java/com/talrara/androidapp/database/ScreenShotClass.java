/*
 * Holds one screenshot record in memory and moves it to and from ScreenShot_TABLE, opening and
 * closing a fresh MyDBAdapter in each database method. Fields map by position to the table's
 * Game_ID, Time and ScreenShot columns, and deleting also removes the stored image file.
 */
package com.talrara.androidapp.database;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One ScreenShot_TABLE row. ScreenShot_ID is the primary key and ScreenShot_filepath is relative
 * to the talrara folder on external storage.
 */
public class ScreenShotClass {

	private static final String table = "ScreenShot_TABLE";
	private Context context;
	public String ScreenShot_ID = "";
	public String ScreenShot_time = "";
	public String ScreenShot_filepath = ""; 

	public ScreenShotClass(Context c) {
		context = c;
	}

	public ScreenShotClass(Context c, String _ScreenShot_ID,
			String _ScreenShot_time, String _ScreenShot_filepath) {
		context = c;
		ScreenShot_ID = _ScreenShot_ID;
		ScreenShot_time = _ScreenShot_time;
		ScreenShot_filepath = _ScreenShot_filepath;
	}

	
	public void updateFromMap(Map<String, String> map) {
		// Keys absent from the map leave the field null rather than empty.
		ScreenShot_ID = map.get(MyDBAdapter.ScreenShotColumn[0]);
		ScreenShot_time = map.get(MyDBAdapter.ScreenShotColumn[1]);
		ScreenShot_filepath = map.get(MyDBAdapter.ScreenShotColumn[2]);
	}

	public long addToDB() {
		MyDBAdapter dbAdapter = new MyDBAdapter(context);
		dbAdapter.open();
		Map<String, String> map = new HashMap<String, String>();
		map.put(MyDBAdapter.ScreenShotColumn[0], ScreenShot_ID);
		map.put(MyDBAdapter.ScreenShotColumn[1], ScreenShot_time);
		map.put(MyDBAdapter.ScreenShotColumn[2], ScreenShot_filepath);
		// Returns the new row id, or -1 when the ID is empty or the insert fails.
		long result = dbAdapter.insertEntry(table, map);
		dbAdapter.close();
		return result;
	}

	public void updateToDB() {
		MyDBAdapter dbAdapter = new MyDBAdapter(context);
		dbAdapter.open();
		Map<String, String> map = new HashMap<String, String>();
		map.put(MyDBAdapter.ScreenShotColumn[0], ScreenShot_ID);
		map.put(MyDBAdapter.ScreenShotColumn[1], ScreenShot_time);
		map.put(MyDBAdapter.ScreenShotColumn[2], ScreenShot_filepath);
		// The row is matched on ScreenShot_ID; the count of updated rows is discarded.
		dbAdapter.updateEntry(table, map);
		dbAdapter.close();
	}

	public void deleteFromDB() {
		MyDBAdapter dbAdapter = new MyDBAdapter(context);
		dbAdapter.open();
		dbAdapter.removeEntry(table, ScreenShot_ID);
		dbAdapter.close();
		
		//remove file as well
		String SDCarePath = Environment.getExternalStorageDirectory().getPath() + "/talrara";
		// The row is removed first; the file is then deleted only if it exists, and the result of
		// that delete is ignored.
		File file = new File(SDCarePath + "/" + ScreenShot_filepath);
		if(file.exists())
		{
			file.delete();
		}
	}
}
