/*
 * Wraps one SQLite database with two tables, ScreenShot_TABLE and Account_TABLE, behind string-map
 * operations keyed by each table's first column. Callers construct the adapter, call open before
 * any query or write, and call close afterwards. Every entry method first looks up the table name
 * in tables and stores that table's columns in the shared column field, which the rest of the
 * method then reads. Rows go in and out as maps from column name to string. Lookups, deletes and
 * updates match on the first column, with the key escaped by DatabaseUtils.sqlEscapeString.
 */
package com.talrara.androidapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MyDBAdapter {
	
	
	public static final String DATABASE_NAME = "talrara.db";
    public static final int DATABASE_VERSION = 1;
    
    public static final String ScreenShot_TABLE = "ScreenShot_TABLE";
    public static final String Game_ID = "Game_ID";
    public static final String Time = "Time";
    public static final String ScreenShot = "ScreenShot";
    
    public static final String Account_TABLE = "Account_TABLE";
    public static final String Account_Name = "account_name";
    
    /**
     * Index 0 of each column array is the table's primary key; the create statements and every
     * lookup rely on that position.
     */
    public static final String[] ScreenShotColumn = new String[] {Game_ID, Time, ScreenShot};
    public static final String[] AccountColumn = new String[]{Account_Name};
    
    /**
     * tables and tablesColumn are parallel: the column array at index i belongs to the table name
     * at index i.
     */
    public static final String[] tables = {ScreenShot_TABLE,Account_TABLE};
    public static final String[][] tablesColumn = {ScreenShotColumn, AccountColumn};

    private static final String ScreenShot_CREATE = "create table ScreenShot_TABLE (" + ScreenShotColumn[0] + " primary key," + ScreenShotColumn[1] + " text," + ScreenShotColumn[2] + " text);";
    private static final String Account_CREATE = "create table Account_TABLE (" + AccountColumn[0] + " text primary key);";
    
    private final Context context;
    
    private myDbHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * Set by each entry method from the table name; a name not in tables leaves the value from a
     * previous call, so the table passed must be one of the listed names.
     */
    private String[] column;
    private Map<String, String> map;

    
    public MyDBAdapter(Context _context) 
    {   
        this.context = _context;
        dbHelper = new myDbHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    

    public MyDBAdapter open() throws SQLException 
    {   
        // Must run before any other method, since they all use db.
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() 
    {   
        db.close();
    }
    //check entry exist in table
	public boolean EntryExist(String table, String PrimaryKey)
	{
		for(int i = 0; i < MyDBAdapter.tables.length; i++)
		{
			if(table.equals(MyDBAdapter.tables[i])) column = MyDBAdapter.tablesColumn[i];
		}
		// String.valueOf turns a null key into the text null, which is then matched like any other
		// string.
		String sql = "SELECT * FROM " + table + " WHERE " + column[0] + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(PrimaryKey)) + ";";
		Cursor cursor = queryCursor(sql);
		// moveToFirst is true only when at least one row matched.
		boolean result = cursor.moveToFirst();
		cursor.close();
		return result;
	}
	public Map<String, String> getEntry(String table, String PrimaryKey)
	{
		for(int i = 0; i < MyDBAdapter.tables.length; i++)
		{
			if(table.equals(MyDBAdapter.tables[i])) column = MyDBAdapter.tablesColumn[i];
		}
		// Keys are the cursor's column names; when no row matches the key, the map comes back
		// empty.
		Map<String, String> map = new HashMap<String, String>();
		String sql = "SELECT * FROM " + table + " WHERE " + column[0] + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(PrimaryKey)) + ";";
		Cursor cursor = queryCursor(sql);
		if(cursor.moveToFirst())
		{
			for(int i = 0; i < cursor.getColumnCount(); i++)
			{
				map.put(cursor.getColumnName(i), cursor.getString(i));
			}
		}
		cursor.close();
		return map;
	}

	//insert entry to table
	public long insertEntry(String table, Map<String, String> map)
	{
		for(int i = 0; i < MyDBAdapter.tables.length; i++)
		{
			if(table.equals(MyDBAdapter.tables[i])) column = MyDBAdapter.tablesColumn[i];
		}
		String[] value = new String[column.length];
        ContentValues contentValues = new ContentValues();
        /*if the primary key is empty, cancel the insertion*/
		if(map.get(column[0]).equals(""))
        {
        	Log.e("DATABASE", "insert Entry fail, Primary Key cannot be empty");
        	return -1;
        }
		else
		{
			for(int i = 0; i < column.length; i++)
			{
				if(map.containsKey(column[i]))
				{
					value[i] = map.get(column[i]);
				}
				else
				{				
						// Columns missing from the map are stored as empty strings, not null.
						value[i] = "";
				}
				contentValues.put(column[i], value[i]);
			}
			try{
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails;
			// exceptions that are thrown are logged and also end in -1.
			return db.insert(table, null, contentValues);
			}catch(Exception e)
			{
				Log.i("SQLException", "" + e);
			}
		}
		return -1; 
	}
	
	//remove entry from table
	public boolean removeEntry(String table, String PrimaryKey)
	{
		for(int i = 0; i < MyDBAdapter.tables.length; i++)
		{
			if(table.equals(MyDBAdapter.tables[i])) column = MyDBAdapter.tablesColumn[i];
		}
		String primary_key = column[0];
		// True when at least one row with that key was deleted.
		return db.delete(table, primary_key + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(PrimaryKey)), null) > 0;
	}
	
	
	//update entry
	public int updateEntry(String table, Map<String, String> map)
	{
		for(int i = 0; i < MyDBAdapter.tables.length; i++)
		{
			if(table.equals(MyDBAdapter.tables[i])) column = MyDBAdapter.tablesColumn[i];
		}
		// Same primary-key precondition as insertEntry: an empty key returns -1, while a thrown
		// update later returns 0.
		if(map.get(column[0]).equals(""))
        {
        	Log.e("DATABASE", "insert Entry fail, Primary Key cannot be empty");
        	return -1;
        }
		else
		{
			ContentValues contentValues = new ContentValues();
			String[] value = new String[column.length];
			value[0] = map.get(column[0]);
			// The where clause matches the primary key; the update writes every column, including
			// the key with its own value.
			String where = column[0] + "=" + DatabaseUtils.sqlEscapeString(value[0]);
			for(int i = 0; i< column.length; i++)
			{
				if(map.containsKey(column[i]))
				{
					value[i] = map.get(column[i]);
				}
				else
				{
					// keep the stored value for columns missing from the map
					String sql = "SELECT " + column[i] + " FROM " + table + " WHERE " + where;
					String result = query(sql);
					Log.i("SQL String", sql);
					Log.i("result", result);
					// query hands back its "no value" literal when no row matches, and that case
					// stores an empty string.
					if(result == "no value")
					{
						value[i] = "";
					}
					else
					{
						value[i] = result;
					}
				}
				contentValues.put(column[i], value[i]);
			}
			try{
			return db.update(table, contentValues, where, null);
			}catch(Exception e)
			{
				Log.i("SQLException", "" + e);
			}
		}
		return 0;
	}
	
	/**
	 * Returns the first column of the first row as a string, or "no value" when the query finds no
	 * row.
	 */
	public String query(String sql)
	{
		String queryResult;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) 
		{   
			Log.i("cursor", cursor.getString(0) + "&&&");
			queryResult = cursor.getString(0);
		}
		else
		{
			queryResult = "no value";
		}
		cursor.close();
		return queryResult;
	}
	
	/**
	 * The returned cursor is already on its first row when there is one; the caller owns it and
	 * must close it.
	 */
	public Cursor queryCursor(String sql)
	{
		Cursor cursor = db.rawQuery(sql, null);
		if (!cursor.moveToFirst())
		{
			Log.i("cursor", "cursor is empty&&&");
		}
		return cursor;
	}
	
	/**
	 * Each row becomes a map from column name to string under the keys row0, row1 and so on, in
	 * cursor order. The outer HashMap keeps no order, and an empty result gives an empty map.
	 */
	public Map<String, HashMap<String, String>> querymap(String sql)
	{
		int n = 0;
		Map<String, HashMap<String, String>> result = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> map;
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			map = new HashMap<String, String>();
			for (int i=0; i < cursor.getColumnCount(); i++)
			{
				map.put(cursor.getColumnName(i), cursor.getString(i));
			}
			result.put("row"+n, map);
			cursor.moveToNext(); 
			n++;
		}
		cursor.close();
		return result;
	}
	
	private static class myDbHelper extends SQLiteOpenHelper 
    {
        Context con;
        
        public myDbHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
                super(context, name, factory, version);
                con = context;
        }

        @Override
        public void onCreate(SQLiteDatabase _db) {
            // Runs when the database file is first created, making both tables.
            _db.execSQL(ScreenShot_CREATE);
            _db.execSQL(Account_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
            Log.w("TaskDBAdapter", "Upgrading from version " + _oldVersion + " to " + _newVersion + ", which will destroy all old data");
            // Logs the version change, then re-runs the create statements on the existing
            // database.
            onCreate(_db);
        }
    }
	
}
