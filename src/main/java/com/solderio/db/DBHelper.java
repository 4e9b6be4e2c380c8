package com.solderio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库（搜索地点的历史记录等），全局一个实例
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "baby.db";
	private static final int DB_VERSION = 1;
	/** 所有的表 */
	private static final DatabaseColumn[] TABLES = { new DBMap() };
	private static DBHelper mInstance;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (DatabaseColumn table : TABLES) {
			db.execSQL(table.getCreateSql());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (DatabaseColumn table : TABLES) {
			db.execSQL("drop table if exists " + table.getTableName());
		}
		onCreate(db);
	}

	public void ExecSQL(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	public int update(String table, ContentValues values, String where, String[] whereArgs) {
		return getWritableDatabase().update(table, values, where, whereArgs);
	}

	/** 按 _id 删除一行 */
	public int delete(String table, int id) {
		return getWritableDatabase().delete(table, "_id=?", new String[] { String.valueOf(id) });
	}

	/** 清空表 */
	public int delete(String table) {
		return getWritableDatabase().delete(table, null, null);
	}

	public Cursor rawQuery(String sql, String[] args) {
		return getReadableDatabase().rawQuery(sql, args);
	}

	public void closeDb() {
		close();
	}
}
