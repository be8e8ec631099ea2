/*
 * Keeps the vault's hidden-file rows and moves the files themselves in and out of the data folder.
 * Adding a file renames it to a hashed name and inserts a row. Restoring renames it back and
 * deletes the row, and deleting removes both. All SQL runs through a lazily created singleton
 * whose DbHelper is bound to the application context, and most methods lock on that instance.
 * Reads come back newest first and are turned into FileInfo objects by rowMapper.
 */
package com.velvafen.safe.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvafen.safe.MyApplication;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.util.FileUtil;
import com.velvafen.safe.util.Md5Util;
import com.velvafen.safe.util.StoragePaths;
import com.selsaria.tool.util.StringUtil;

import java.io.File;
import java.util.List;

public class FileRepository extends DaoBase {
	/**
	 * Column indexes follow the select list in queryAll and queryByCatalog (id, catalogId, type,
	 * size, duration, name, path, originalPath, albumPath, artist, time); reordering that list
	 * shifts every field.
	 */
	private CursorMapper<FileInfo> rowMapper = (cursor) -> {
		FileInfo fileInfo = new FileInfo();
		fileInfo.setId(cursor.getInt(0));
		fileInfo.setCatalogId(cursor.getInt(1));
		fileInfo.setTypeInt(cursor.getInt(2));
		// size and duration are REAL columns read back as long, so any fraction is cut off.
		fileInfo.setSize(cursor.getLong(3));
		fileInfo.setDuration(cursor.getLong(4));
		fileInfo.setName(cursor.getString(5));
		fileInfo.setPath(cursor.getString(6));
		fileInfo.setOriginalPath(cursor.getString(7));
		fileInfo.setAlbumPath(cursor.getString(8));
		fileInfo.setArtist(cursor.getString(9));
		// time holds millis written as text; getLong converts numeric text, so values written by
		// insertFile and markViewed come back as the same number.
		fileInfo.setTime(cursor.getLong(10));
		return fileInfo;
	};

	private static FileRepository instance;

	/**
	 * The first call creates the shared instance and its DbHelper on the application context;
	 * later calls reuse both.
	 */
	public static FileRepository getInstance() {
		if (instance == null) {
			instance = new FileRepository();
			// The helper goes into DaoBase's field, which execute and query reach through
			// helper(); methods here that use dbHelper directly share the same object.
			instance.dbHelper = new DbHelper(MyApplication.getContext());
		}
		return instance;
	}


