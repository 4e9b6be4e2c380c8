/*
 * Describes the AL_MAP table to the DatabaseColumn base class: its table name, content URI and
 * column definitions. The static block fills the column map once, when the class loads, and every
 * instance returns that same shared map from getTableMap.
 */
package com.solderio.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class DBMap extends DatabaseColumn{
	public static final String TABLE_NAME = "AL_MAP";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.valretec.baby.wxapi.private/AL_MAP");
	public static final String UPDATE_TIME="update_time";
	public static final String MAPSEARCHTEXT="searchtext";
	public static final String LatLng="latlng";

	/**
	 * Maps each column name to the type text used for it; a HashMap keeps no column order.
	 */
	private static final Map<String, String> mColumnMap = new HashMap<String, String>();
	static {
		// The autoincrement _id key is declared here and has no constant of its own.
		mColumnMap.put("_id", "integer primary key autoincrement");
		mColumnMap.put(UPDATE_TIME, "localtime");
		mColumnMap.put(MAPSEARCHTEXT, "localtime");
		mColumnMap.put(LatLng, "text not null");
	}

	public DBMap() {
		super();
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public Uri getTableContent() {
		return CONTENT_URI;
	}

	@Override
	protected Map<String, String> getTableMap() {
		return mColumnMap;
	}

}
