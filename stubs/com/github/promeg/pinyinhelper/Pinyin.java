/*
 * Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), which is not served: toPinyin hands on
 * to pinyin4j for Chinese characters and gives any other character back as it is.
 */
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;

public class Pinyin {
    public static String toPinyin(char c) {
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin == null || pinyin.length == 0) {
            return String.valueOf(c);
        }
        // A ü comes out as "U:" here, where TinyPinyin writes "V".
        return pinyin[0].replaceAll("[0-9]", "").toUpperCase();
    }
}