	/**
	 * Errors are printed and swallowed, so callers get no failure signal. The time column always
	 * gets the current time, not fileInfo's time.
	 */
	public synchronized void insertFile(FileInfo fileInfo) {
		try {
			// The four numeric fields are spliced into the SQL text. The six placeholders take the
			// array in order: name, path, originalPath, albumPath, artist, then the current millis
			// as text.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// text columns are bound as parameters; a null value is stored as the text "null"
			db.execSQL("insert into safe_encrypt_password (catalogId,type,size,duration,name,path,originalPath,albumPath,artist,time)values("
					+fileInfo.getCatalogId()+", "
					+fileInfo.getTypeInt()+", "
					+fileInfo.getSize() +", "
					+fileInfo.getDuration() +", "
					+"?,  ?,  ?,  ?,  ?,  ?) ",
					new Object[]{
							String.valueOf(fileInfo.getName()),
							String.valueOf(fileInfo.getPath()),
							String.valueOf(fileInfo.getOriginalPath()),
							String.valueOf(fileInfo.getAlbumPath()),
							String.valueOf(fileInfo.getArtist()),
							String.valueOf(System.currentTimeMillis())});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The source is moved by rename into the data directory, not copied, under an md5 of path plus
	 * current millis. For example, "/sdcard/a.mp3" at 1700000000000 hashes
	 * "/sdcard/a.mp31700000000000". If the rename fails, nothing is recorded.
	 */
	public void addFile(FileInfo source, CatalogInfo catalogInfo) {
		FileInfo target = new FileInfo();
		File file = new File(source.getPath());
		// dataFilesDirPath is joined by plain concatenation, so it must end with a separator.
		String newPath = StoragePaths.dataFilesDirPath + Md5Util.md5(source.getPath() + System.currentTimeMillis());
		File newFile = new File(newPath);
		// Returning here leaves the source where it was and writes no row. addFile returns void,
		// so the caller gets no sign that the rename failed.
		if (!file.renameTo(newFile)) return;
		target.setName(source.getName());
		// Only sources with an album path get a copied cover. Otherwise albumPath stays unset and,
		// through String.valueOf in insertFile, is stored as the text null.
		if (StringUtil.isNotEmpty(source.getAlbumPath())) {
			// Album art is copied rather than moved. Its name is hashed again, so it can differ
			// from the data file's hash if the clock ticks in between.
			String albumPath = StoragePaths.audioDirPath + Md5Util.md5(source.getPath() + System.currentTimeMillis());
			FileUtil.copyFile(source.getAlbumPath(), albumPath);
			target.setAlbumPath(albumPath);
		}
		target.setCatalogId(catalogInfo.getId());
		target.setType(source.getType());
		target.setSize(source.getSize());
		target.setPath(newPath);
		target.setArtist(source.getArtist());
		// file still holds the source path, which restoreFile later uses as the destination.
		target.setOriginalPath(file.getPath());
		target.setDuration(source.getDuration());
		// The row is written last, after the file has already moved. insertFile swallows its
		// errors, so a failed insert here leaves the moved file in the data folder with no row
		// pointing at it.
		insertFile(target);
	}

	/**
	 * A null or empty list does nothing.
	 */
	public void encryptFiles(List<FileInfo> files, CatalogInfo catalogInfo) {
		// Each file is handled on its own, so a failed rename skips only that file and the loop
		// goes on.
		if (files != null && files.size() > 0) {
			for (FileInfo file : files) {
				addFile(file, catalogInfo);
			}
		}
	}

	/**
	 * restoreFile is synchronized too, and the lock is reentrant, so holding it across the loop
	 * keeps other repository calls out until every file has been tried. A null list throws, unlike
	 * in encryptFiles.
	 */
	public synchronized void restoreFiles(List<FileInfo> files) {
		for (FileInfo file : files) {
			restoreFile(file);
		}
	}

	/**
	 * Tries the original location first, then the restore directory under the same file name. The
	 * row is deleted and the media scanned only after a move succeeds; on false the row stays.
	 */
	public synchronized boolean restoreFile(FileInfo file) {
		File oldFile = new File(file.getPath());
		File newFile = new File(file.getOriginalPath());
		// originalPath must contain a folder: a bare name gives a null parent, and new File(null)
		// throws.
		File dir = new File(newFile.getParent());
		// The original folder is recreated if it was removed after the file was hidden, so the
		// first rename has a folder to land in.
		if (!dir.exists()) dir.mkdirs();
		String path = file.getOriginalPath();
		boolean ret = oldFile.renameTo(new File(path));
		if (!ret) {
			// the original location failed, fall back to the restore directory
			path = StoragePaths.restoreDirPath;
			dir = new File(path);
			if (!dir.exists()) dir.mkdirs();
			// restoreDirPath must end with a separator for the name to land inside it.
			path += newFile.getName();
			// Example: originalPath /sdcard/Music/a.mp3. If the file cannot be moved back there,
			// it is renamed to restoreDirPath followed by a.mp3.
			ret = oldFile.renameTo(new File(path));
			if (ret) {
				FileUtil.scanMediaFile(path);
				// deleteRecord's result is ignored, so this still returns true even if the row
				// could not be deleted.
				deleteRecord(file);
				return true;
			} else {
				return false;
			}
		} else {
			FileUtil.scanMediaFile(path);
			deleteRecord(file);
			return true;
		}
	}

	public synchronized void deleteFilesInCatalog(int catalogId) {
		// Reads the catalog's rows first, then deletes each file and its row; the safe_catalog row
		// itself is not touched here.
		List<FileInfo> files = queryByCatalog(catalogId);
		if (files != null && files.size() > 0) {
			deleteFiles(files);
		}
	}

	/**
	 * The row is removed even if the file is already gone or its delete fails.
	 */
	public synchronized void deleteFiles(List<FileInfo> files) {
		for (FileInfo file : files) {
			File storedFile = new File(file.getPath());
			if (storedFile.exists()) storedFile.delete();
			deleteRecord(file);
		}
	}

	public synchronized boolean deleteRecord(FileInfo file) {
		// Runs through DaoBase.execute, which returns false only when execSQL throws. An id that
		// matches no row deletes nothing and still returns true.
		String sql = "delete from safe_encrypt_password  where id = " + file.getId();
		return execute(sql);
	}

	/**
	 * Returns 0 on any error.
	 */
	public synchronized int getFileCount() {
		int count = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery("SELECT count(*) FROM safe_encrypt_password", null);
			// count(*) always yields exactly one row, so moveToFirst has a row to read even on an
			// empty table, and the result is then 0.
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return count;
	}

	public synchronized int countInCatalog(int catalogId) {
		int count = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getWritableDatabase();
			// A catalog with no rows gives 0, the same value returned on an error.
			cursor = db.rawQuery("SELECT count(*) FROM safe_encrypt_password where catalogId = "+catalogId, null);
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Newest first by time, so updateTime moves a file to the top.
	 */
	public synchronized List<FileInfo> queryAll(){
		// The TIMESTAMP column type has numeric affinity in SQLite, so the millis text is stored
		// as an integer and this sort is numeric. Rows with equal times have no fixed order.
		String sql = "SELECT id,catalogId,type,size,duration,name,path,originalPath,albumPath,artist,time FROM safe_encrypt_password order by time desc" ;
		return query(sql, rowMapper);
	}
	public synchronized List<FileInfo> queryByCatalog(int catalogId){
		String sql = "SELECT id,catalogId,type,size,duration,name,path,originalPath,albumPath,artist,time FROM safe_encrypt_password where catalogId = " + catalogId +" order by time desc" ;
		return query(sql, rowMapper);
	}

	/**
	 * Only the row changes. Files from every catalog share the data folder, so the stored file
	 * stays where it is, and nothing checks that the catalog exists.
	 */
	public void moveFile(FileInfo file, CatalogInfo catalogInfo) {
		String sql = "update safe_encrypt_password set " +
				" catalogId = " + catalogInfo.getId() +
				" where id = " + file.getId();
		execute(sql);
	}
	/**
	 * Stores millis as quoted text; rowMapper reads it back with getLong.
	 */
	public void markViewed(FileInfo file) {
		// This overwrites the time written at insert, so the time a file was added is not kept
		// anywhere.
		String sql = "update safe_encrypt_password set " +
				" time = '" + System.currentTimeMillis() + "'" +
				" where id = " + file.getId();
		execute(sql);
	}

}
