/*
 * Loads every screenshot row, newest Time first, into ScreenShotClass objects, leaving out rows
 * whose image file is no longer under the talrara folder on external storage.
 */
package com.talrara.androidapp.database;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class myAppDBhelper {

	public static ArrayList<ScreenShotClass> getAllScreenShot(Context context) {
		String table = "ScreenShot_TABLE";
		ArrayList<ScreenShotClass> result = new ArrayList<ScreenShotClass>();
		MyDBAdapter dbAdapter = new MyDBAdapter(context);
		dbAdapter.open();
		// Time is a text column, so the descending order is by string comparison.
		String sql = "SELECT * FROM " + table + " order by "  + MyDBAdapter.ScreenShotColumn[1] + " desc" + ";"; //descending order
		Cursor cursor = dbAdapter.queryCursor(sql);
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				ScreenShotClass ScreenShot = new ScreenShotClass(context);
				Map<String, String> map = new HashMap<String, String>();
				
				// Column index 2 is the ScreenShot column, the path relative to the talrara
				// folder.
				String file_path = cursor.getString(2);
				String SDCarePath = Environment.getExternalStorageDirectory().getPath() + "/talrara";
				String filePath = SDCarePath + "/" + file_path;
				File file = new File(filePath);
				// skip entries whose screenshot file no longer exists
				if(!file.exists())
				{
					// The cursor must advance before continue, or the loop would read the same row
					// again; the skipped row stays in the table.
					cursor.moveToNext();
					continue;
				}
				else{
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						map.put(cursor.getColumnName(i), cursor.getString(i));
					}
	
					
					ScreenShot.updateFromMap(map);
					result.add(ScreenShot);
					cursor.moveToNext();
				}
			}
		} else {
			Log.i("cursor", "cursor is empty&&&");
		}
		// An empty table or a table with no surviving files yields an empty list.
		cursor.close();
		dbAdapter.close();
		return result;
	}

	
}
