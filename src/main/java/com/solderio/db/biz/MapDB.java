package com.solderio.db.biz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solderio.db.DBHelper;
import com.solderio.db.DBMap;
import com.solderio.utls.LogUtil;

/**
 * Access to the AL_MAP table through the shared DBHelper instance.
 */
public class MapDB{

	private DBHelper dbHelper;
	public MapDB( Context context) {
		dbHelper=DBHelper.getInstance(context);
	}
/**
 * 添加
 * @param mapsearchtext 搜索条件
 * @param latlng 经纬度
 */
	public void insertSQL(String mapsearchtext,String latlng) {
		// Only the search text and latlng are written; _id is assigned by SQLite. Each value is
		// quoted after escaping, so a value such as O'Hara is stored as written.
		String sql = "insert into "+DBMap.TABLE_NAME+"("+DBMap.MAPSEARCHTEXT+","+DBMap.LatLng+") values(" + "'" + escapeSql(mapsearchtext) + "','"
				+ escapeSql(latlng) + "')";
		LogUtil.all(sql);
		dbHelper.ExecSQL(sql);
	}
	// 转义单引号，防止拼接SQL时被注入
	private static String escapeSql(String value) {
		// A null value stays null and is concatenated as the text "null" inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}
/**
 * 修改搜索条件和经纬度
 * @param mapsearch 搜索条件
 * @param latlng 经纬度
 * @return 影响行数
 */
	public int updateSQL(String mapsearch,String latlng) {
		ContentValues values= new ContentValues();
		values.put(DBMap.MAPSEARCHTEXT, mapsearch);
		values.put(DBMap.LatLng, latlng);
		// Returns the number of rows whose search text matches the bound argument; zero means
		// nothing changed.
		int rows=dbHelper.update(DBMap.TABLE_NAME, values, DBMap.MAPSEARCHTEXT+"=?", new String[]{mapsearch+""});
		return rows;
	}
	public int deleteSQL(int map_id){
		return dbHelper.delete(DBMap.TABLE_NAME, map_id);
	}
	/**
	 * The overload without an id is passed only the table name.
	 */
	public int deleteSQL(){
		return dbHelper.delete(DBMap.TABLE_NAME);
	}
	public Cursor querySQL(String id) {
		// The id argument is not used; every row of the table is returned.
		String sql="select * from "+DBMap.TABLE_NAME;
		LogUtil.all(sql);
		// The caller owns the returned cursor and must close it.
		return dbHelper.rawQuery(sql, null);
	}
	public void dbClose(){
		dbHelper.closeDb();
	}
	/**
	 * Runs any statement unchanged on the shared helper.
	 */
	public void exeSql(String sql){
		dbHelper.ExecSQL(sql);
	}
}
