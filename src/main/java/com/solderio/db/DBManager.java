/*
 * Keeps one shared DBManager per process that holds the app's DBHelper and a readable
 * SQLiteDatabase opened when the manager is built. Callers get it through geDBDbManager, and only
 * the Context from the first call is kept.
 */
package com.solderio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
	/**
	 * @category 定义private static的变量mDBManagerInstance，在第一次获取时创建
	 * */
	private static DBManager mDBManagerInstance = null;
	private Context mContext = null;
	private DBHelper dbHelper = null;
	private SQLiteDatabase mSQLiteDB;
	/**
	 * @category 构造函数，初始化 定义参数 ，定义DBHelper
	 * */
	private DBManager(Context context) {
		mContext = context;
		// dbHelper is still null in a new instance, so this branch runs on every construction.
		if (null == dbHelper) {
			dbHelper = DBHelper.getInstance(context);
			// The database is opened here, at construction, rather than on first use.
			mSQLiteDB = dbHelper.getReadableDatabase();
		}
	}

	/**
	 * @category 初始化DBManager
	 * @param context
	 * @return DBManager
	 * */
	public static DBManager geDBDbManager(Context context) {
		if (null == mDBManagerInstance) {
			mDBManagerInstance = new DBManager(context);
		}
		return mDBManagerInstance;
	}

	
	
}
