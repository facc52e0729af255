/*
 * Creates and upgrades the SQLite file profile.db, which holds the profile table FTSprofile.
 * SQLiteOpenHelper calls onCreate when the file has no schema yet. It calls onUpgrade when the
 * stored version is below DATABASE_VERSION, and that method drops the table, losing every saved
 * profile, before running onCreate again.
 */
package com.torlanix.ibio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "ProfileDatabase";
    private static final String DATABASE_NAME = "profile.db";
    private static final int DATABASE_VERSION = 4;

	/**
	 * AUTOINCREMENT keeps the ids of deleted rows from being handed out again.
	 */
	public static final String ID_COLUMN =  "[_id] INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL";
	/**
	 * name is UNIQUE, so inserting a name that already exists, or renaming a row to one, makes the
	 * statement fail with an SQLException.
	 */
	public static final String PROFILE_COLUMNS = "[name] VARCHAR(20)  UNIQUE NOT NULL,"+
											"[birthday] VARCHAR(10)  NOT NULL,"+
											"[gender] INTEGER  NOT NULL,"+
											"[note] VARCHAR(64) NULL";
    
    private static final String PROFILE_TABLE = "FTSprofile";
    private static final String PROFILE_TABLE_CREATE =
                "CREATE TABLE IF NOT EXISTS " + PROFILE_TABLE +  "(" +
                ID_COLUMN + ", " +
                PROFILE_COLUMNS +
                ");";
    
    public DatabaseHelper(Context context, String dbname, SQLiteDatabase.CursorFactory factory, int version) {
    	super(context, DATABASE_NAME, null, DATABASE_VERSION);
    	}
    
    private SQLiteDatabase mDatabase;
    
        
    /**
     * Creates a database. This will be called by the parent class when the database
     * does not yet exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	mDatabase=db;
        mDatabase.execSQL(PROFILE_TABLE_CREATE);
    	
    }    
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + PROFILE_TABLE);
        onCreate(db);
    }
 
 
}
