/*
 * Wraps DatabaseHelper with the SQL that reads and writes FTSprofile rows, mapping them to and
 * from Profile objects by column position in the order _id, name, birthday, gender, note. Each
 * method asks the helper for the database on every call; SQLiteOpenHelper keeps the opened
 * instance, so the file is not reopened. Every reader closes its own cursor except
 * getScrollDataCursor, whose cursor belongs to the caller.
 */
package com.torlanix.ibio;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ProfileDBService {
	private static final String DATABASE_NAME = "profile";
    private static final int DATABASE_VERSION = 3;
    private DatabaseHelper dbOpenHelper = null;
    private static final String PROFILE_TABLE = "FTSprofile";
    private static final String ALL_FIELDS = "name,birthday,gender,note";
    
	public ProfileDBService(Context context) {
		    dbOpenHelper = new DatabaseHelper(context, DATABASE_NAME,null,
	                        DATABASE_VERSION);
	        }
	/**
	 * 保存记录
	 */
	public void save(Profile profile){
		// A name that is already stored breaks the UNIQUE constraint, and execSQL throws
		// SQLException.
		dbOpenHelper.getWritableDatabase().execSQL(
				"insert into "+PROFILE_TABLE+"("+ALL_FIELDS+") values (?,?,?,?)", 
				new Object[]{profile.getName(),profile.getBirthday(),profile.getGender(),profile.getNote()});
		
	}

	/**
	 * 更新记录
	 */
	public void update(Profile profile){
		// The row is matched on profile.getId(); an id with no row updates nothing and raises no
		// error.
		dbOpenHelper.getWritableDatabase().execSQL(
				"update "+PROFILE_TABLE+
				" set name=?,birthday=?,gender=?,note=? where _id=?", 
				new Object[]{profile.getName(),profile.getBirthday(),profile.getGender(),profile.getNote(),profile.getId()});
	}
	
	/**
	 * 删除一个或多个配置记录
	 */
	public void delete(Integer... id){ 
		// Builds one placeholder per id: three ids give "?,?,?" once the trailing comma is
		// removed. No ids means no statement is run.
		if(id.length>0){ 
			StringBuffer sb = new StringBuffer(); 
			for(int i=0; i<id.length; i++){ 
				sb.append('?').append(','); 
			} 
			sb.deleteCharAt(sb.length()-1); 
			dbOpenHelper.getWritableDatabase().execSQL("delete from "+PROFILE_TABLE+" where _id in ("+sb+")", id);
		} 
	} 
	
	/**
	 * 获取profile
	 * @param profile_id
	 */
	public Profile find(int profile_id){
		SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(
				"SELECT _id,"+ALL_FIELDS+
				" FROM "+PROFILE_TABLE+" WHERE _id=?",
				new String[]{profile_id+""});
		// The finally block closes the cursor on both the found return and the null return.
		try {
			if(cursor.moveToFirst()){
				return new Profile(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getString(4));
			}
			return null;
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * 获取指定分页的数据
	 * @param startIndex  起始索引
	 * @param maxCount   分页大小
	 */
	public List<Profile> getScrollData(long startIndex, long maxCount){
		final String sql = "SELECT _id,"+ALL_FIELDS+" FROM "
							+PROFILE_TABLE+" LIMIT ?,?";
		// SQLite reads LIMIT a,b as offset a and count b, so (0, 100) returns the first 100 rows.
		String[] selectionArgs = {String.valueOf(startIndex), String.valueOf(maxCount)};
		Cursor cursor = dbOpenHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
		List<Profile> profiles = new ArrayList<Profile>();
		while(cursor.moveToNext()){
			Profile profile = new Profile(cursor.getInt(0), cursor.getString(1), 
					cursor.getString(2), cursor.getInt(3), cursor.getString(4));
			profiles.add(profile);
		}
		cursor.close();
		return profiles;
	}
	
	public Cursor getScrollDataCursor(long startIndex, long maxCount){
		final String sql = "SELECT _id,"+ALL_FIELDS+" FROM "
				+PROFILE_TABLE+" LIMIT ?,?";
		String[] selectionArgs = {String.valueOf(startIndex), String.valueOf(maxCount)};
		// The caller owns this cursor and must close it; ListProfilesActivity hands it to
		// startManagingCursor.
		return dbOpenHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
	}
	/**
	 * 获取当前配置记录的总数
	 */
	public long getCount(){ 
		// count(*) yields one row even for an empty table; the 0 return covers a cursor that has
		// no row.
		Cursor cursor = dbOpenHelper.getReadableDatabase().query(PROFILE_TABLE, new String[]{"count(*)"}, null, null, null, null, null); 
		try {
			if(cursor.moveToNext()){ 
				return cursor.getLong(0); 
			} 
			return 0; 
		} finally {
			cursor.close();
		}
	} 

}
