/*
 * Runs SQL against whichever database helper() returns. execute reports any exception as false,
 * and query reports it by returning the rows mapped so far. Both methods are synchronized on the
 * DAO instance, so calls through one instance never overlap.
 */
package com.velvafen.safe.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the DAOs: runs a statement or a query on the helper's database. Errors are printed and
 * reported as false / an empty list. The library's LibBaseDAO has the same job (mDBHelper,
 * executeUpdate, getFetcherList); it can extend this class and return its own helper from
 * helper().
 */
public abstract class DaoBase {
    protected SQLiteOpenHelper dbHelper;

    /**
     * Both methods below reach the database only through this method, never through dbHelper
     * directly, so a subclass can override it to supply another helper.
     */
    protected SQLiteOpenHelper helper() {
        return dbHelper;
    }

    public synchronized boolean execute(String sql, Object... args) {
        try {
            SQLiteDatabase db = helper().getWritableDatabase();
            db.execSQL(sql, args);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rows mapped before an exception stay in the returned list, so a failure partway through
     * yields a partial list rather than an empty one. The cursor is closed in every case.
     */
    public synchronized <T> List<T> query(String sql, CursorMapper<T> mapper, String... args) {
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Even a read goes through getWritableDatabase, so the first query can also create the
            // database file.
            cursor = helper().getWritableDatabase().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                list.add(mapper.map(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
