// Stand-in for LitePal (org.litepal): the entry points the app calls (initialize, getDatabase,
// where(...).findFirst). The data live in one platform SQLite database, a table per model class.
package org.litepal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {
    /**
     * A fixed name in this stub; LitePal takes the database name, version and class list from
     * assets/litepal.xml, which this stub never reads.
     */
    static final String DB_NAME = "litepal.db";

    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static SQLiteDatabase database;

    /** Remembers the context; a different one (a new process, a new test) closes the old database. */
    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context && database != null) {
            database.close();
            database = null;
        }
        context = app;
    }

    /** Opens (creating when needed) the database; initialize must have run first. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            Tables.reset();
        }
        return database;
    }

    /** conditions[0] is the WHERE clause with '?' placeholders, the rest are its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }
}
