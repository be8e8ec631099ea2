// Stand-in for LitePal (org.litepal): base class of the stored models. save() inserts the object
// as a row of its class's table (or updates the row it was read from / saved as).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.Tables;

import java.lang.reflect.Field;

public class LitePalSupport {

    /** Row id of this object in its table; 0 while it has not been saved or read. */
    long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts the object (or updates its row when it has one). Returns false when the database
     * refuses it, e.g. a value of a unique column that is already stored.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = Tables.tableFor(db, getClass());
            ContentValues values = new ContentValues();
            for (Field field : Tables.columnFields(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    if (isSaved()) {
                        values.putNull(field.getName());
                    }
                    // on insert a null is left out, so the column's default applies
                    continue;
                }
                Tables.putValue(values, field.getName(), value);
            }
            if (isSaved()) {
                int rows = db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
                if (rows > 0) {
                    return true;
                }
            }
            long id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}
