/*
 * Shared constants (a version string, two 30000 timeouts, preference file name and keys, integer
 * type codes and short codes) plus small helpers. An instance opens the private preferences file
 * once, in its constructor, and exposes it through sp. getCacheDir builds a nested cache folder on
 * external storage, and getStringDateFromDate formats a date as year-month-day.
 */
package com.mirerio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
	public  final static String GHVER = "1.2.5";
	public final static int REQUEST_TIMEOUT = 30000;
	public final static int SO_TIMEOUT = 30000;
	public static final String SHAREDPREFERENCES_NAME = "SP";
	public static final String KEY_APP_ACTIVITY = "app_activity";
	public static final String KEY_DAY_ACTIVITY = "day_activity";
	public static final String KEY_AU_END_URL = "kaeu";
	public static final String KEY_LAST_USERINFO_UPDATE_PRE = "luu";
	/**
	 * The type codes are boxed Integer values and are not contiguous (1, 6, 19, 90, 92 to 98, 100,
	 * 101, 103, 106), so any code that maps them has to match exact values.
	 */
	public static final Integer TYPE_ADMOB = 1;
	public static final Integer TYPE_MILLENNIAL = 6;
	public static final Integer TYPE_BAIDU = 19;
	public static final Integer TYPE_DOMOB = 92;
	public static final Integer TYPE_WIYUN = 93;
	public static final Integer TYPE_SMARTMAD = 94;
	public static final Integer TYPE_YOUMI = 95;
	public static final Integer TYPE_WOOBOO = 96;
	public static final Integer TYPE_ADCHINA = 97;
	public static final Integer TYPE_CASEE = 98;
	public static final Integer TYPE_VPON = 90;
	public static final Integer TYPE_ADWO = 100;
	public static final Integer TYPE_INMOBI = 101;
	public static final Integer TYPE_MOBISAGE = 103;
	public static final Integer TYPE_MOBWIN = 106;
	public static final String CACHE_NAME_FILE = "0820";
	public static final String CLIENT="2";
	/**
	 * Opened in MODE_PRIVATE, so only this app's own code can read or write the file.
	 */
	public SharedPreferences sp;

	/**
	 * sp is an instance field, so it is still null here and the preferences are always opened.
	 */
	public Utils(Context context){

		if(sp==null)
			sp = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
	}
	/**
	 * Returns the absolute cache path, ending in a slash, when external storage is mounted, and
	 * null otherwise, so callers must handle null.
	 */
	public static String getCacheDir  (){

		if (Environment.getExternalStorageState().equals(  
				Environment.MEDIA_MOUNTED)) {
			String dir=Environment.getExternalStorageDirectory().getPath()+"/MireRio/.Pro/cache/";  
			File   cachedir      =   new   File(dir );

			// The levels are created one at a time, top down, because File.mkdir makes only the
			// last folder and fails if its parent is missing.
			if (! cachedir .exists () ){   
				File guoheFile = new File(Environment.getExternalStorageDirectory().getPath()+"/MireRio/");
				if(!guoheFile.exists()){
					boolean rst = guoheFile.mkdir();
					Logger.i("Create cache dir : " + guoheFile.getPath() + (rst ? " suc" : " failed")  );
				}
				File proFile = new File(Environment.getExternalStorageDirectory().getPath()+"/MireRio/.Pro/");
				if(!proFile.exists()){
					boolean rst = proFile.mkdir();
					Logger.i("Create cache dir : " + proFile.getPath() + (rst ? " suc" : " failed")  );
				}
				boolean  rst = cachedir.mkdir()  ;
				Logger.i("Create cache dir " + cachedir.getPath() + (rst ? " suc" : " failed")  );
			} 
			// The path is returned even when a mkdir failed, because each result is only logged.
			return dir;
		}else{
			return null;
		}
	}
	public static String getStringDateFromDate(Date date){
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// callers; for example, 5 March 2012 gives "2012-03-05".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
}
