/*
 * Opens the SQLite database at LibConfig.DB_PATH and builds its one table, safe_encrypt, when the
 * database is first created; the version stays 1 and upgrading does nothing.
 */
package com.selsaria.tool.safe.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selsaria.tool.util.LibConfig;

public class LibDBHelper extends SQLiteOpenHelper {
	/**
	 * The SELECT queries in LibEncryptDAO list these columns in this same order, and its fetcher
	 * reads them by index 0 to 9.
	 */
	private static final String SAFE_ENCRYPT = "CREATE TABLE IF NOT EXISTS safe_encrypt (id integer primary key autoincrement , type int , size real , duration real , name text , path text , originalPath text , albumPath text , artist text , time timestamp )";

	public static final int DB_VERSION = 1;

	public LibDBHelper(Context context) {
		super(context, LibConfig.DB_PATH, null, DB_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SAFE_ENCRYPT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
