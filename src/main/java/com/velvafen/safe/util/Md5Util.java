/*
 * Hashes text to MD5 hex by delegating to LibMD5Utils; FileRepository uses it to name stored
 * files.
 */
package com.velvafen.safe.util;

import com.selsaria.tool.util.LibMD5Utils;

/**
 * Lower-case hex MD5 (the stored PIN and answer hashes), done by the library's LibMD5Utils.
 */
public class Md5Util {
    public static String md5(String text) {
        return LibMD5Utils.getMD5(text);
    }
}
