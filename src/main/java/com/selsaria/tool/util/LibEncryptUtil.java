/*
 * Encrypts and decrypts strings with AES through LibAesUtils, using a key and IV fetched once from
 * the native library "aes" when the class loads; both methods print any failure and return null.
 */
package com.selsaria.tool.util;

public class LibEncryptUtil {
    static {
        System.loadLibrary("aes");
    }

    /**
     * Static initializers run in textual order, so the library loaded above is available before
     * these native getters run; otherwise getKey would throw UnsatisfiedLinkError during class
     * initialization.
     */
    private static String key = getKey();
    private static String iv = getIv();

    public static native String getKey();

    public static native String getIv();

    /**
     * A fresh LibAesUtils is built per call, and the same key and iv are shared by every call.
     */
    public static String decode(String content) {
        try {
            return new LibAesUtils().decryptCipherText(content, key, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encode(String content) {
        try {
            return new LibAesUtils().encryptPlainText(content, key, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
