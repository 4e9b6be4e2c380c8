package com.solderio.db;

import android.net.Uri;

import java.util.Map;

/**
 * 一张表的描述：表名、Uri、列名到类型的映射
 */
public abstract class DatabaseColumn {

	public abstract String getTableName();

	public abstract Uri getTableContent();

	protected abstract Map<String, String> getTableMap();

	/** 由列映射拼出建表语句 */
	String getCreateSql() {
		StringBuilder sql = new StringBuilder("create table if not exists " + getTableName() + "(");
		for (Map.Entry<String, String> column : getTableMap().entrySet()) {
			sql.append(column.getKey()).append(' ').append(column.getValue()).append(',');
		}
		sql.setCharAt(sql.length() - 1, ')');
		return sql.toString();
	}
}
