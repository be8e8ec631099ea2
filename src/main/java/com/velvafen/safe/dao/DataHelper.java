/*
 * Prepares the vault's storage folders and restores all hidden files. Both are static calls that
 * keep no state of their own.
 */
package com.velvafen.safe.dao;

import com.velvafen.safe.util.FileUtil;
import com.velvafen.safe.util.StoragePaths;

/**
 * Storage work of the vault: the hidden folders it needs, and restoring everything.
 */
public class DataHelper {

    /**
     * Makes the hidden folders of StoragePaths (data files, album art, database); run once storage
     * permission is held, before storage or database work.
     */
    public static void init() {
        FileUtil.createHiddenDir();
        FileUtil.ensureDir(StoragePaths.dataFilesDirPath);
        FileUtil.ensureDir(StoragePaths.audioDirPath);
        FileUtil.ensureDir(StoragePaths.dataDbDirPath);
    }

    /**
     * Moves every hidden file back (to its original place, else the restore folder); files that
     * cannot be moved keep their rows.
     */
    public static void restoreAll() {
        // queryAll is read once, newest first, and restoreFiles walks that snapshot. Each row is
        // deleted as its file is moved back, so a later queryAll lists only the files that could
        // not be moved.
        FileRepository.getInstance().restoreFiles(FileRepository.getInstance().queryAll());
    }
}
