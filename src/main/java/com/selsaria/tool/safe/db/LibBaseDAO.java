/*
 * Adapts the DaoBase query and execute helpers to the library's DAOs. Each subclass assigns
 * mDBHelper, helper() hands it to DaoBase, and SQL then runs through executeUpdate and
 * getFetcherList.
 */
package com.selsaria.tool.safe.db;

import android.database.sqlite.SQLiteOpenHelper;

import com.velvafen.safe.dao.DaoBase;

import java.util.List;

/**
 * Base of the library's DAOs: the app's DaoBase run on the library's own database
 * (LibDBHelper, file LibConfig.DB_PATH). Errors are printed and reported as false / an empty list.
 */
public abstract class LibBaseDAO extends DaoBase {
	/**
	 * Null until a subclass assigns it; helper() returns it as it stands.
	 */
	protected LibDBHelper mDBHelper;

	@Override
	protected SQLiteOpenHelper helper() {
		return mDBHelper;
	}

	protected boolean executeUpdate(String sql) {
		return execute(sql);
	}

	protected <T> List<T> getFetcherList(String sql, LibDBInterface.DBFetcher<T> fetcher) {
		return query(sql, fetcher::fetch);
	}
}
