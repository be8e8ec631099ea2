/*
 * Encrypts and decrypts text with AES in CBC mode, building a fresh Cipher from the key and iv
 * strings on every call.
 */
package com.selsaria.tool.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the key and iv that LibEncryptUtil passes (UTF-8 bytes, 16 each). The
 * cipher text is Base64; line breaks in it are ignored.
 */
public class LibAesUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public String decryptCipherText(String cipherText, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key's UTF-8 bytes are the AES key, so they must be 16, 24 or 32 bytes long, and the
        // iv must give exactly 16 bytes, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }

    public String encryptPlainText(String plainText, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        // NO_WRAP gives a single line of Base64; decryptCipherText reads it back because DEFAULT
        // decoding skips line breaks anyway.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
