/*
 * Creates and wipes the on-disk vault. initDB makes the base, database, file and album directories
 * that are missing and writes a text note into the base directory. cleanDB deletes the base
 * directory with everything beneath it and only logs any error.
 */
package com.selsaria.tool.safe.db;

import com.selsaria.tool.util.LibConfig;
import com.selsaria.tool.util.LibFileUtil;

import java.io.File;

public class LibDBUtil {

	public static void cleanDB() {
		try {
			LibFileUtil.deleteDir(LibConfig.BASE_PATH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//create the necessary file needed for the encrypt
	public static void initDB() {
		String basePath = LibConfig.BASE_PATH;
		File destDir = new File(basePath);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		File dbFile = new File(LibConfig.DB_PATH);
		// The database directory is created only while the database file does not exist yet.
		if (!dbFile.exists()) {
			File safeDir = new File(LibConfig.SAFE_DB_PATH);
			if (!safeDir.exists()) {
				safeDir.mkdirs();
			}
		}
		File safeFileDir = new File(LibConfig.SAFE_FILE_PATH);
		if (!safeFileDir.exists()) {
			safeFileDir.mkdirs();
		}
		File safeAlbumDir = new File(LibConfig.SAFE_ALBUM_PATH);
		if (!safeAlbumDir.exists()) {
			safeAlbumDir.mkdirs();
		}
		// Runs on every call, even when every directory already existed.
		LibFileUtil
				.writeFile("本目录为文件保险箱安全目录，非常重要，删除后会导致私密文件和记录无法找回，请谨慎操作！", basePath + "安全目录，请勿删除!!!.txt");
	}
}
