/*
 * Converts strings to and from GZIP bytes using UTF-8 by default, and checks the two-byte GZIP
 * magic header. Empty or null input gives null, and decompression failures are printed and turned
 * into null.
 */
package com.selsaria.tool.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class LibGZipUtil {
    // 默认编码为UTF-8
    public static final String GZIP_ENCODE_UTF_8 = "UTF-8";

    /**
     * 使用gzip进行压缩
     */
    public static byte[] compress(String primStr) {
        // Empty or null input returns null rather than an empty GZIP stream, so callers must
        // handle null.
        if (primStr == null || primStr.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(primStr.getBytes(GZIP_ENCODE_UTF_8));
            // close writes the remaining deflated data and the GZIP trailer; reading out before it
            // would give truncated bytes. After an IOException, whatever was written so far is
            // still returned.
            gzip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return out.toByteArray();
    }


    /**
     * <p>
     * Description:判断是否是gzip格式
     * </p>
     */
    public static boolean isGzip(byte[] bytes) {
        // 前两个字节为 1F 8B
        return (bytes[0] << 8 | bytes[1] & 0xFF) == 0x1F8B;
    }

    /**
     * 使用gzip进行解压缩
     */
    public static String uncompressToString(byte[] compressedStr) {
        return uncompressToString(compressedStr, GZIP_ENCODE_UTF_8);
    }

    public static String uncompressToString(byte[] compressedStr,
                                            String encodeing) {
        // Null or empty input returns null before any stream is opened.
        if (compressedStr == null || compressedStr.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(compressedStr);
        GZIPInputStream ginzip;
        try {
            ginzip = new GZIPInputStream(in);

            byte[] buffer = new byte[256];
            int offset = -1;
            // read returns -1 at end of stream; a 0-byte read writes nothing and the loop
            // continues.
            while ((offset = ginzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            // Bytes are decoded only once fully collected, so multibyte characters split across
            // 256-byte chunks are not broken.
            return out.toString(encodeing);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
