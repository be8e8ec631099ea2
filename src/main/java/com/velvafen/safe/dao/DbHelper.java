/*
 * Opens or creates the vault's SQLite file at a fixed storage path and creates both tables the
 * first time it is opened. FileRepository reaches the database through DaoBase.
 */
package com.velvafen.safe.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvafen.safe.util.StoragePaths;

import java.io.File;

/**
 * The vault's database, kept with the hidden files at StoragePaths.databaseFilePath so that it
 * outlives a reinstall: the hidden files (safe_encrypt_password) and their folders (safe_catalog).
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * time holds epoch milliseconds written as text; the row mapper reads it back with getLong.
     */
    private static final String FILE_TABLE = "CREATE TABLE IF NOT EXISTS safe_encrypt_password (id INTEGER PRIMARY KEY AUTOINCREMENT, catalogId INT, type INT, size REAL, duration REAL, name TEXT, path TEXT, originalPath TEXT, albumPath TEXT, artist TEXT, time TIMESTAMP)";
    /**
     * catalogId in safe_encrypt_password is a plain INT with no foreign key to safe_catalog.id, so
     * nothing in the schema keeps the two tables in step.
     */
    private static final String CATALOG_TABLE = "CREATE TABLE IF NOT EXISTS safe_catalog (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, catalog INT, position INT, time TIMESTAMP)";

    public static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        // A full path as the name puts the file there instead of the app's database folder.
        super(context, StoragePaths.databaseFilePath, null, DB_VERSION);
        // The folder is made after super() because Java requires super to come first. Only the
        // folder is ensured here; SQLiteOpenHelper creates the file itself when a database is
        // first requested.
        new File(StoragePaths.databaseFilePath).getParentFile().mkdirs();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created in the same onCreate call, so a freshly created file always has
        // both.
        db.execSQL(FILE_TABLE);
        db.execSQL(CATALOG_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
