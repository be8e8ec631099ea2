// Stand-in for LitePal (org.litepal): the query built by LitePal.where(...), run on the model's
// table in the platform SQLite.
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.util.Arrays;

public class FluentQuery {
    private final String selection;
    private final String[] args;

    FluentQuery(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            selection = null;
            args = null;
        } else {
            selection = conditions[0];
            args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        }
    }

    /** The first row (lowest id) that matches, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = Tables.tableFor(db, modelClass);
        Cursor cursor = db.query(table, null, selection, args, null, null, "id", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = Tables.newInstance(modelClass);
            Tables.fill(model, cursor);
            if (model instanceof LitePalSupport) {
                Tables.setBaseObjId((LitePalSupport) model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            }
            return model;
        } finally {
            cursor.close();
        }
    }
}
