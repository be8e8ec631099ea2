/*
 * Runs SQL on the safe_catalog table through DaoBase's query and execute helpers and maps rows to
 * CatalogInfo with rowMapper. Every public method is synchronized on the single instance, so
 * reading the next position and the insert that uses it cannot interleave with another add.
 * getInstance borrows FileRepository's helper, so deleting a folder can first remove its files in
 * the same database.
 */
package com.velvafen.safe.dao;

import android.content.ContentValues;

import com.velvafen.safe.MyApplication;
import com.velvafen.safe.bean.Catalog;
import com.velvafen.safe.bean.CatalogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's folders (table safe_catalog beside the hidden files), listed by position. In decoy
 * mode (MyApplication.isPoseMode, set by the lock screen on the decoy PIN) no real folder is
 * listed.
 */
public class CatalogManager extends DaoBase {
    /**
     * The column order here must match rowMapper's indexes 0 to 4. The trailing space lets a where
     * or order by clause be appended directly.
     */
    private static final String COLUMNS = "SELECT id,name,catalog,position,time FROM safe_catalog ";

    private final CursorMapper<CatalogInfo> rowMapper = (cursor) -> {
        CatalogInfo info = new CatalogInfo();
        info.setId(cursor.getInt(0));
        info.setName(cursor.getString(1));
        info.setCatalogInt(cursor.getInt(2));
        info.setPosition(cursor.getInt(3));
        info.setTime(cursor.getLong(4));
        return info;
    };

    private static CatalogManager instance;

    /**
     * The first call sets dbHelper from FileRepository before returning the instance, so every
     * later query goes to that database.
     */
    public static CatalogManager getInstance() {
        if (instance == null) {
            instance = new CatalogManager();
            // one helper (one database) for files and folders
            instance.dbHelper = FileRepository.getInstance().dbHelper;
        }
        return instance;
    }

    private boolean isPoseMode() {
        // The null check lets this run before the application's onCreate, in which case decoy mode
        // counts as off.
        return MyApplication.getInstance() != null && MyApplication.getInstance().isPoseMode;
    }

    /**
     * Appends the folder at the end of the list and writes the new id back into catalogInfo.
     */
    public synchronized void addCatalog(CatalogInfo catalogInfo) {
        long time = System.currentTimeMillis();
        catalogInfo.setTime(time);
        // Stored positions 0, 1 and 4 give 5 for the new folder; an empty table gives 0 through
        // ifnull(..., −1) + 1.
        catalogInfo.setPosition(nextPosition());
        ContentValues values = new ContentValues();
        values.put("name", catalogInfo.getName());
        values.put("catalog", catalogInfo.getCatalogInt());
        values.put("position", catalogInfo.getPosition());
        values.put("time", String.valueOf(time));
        try {
            // insert returns the new row id, or −1 on failure, and that value is written into
            // catalogInfo. If an exception is thrown, the id is left unchanged.
            catalogInfo.setId((int) helper().getWritableDatabase().insert("safe_catalog", null, values));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int nextPosition() {
        List<Integer> max = query("SELECT ifnull(max(position), -1) FROM safe_catalog", cursor -> cursor.getInt(0));
        return max.isEmpty() ? 0 : max.get(0) + 1;
    }

    /**
     * Rename.
     */
    public synchronized void updateCatalog(CatalogInfo catalogInfo) {
        execute("update safe_catalog set name = ? where id = ?", catalogInfo.getName(), catalogInfo.getId());
    }

    /**
     * Stores each folder's index in the list as its position; folders no longer stored are skipped.
     */
    public synchronized void updateOrder(List<CatalogInfo> catalogs) {
        // Works on a copy of the list, so changes to the caller's list during the loop cannot
        // shift the indexes. The CatalogInfo objects themselves are shared and receive their new
        // positions too.
        List<CatalogInfo> list = new ArrayList<>(catalogs);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setPosition(i);
            // An id with no stored row updates nothing, which is how removed folders are skipped.
            execute("update safe_catalog set position = ? where id = ?", i, list.get(i).getId());
        }
    }

    /**
     * Deletes the folder together with its hidden files.
     */
    public synchronized void deleteCatalog(CatalogInfo catalogInfo) {
        // The files are removed before the folder row. If removing the row then fails, the folder
        // stays behind with no files rather than files being left without a folder.
        FileRepository.getInstance().deleteFilesInCatalog(catalogInfo.getId());
        execute("delete from safe_catalog where id = ?", catalogInfo.getId());
    }

    /**
     * All folders by position, never null.
     */
    public synchronized List<CatalogInfo> getCatalogList() {
        // Decoy mode returns a new empty list on every call, so callers may add to it.
        if (isPoseMode()) {
            return new ArrayList<>();
        }
        // id breaks ties between equal positions, so the order stays stable.
        return query(COLUMNS + "order by position, id", rowMapper);
    }

    /**
     * The folders of one kind by position.
     */
    public synchronized List<CatalogInfo> getCatalogs(Catalog catalog) {
        if (isPoseMode()) {
            return new ArrayList<>();
        }
        // The kind is stored and matched by its enum ordinal, so reordering Catalog's constants
        // would change which folders match.
        return query(COLUMNS + "where catalog = ? order by position, id", rowMapper, String.valueOf(catalog.ordinal()));
    }
}
