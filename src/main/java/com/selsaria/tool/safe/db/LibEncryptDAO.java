/*
 * Keeps files in a vault folder and their records in the safe_encrypt table through one shared
 * instance. Adding a file renames it into the vault under a hashed name, copies its album image
 * and inserts a row, and it moves the file back if the insert fails. The queries read rows newest
 * first, filtered by type, through one positional fetcher. Restoring moves a file to its original
 * path, or to a fallback folder, and only then drops its row.
 */
package com.selsaria.tool.safe.db;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.safe.bean.LibFileType;
import com.selsaria.tool.util.LibConfig;
import com.selsaria.tool.util.LibFileUtil;
import com.selsaria.tool.util.LibMD5Utils;
import com.selsaria.tool.util.StringUtil;

import java.io.File;
import java.util.List;

public class LibEncryptDAO extends LibBaseDAO {
	private static LibEncryptDAO mInstance;
	/**
	 * Maps a row by column position, so every SELECT here must list id, type, size, duration,
	 * name, path, originalPath, albumPath, artist, time in that order.
	 */
	private LibDBInterface.DBFetcher<LibFileInfo> ENCRYPT_FETCHER =
			cursor -> {
				LibFileInfo t = new LibFileInfo();
				t.setId(cursor.getInt(0));
				t.setTypeInt(cursor.getInt(1));

				t.setSize(cursor.getLong(2));
				t.setDuration(cursor.getLong(3));
				t.setName(cursor.getString(4));

				t.setPath(cursor.getString(5));
				t.setOriginalPath(cursor.getString(6));
				t.setAlbumPath(cursor.getString(7));

				t.setArtist(cursor.getString(8));
				// The stored value is System.currentTimeMillis() taken when addDB ran.
				t.setTime(cursor.getLong(9));
				return t;
			};

