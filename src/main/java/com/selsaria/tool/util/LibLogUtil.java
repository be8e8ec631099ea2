/*
 * Debug-gated diagnostics: log prints a throwable's stack trace and writeLog writes text to a
 * file, and each acts only when LibHelper.isDebug() is true.
 */
package com.selsaria.tool.util;

import android.os.Environment;

import com.selsaria.tool.LibHelper;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class LibLogUtil {

    public static final String TAG = "libtool";

    public static void v(String msg) {
        LibHelper.isDebug();
    }

    public static void d(String msg) {
        LibHelper.isDebug();
    }

    public static void i(String msg) {
        LibHelper.isDebug();
    }

    public static void w(String msg) {
        LibHelper.isDebug();
    }

    public static void e(String msg) {
        LibHelper.isDebug();
    }

    public static void log(Throwable throwable) {
        // Does nothing for a null throwable or in a non-debug build.
        if (LibHelper.isDebug() && throwable != null) {
            throwable.printStackTrace();
        }
    }

    /**
     * 添加到文件中
     */
    public static void writeLog(String content, String filePath){
       if(LibHelper.isDebug()){
           try {
               // Writes to external storage root + "/" + filePath + ".txt", e.g. "scan" gives
               // "<root>/scan.txt"; append is false, so each call replaces the file and only the
               // latest content remains.
               FileWriter fileWriter = new FileWriter(Environment.getExternalStorageDirectory() + "/"+filePath+".txt", false);
               BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
               bufferedWriter.write(content);
               bufferedWriter.newLine();
               bufferedWriter.close();
               fileWriter.close();
           }catch (IOException e){
               e.printStackTrace();
           }
       }
    }
}
