/*
 * Absolute path constants for the app's storage layout, built by concatenation from the external
 * storage root. Every directory constant ends in "/", so names can be appended directly. As static
 * finals, they are computed once, when the class is first initialized.
 */
package com.velvafen.safe.util;

import android.os.Environment;

import com.velvafen.safe.MyApplication;
import com.velvafen.safe.R;

public class StoragePaths {

  public static final String rootPath =
      Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
  public static final String hiddenDirPath = rootPath + ".important_do_not_delete/";
  /**
   * Reads the app name through MyApplication.getContext() during class initialization.
   */
  public static final String restoreDirName = MyApplication.getContext().getResources().getString(R.string.app_name) + "/还原文件/";
  public static final String restoreDirPath = rootPath + restoreDirName;
  public static final String dataDirPath = hiddenDirPath + "d/";
  public static final String dataFilesDirPath = dataDirPath + "f/";
  public static final String audioDirPath = dataDirPath + "a/";
  /**
   * dataDirPath and this path both end in "d/", so database files sit in
   * .important_do_not_delete/d/d/ under the root.
   */
  public static final String dataDbDirPath = dataDirPath + "d/";

  public static final String wxDirPath = hiddenDirPath + "w/";
  public static final String wxCacheDirPath = wxDirPath + "c/";
  public static final String wxDataDirPath = wxDirPath + "d/";



  public static final String databaseFilePath = dataDbDirPath + "s.db";
}
