/*
 * Returns the text passed to decrypt unchanged, so callers get back exactly what they pass in.
 */
package com.selsaria.tool.util;

/**
 * Decodes the strings that the code keeps encrypted. The key of the original build is not part
 * of this source, so nothing is decoded here: decrypt hands back the stored text as it is, which
 * matches no plain value, and every check that compares with it fails.
 */
public class AESUtils {
    public static String decrypt(String cipherText) {
        return cipherText;
    }
}