	/**
	 * Exceptions are only logged; the result tells whether the row was written.
	 */
	private synchronized boolean addDB(LibFileInfo safeFileInfo) {
		try {
			// text columns store missing values as the text "null"
			mDBHelper.getWritableDatabase().execSQL(
					"insert into safe_encrypt (type,size,duration,name,path,originalPath,albumPath,artist,time)values(?, ?, ?, ?, ?, ?, ?, ?, ?) ",
					new Object[]{
							safeFileInfo.getTypeInt(),
							safeFileInfo.getSize(),
							safeFileInfo.getDuration(),
							String.valueOf(safeFileInfo.getName()),
							String.valueOf(safeFileInfo.getPath()),
							String.valueOf(safeFileInfo.getOriginalPath()),
							String.valueOf(safeFileInfo.getAlbumPath()),
							String.valueOf(safeFileInfo.getArtist()),
							String.valueOf(System.currentTimeMillis())
					}
			);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * get the instance of the singleton of EncryptDAO.
	 *
	 * @return a instance of EncryptDAO
	 */
	public static LibEncryptDAO getInstance() {
		// The first call builds the instance and gives it a LibDBHelper on the app context, which
		// addDB and the queries use.
		if (mInstance == null) {
			mInstance = new LibEncryptDAO();
			mInstance.mDBHelper = new LibDBHelper(LibHelper.getAppContext());
		}
		return mInstance;
	}

	/**
	 * add the file info into our table and move the file to the encrypt folder
	 *
	 * @return whether the file was moved into the encrypt folder and recorded
	 */
	public boolean addFileInfo(LibFileInfo safeFileInfo) {
		LibFileInfo tempInfo = new LibFileInfo();
		File originalFile = new File(safeFileInfo.getPath());
		// The vault name is the MD5 of the name plus the current milliseconds, so the same name
		// added at different times gets different paths.
		String encryptPath =
				LibConfig.SAFE_FILE_PATH + LibMD5Utils.getMD5(safeFileInfo.getName() + System.currentTimeMillis());
		// The file is moved, not copied. When the rename fails, nothing is copied or recorded and
		// false is returned.
		boolean result = originalFile.renameTo(new File(encryptPath));
		if (result) {
			tempInfo.setName(safeFileInfo.getName());
			if (StringUtil.isNotEmpty(safeFileInfo.getAlbumPath())) {
				// Takes a fresh timestamp, so this name can differ from the file's vault name. The
				// album source is copied and stays in place.
				String encryptAlbumPath =
						LibConfig.SAFE_ALBUM_PATH + LibMD5Utils.getMD5(safeFileInfo.getName() + System.currentTimeMillis());
				LibFileUtil.copyFile(safeFileInfo.getAlbumPath(), encryptAlbumPath);
				tempInfo.setAlbumPath(encryptAlbumPath);
			}
			tempInfo.setType(safeFileInfo.getType());
			tempInfo.setSize(safeFileInfo.getSize());
			tempInfo.setPath(encryptPath);
			tempInfo.setArtist(safeFileInfo.getArtist());
			// Records the path as it was given, which restore later uses as the target.
			tempInfo.setOriginalPath(originalFile.getPath());
			tempInfo.setDuration(safeFileInfo.getDuration());
			// Without its record the moved file could not be listed or restored, so it goes back.
			if (!addDB(tempInfo)) {
				new File(encryptPath).renameTo(originalFile);
				result = false;
			}
		}
		return result;
	}

	/**
	 * add the file info into our table and delete the file;
	 */
	public boolean addFileInfo(List<LibFileInfo> safeFileInfos) {
		// Stops at the first failure. Files before it stay in the vault, and files after it are
		// left untouched.
		for (LibFileInfo f : safeFileInfos) {
			if (!addFileInfo(f)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * delete the file and the record;
	 */
	public synchronized void delete(List<LibFileInfo> list) {
		// The record is deleted whether or not the file existed, and the results of both deletes
		// are ignored.
		for (LibFileInfo f : list) {
			File file = new File(f.getPath());
			if (file.exists()) {
				file.delete();
			}
			delete(f);
		}
	}

	/**
	 * delete the record;
	 */
	public synchronized boolean delete(LibFileInfo f) {
		// Matches by the id read from the table, so f must come from one of the get methods.
		return executeUpdate(
				"delete from safe_encrypt  where id = " +
						f.getId()
		);
	}

	/**
	 * get all the files from database
	 */
	public synchronized List<LibFileInfo> getAll() {
		List<LibFileInfo> list =
				getFetcherList("SELECT id,type,size,duration,name,path,originalPath,albumPath,artist," +
								"time FROM safe_encrypt order by time desc",
						ENCRYPT_FETCHER
				);
		return list;
	}

	/**
	 * Type is compared with each enum ordinal as a quoted value, and rows that are neither PHOTO
	 * nor VIDEO match, newest first.
	 */
	public synchronized List<LibFileInfo> getOther() {
		List<LibFileInfo> list =
				getFetcherList("SELECT id,type,size,duration,name,path,originalPath,albumPath,artist,time " +
								"FROM safe_encrypt " +
								"where  " +
								"type != '" +
								LibFileType.PHOTO.ordinal() +
								"' and type" +
								"!= '" +
								LibFileType.VIDEO.ordinal() +
								"' order by time desc",
						ENCRYPT_FETCHER
				);
		return list;
	}

	/**
	 * Keeps only the rows whose type equals PHOTO's ordinal, newest first.
	 */
	public synchronized List<LibFileInfo> getPhoto() {
		List<LibFileInfo> list =
				getFetcherList("SELECT id,type,size,duration,name,path,originalPath,albumPath,artist,time " +
								"FROM safe_encrypt " +
								"where type = '" +
								LibFileType.PHOTO.ordinal() +
								"' order by time desc",
						ENCRYPT_FETCHER
				);
		return list;
	}

	/**
	 * Keeps only the rows whose type equals VIDEO's ordinal, newest first.
	 */
	public synchronized List<LibFileInfo> getVideo() {
		List<LibFileInfo> list =
				getFetcherList("SELECT id,type,size,duration,name,path,originalPath,albumPath,artist,time " +
								"FROM safe_encrypt " +
								"where  " +
								"type = '" +
								LibFileType.VIDEO.ordinal() +
								"' order by time desc",
						ENCRYPT_FETCHER
				);
		return list;
	}


	public synchronized void restore(LibFileInfo safeFileInfo) {
		String restoreOriginalPath;
		File encryptFile = new File(safeFileInfo.getPath());
		File originalFile = new File(safeFileInfo.getOriginalPath());
		File originalParentFile = new File(originalFile.getParent());
		// Recreates the original folder if it is gone, so the rename back can succeed.
		if (!originalParentFile.exists()) {
			originalParentFile.mkdirs();
		}
		restoreOriginalPath = safeFileInfo.getOriginalPath();
		boolean result = encryptFile.renameTo(new File(restoreOriginalPath));
		if (!result) {
			// The fallback keeps the file name but puts it under REDUCTION_PATH; for example, an
			// original path ending in c.jpg becomes REDUCTION_PATH + c.jpg.
			File reductionDir = new File(LibConfig.REDUCTION_PATH);
			if (!reductionDir.exists()) {
				reductionDir.mkdirs();
			}
			restoreOriginalPath = LibConfig.REDUCTION_PATH + originalFile.getName();
			result = encryptFile.renameTo(new File(restoreOriginalPath));
		}
		// Announces whichever path the file was moved to; when neither move worked, the file
		// stays in the vault and keeps its record.
		if (result) {
			LibFileUtil.updateSystemFile(restoreOriginalPath);
			delete(safeFileInfo);
		}
	}

	/**
	 * Each file is handled on its own: a file that cannot be moved stays in the vault with its
	 * record, and the loop goes on.
	 */
	public synchronized void restore(List<LibFileInfo> safeFileInfos) {
		for (LibFileInfo fileInfo : safeFileInfos) {
			restore(fileInfo);
		}
	}

	/**
	 * Goes through the singleton and skips restoring when getAll returns null or an empty list.
	 */
	public void restoreAll() {
		List<LibFileInfo> allFiles = getInstance().getAll();
		if (allFiles != null && allFiles.size() > 0) {
			getInstance().restore(allFiles);
		}
	}
}
