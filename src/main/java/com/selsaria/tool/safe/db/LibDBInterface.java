/*
 * Declares two callbacks: one turns an object into SQL text, and one builds an object from the
 * current cursor row.
 */
package com.selsaria.tool.safe.db;

import android.database.Cursor;

public class LibDBInterface {

	interface DBOperator<T> {
		String gen(T t);
	}

	interface DBFetcher<T> {
		T fetch(Cursor cursor);
	}
}
