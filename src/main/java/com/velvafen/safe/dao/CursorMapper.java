/*
 * Turns the cursor's current row into one item; DaoBase.query calls it once per row.
 */
package com.velvafen.safe.dao;

import android.database.Cursor;

/**
 * Maps the cursor's current row to one item (the library's LibDBInterface.DBFetcher plays the
 * same part).
 */
public interface CursorMapper<T> {
    T map(Cursor cursor);
}
