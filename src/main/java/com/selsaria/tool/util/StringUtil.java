/*
 * Static helpers that turn timestamps, byte counts and doubles into display strings, test and
 * clean text, and build small values such as MD5 hex digests and random ids. Emptiness is decided
 * in one place, isNullOrEmpty; isEmpty, isNotEmpty, isBlank, endsWithIgnoreCase, getAlpha, md5,
 * substringBefore and varcharEscape all go through it, so the literal string "null" counts as
 * empty for each of them. Number formatting is layered: formatDouble rounds to one decimal with US
 * symbols, and formatPrice, subZeroAndDot, getSpace, getSpaceCurrent and getSpaceTotal build on
 * it. Apart from the shared format constants the class keeps no state.
 */
package com.selsaria.tool.util;

import android.graphics.Typeface;
import android.widget.TextView;

import net.sourceforge.pinyin4j.PinyinHelper;

import com.selsaria.tool.LibHelper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * SimpleDateFormat keeps mutable state while formatting, so this shared instance should be
     * used from one thread at a time.
     */
    public static final SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm");

    /**
     * The pattern "0" prints no fraction digits and rounds with DecimalFormat's default HALF_EVEN
     * mode, so 2.5 gives "2" and 3.5 gives "4".
     */
    public static final DecimalFormat NO_DECIMAL_POINT_DF = new DecimalFormat("0");

    public static final String BLANK_SPACE = " ";
    /**
     * Not final; md5 returns this value for empty input or on failure, so reassigning it changes
     * that result too.
     */
    public static String EMPTY = "";

    public static String changeTraditional(String str) {
        try {
            // Converts Simplified to Traditional Chinese characters; if the transliterator cannot
            // be created or fails, the input is returned unchanged.
            str = android.icu.text.Transliterator.getInstance("Hans-Hant").transliterate(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    public static String checkNameLength(String title) {
        return title;
    }

    /**
     * 测试此字符串是否以指定的后缀结束（忽略大小写）。
     */
    public static boolean endsWithIgnoreCase(String str, String suffix) {
        // An empty suffix (null, blank or "null") matches any str, even a null one.
        if (StringUtil.isEmpty(suffix))
            return true;
        if (StringUtil.isEmpty(str))
            return false;
        // Keeps the substring start index non-negative.
        if (suffix.length() > str.length())
            return false;
        // Compares only the tail of equal length, lower-cased on both sides: "Photo.JPG" with
        // ".jpg" compares ".jpg" to ".jpg" and gives true.
        return str.substring(str.length() - suffix.length()).toLowerCase().endsWith(suffix.toLowerCase());
    }


    public static String formatBabyTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 相对时间描述，如“3分钟前”
     */
    public static String formatDateTime(long time) {
        // The default "刚刚" is returned for time <= 0 and for any difference under 60 seconds,
        // including timestamps in the future, whose difference is negative.
        String result = "刚刚";
        if (time > 0) {
            long seconds = (new Date().getTime() - time) / 1000;
            // Buckets use a 30-day month (2592000 s) and a 360-day year (31104000 s); for example
            // 7200 s falls in the hour bucket and gives "2小时前".
            if (seconds >= 60) {
                if (seconds >= 60 && seconds < 3600) {
                    result = (int) seconds / 60 + "分钟前";
                } else if (seconds >= 3600 && seconds < 86400) {
                    result = (int) seconds / 3600 + "小时前";
                } else if (seconds >= 86400 && seconds < 2592000) {
                    result = (int) seconds / 86400 + "天前";
                } else if (seconds >= 2592000 && seconds < 31104000) {
                    result = (int) seconds / 2592000 + "个月前";
                } else {
                    if (seconds < 31104000) {
                        return null;
                    }
                    result = (int) seconds / 31104000 + "年前";
                }
            }
        }
        return result;
    }

    public static double formatDouble(double num) {
        // "#.#" keeps at most one decimal, rounding HALF_EVEN; US symbols force '.' as the
        // separator so Double.valueOf can parse the text in locales that use ','. For example
        // 3.14159 gives "3.1" and 2.0 gives "2", read back as 2.0.
        DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        String d = df.format(num);
        return Double.valueOf(d);
    }

    public static String formatHourMinutes(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    public static String formatPrice(double price) {
        String string = String.valueOf(formatDouble(price));
        // String.valueOf of a double always contains '.', e.g. "2.0"; the two replacements turn
        // that into "2." and then "2", while "3.5" stays as is. Values of 10^7 or more come back
        // in E notation such as "1.2345678E7", which ends in a digit and is left untouched.
        if (string.indexOf(".") > 0) {
            //正则表达
            string = string.replaceAll("0+?$", "");//去掉多余的0
            string = string.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return string;
    }

    /**
     * 录屏文件名
     */
    public static String formatRecordName(long time) {
        Date date = new Date(time);
        // The name has no year, so recordings made in the same second of the same day in different
        // years get the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("MM_dd_HH_mm_ss");
        return "录屏" + sdf.format(date) + ".mp4";
    }


    /**
     * 格式化文件大小
     *
     * @param length 输入byte
     * @return 返回*GB,*MB,*KB,*B
     */
    public static String formatSize(long length) {
        String format;
        // Thresholds are binary (1024-based); between 1 MB and 1 GB and between 1 KB and 1 MB a
        // value above 100 drops its decimal, so 150 MB shows "150 MB" and 1536 bytes shows "1.5
        // KB". String.format uses the default locale, so the separator may be ','.
        if (length >= 1024 * 1024 * 1024) {
            format = String.format("%.1f GB", (float) length / (1024 * 1024 * 1024));
        } else if (length >= 1024 * 1024) {
            float r = (float) length / (1024 * 1024);
            format = String.format(r > 100 ? "%.0f MB" : "%.1f MB", r);
        } else if (length >= 1024) {
            float r = (float) length / 1024;
            format = String.format(r > 100 ? "%.0f KB" : "%.1f KB", r);
        } else {
            format = String.format("%d B", length);
        }
        return format;
    }


    /**
     * 时间转换字符串
     */
    public static String formatTime(long time) {
        Date date = new Date(time);
        // The pattern has two spaces between date and time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        return sdf.format(date);
    }


    /**
     * 时间转换字符串  分秒
     *
     * @param format       含mm、ss占位的格式
     * @param milliseconds 毫秒
     */
    @SuppressWarnings("MagicConstant")
    public static String formatTime(String format, long milliseconds) {
        // Minutes are not wrapped at 60: 3725000 ms gives minute 62 and second 5, so "mm:ss"
        // becomes "62:05". Every "mm" and "ss" in format is replaced, minutes first.
        int minute = (int) (milliseconds / 1000 / 60);
        int second = (int) (milliseconds / 1000 % 60);
        String minuteString;
        String secondString;
        minuteString = String.format(Locale.getDefault(), "%02d", minute);
        secondString = String.format(Locale.getDefault(), "%02d", second);
        return format.replace("mm", minuteString).replace("ss", secondString);
    }


    public static String formatShortDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf;
        // The year is left out when TimeUtil.isToYear(time) returns true; formatShortDateTime and
        // formatChineseDate follow the same rule.
        if (TimeUtil.isToYear(time)) {
            sdf = new SimpleDateFormat("MM-dd");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        return sdf.format(date);
    }

    public static String formatShortDateTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf;
        if (TimeUtil.isToYear(time)) {
            sdf = new SimpleDateFormat("MM-dd HH:mm");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        return sdf.format(date);
    }

    public static String formatChineseDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf;
        if (TimeUtil.isToYear(time)) {
            sdf = new SimpleDateFormat("M月d日");
        } else {
            sdf = new SimpleDateFormat("yyyy年M月d日");
        }
        return sdf.format(date);
    }

    public static String getAddress(String province, String city) {
        /*
            合并两个地址
         */
        String address = city;
        // province must be non-null because equals is called on it; equal names collapse to one,
        // so "上海","上海" gives "上海" and differing ones are joined with a space.
        if (!province.equals(city)) {
            address = province + " " + city;
        }
        return address;
    }

    /**
     * 获取年龄
     *
     * @param birthTimeLong 生日
     * @return age
     */
    public static int getAge(long birthTimeLong) {
        int age = 0;
        try {
            Calendar cal = Calendar.getInstance();//当前日期
            cal.setTime(new Date());
            Calendar birth = Calendar.getInstance();//出生日期
            birth.setTimeInMillis(birthTimeLong);
            if (birth.after(cal)) {//如果传入的时间，在当前时间的后面，返回0岁
                return age;
            } else {
                age = cal.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                // Subtracts a year when today's day-of-year is still before the birth day-of-year,
                // so someone born on day 70 is one year younger on day 69.
                if (cal.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                    age -= 1;
                }
            }
        } catch (Exception e) {//异常后返回0

        }
        return age;
    }

    public static String getAlarmRandomId() {
        // The id is the current millisecond count plus 0 to 98.
        long id = System.currentTimeMillis() + new Random().nextInt(99);
        return String.valueOf(id);
    }

    public static String getAlpha(String str) {
        if (isEmpty(str)) {
            return "#";
        }
        char firstChar = str.charAt(0);
        // Only an ASCII letter as first character is returned directly, upper-cased; every other
        // character goes through pinyin lookup.
        Pattern c = Pattern.compile("^[A-Za-z]+$");
        Matcher m = c.matcher(String.valueOf(firstChar));
        if (m.matches()) {
            return String.valueOf(firstChar).toUpperCase();
        } else {
            // The first element of toHanyuPinyinStringArray is accepted only if it upper-cases to a single
            // letter A-Z; anything else gives "#".
            final String upperCase = PinyinHelper.toHanyuPinyinStringArray(firstChar)[0].toUpperCase();
            if (upperCase.matches("[A-Z]")) {
                return upperCase;
            }
            return "#";
        }
    }

    public static String getBabyAge(long endLong, long startLong, boolean day) {
        Calendar start = Calendar.getInstance();
        // A start or end of 0 or less means the current time.
        if (startLong > 0) {
            start.setTimeInMillis(startLong);
        }
        Calendar current = Calendar.getInstance();
        if (endLong > 0) {
            current.setTimeInMillis(endLong);
        }

        int day1 = current.get(Calendar.DAY_OF_MONTH) - start.get(Calendar.DAY_OF_MONTH);
        int month = current.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        int year = current.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        //按照减法原理，先day相减，不够向month借；然后month相减，不够向year借；最后year相减。
        if (day1 < 0) {
            month -= 1;
            // The borrowed days are the length of the month before the end date: start day 25 and
            // end day 5 after a 30-day month give -20 + 30 = 10 days.
            current.add(Calendar.MONTH, -1);

            day1 = day1 + current.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if (month < 0) {
            // After borrowing month is at least -12, so adding 12 brings it into 0..11 with one
            // year taken away.
            month = (month + 12) % 12;
            year--;
        }

        StringBuilder builder = new StringBuilder();

        // With whole years, days follow months only when day is true, but with zero months days
        // are shown regardless of day; for example 1 year, 0 months, 3 days gives "1岁3天".
        if (year > 0) {
            builder.append(year).append("岁");
            if (month > 0) {
                builder.append(month).append("个月");
                if (day){
                    if (day1 > 0) {
                        builder.append(day1).append("天");
                    }
                }

            } else {
                if (day1 > 0) {
                    builder.append(day1).append("天");
                }
            }

        } else {
            if (month > 0) {
                builder.append(month).append("个月");
                if (day1 > 0) {
                    builder.append(day1).append("天");
                }
            } else {
                // Under one month, a day count of 0 or 1 both read "第一天".
                if (day1 > 1) {
                    builder.append("第").append(day1).append("天");
                } else {
                    builder.append("第一天");
                }
            }

        }
        return builder.toString();
    }


    /**
     * 获取缓存大小
     */
    public static String getCacheSize(String filepath) {
        // Returns an empty string if anything throws; otherwise the recursive byte total from
        // getFolderSize is formatted by getFormatSize.
        String cacheSize = "";
        try {
            File file = new File(filepath);
            long fileSize = getFolderSize(file);
            cacheSize = StringUtil.getFormatSize(fileSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    public static String getDuration(long time) {
        long newTime = time / 1000;
        int minute = (int) (newTime / 60);
        int second = (int) (newTime % 60);
        // Splits into mm:ss like secToTime, padded by twoDigits: 65000 ms gives "01:05".
        return twoDigits(minute) + ":" + twoDigits(second);
    }

    /**
     * 取得文件夹大小
     */
    private static long getFolderSize(File f) {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or unreadable path; the resulting
            // exception is caught and that folder contributes 0.
            File[] flist = f.listFiles();
            if (flist.length > 0) {
                for (File file : flist) {
                    // Recurses into subdirectories and adds plain file lengths, so the total
                    // covers the whole tree.
                    if (file.isDirectory()) {
                        size = size + getFolderSize(file);
                    } else {
                        size = size + file.length();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Under 1024 the double is concatenated as is, so 512 bytes give "512.0B".
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            // Higher units round to one decimal HALF_UP, e.g. 1536 bytes give "1.5KB".
            return result1.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 随机标记
     */
    public static int getRandmonFlag(int i) {
        Random rand = new Random();
        // Returns 0 to i-2; i must be at least 2, otherwise nextInt throws
        // IllegalArgumentException. With i = 10 the result is 0..8.
        return rand.nextInt(i - 1);
    }

    /**
     * 获取序列号的随机数
     */
    public static int getRandomInt(int i) {
        Random rand = new Random();
        // Same range as getRandmonFlag: 0 to i-2, and i must be at least 2.
        return rand.nextInt(i - 1);
    }


    public static String getSpace(long value) {
        if (value <= 0)
            value = 0;
        // Negative values are clamped to 0 first; below 1000 MiB the result is in M, else in G, so
        // 1000 MiB gives 0.977 G, rounded to "1G", and 2.0 M shows as "2M".
        double m = value / 1024.0 / 1024;
        if (m < 1000) {
            return StringUtil.subZeroAndDot(StringUtil.formatDouble(m)) + "M";
        } else {
            return StringUtil.subZeroAndDot(StringUtil.formatDouble(m / 1024.0)) + "G";
        }

    }

    public static String getSpaceCurrent(long value) {
        if (value <= 0)
            value = 0;
        double m = value / 1024.0 / 1024;
        if (m < 1000) {
            // Unlike getSpace, the trailing ".0" is kept: 2 MiB gives "2.0M".
            return StringUtil.formatDouble(m) + "M";
        } else {
            return StringUtil.formatDouble(m / 1024.0) + "G";
        }
    }


    public static String getSpaceSize(long value) {
        if (value <= 0)
            value = 0;
        // The cast truncates to whole GiB: 1.9 GiB gives "1G", whereas getSpaceTotal gives "1.9G".
        int m = (int) (value / 1024.0 / 1024.0 / 1024);
        return m + "G";
    }

    public static String getSpaceTotal(long value) {
        if (value <= 0)
            value = 0;
        double m = value / 1024.0 / 1024.0 / 1024;
        return StringUtil.formatDouble(m) + "G";
    }

    public static String getStringByList(List<String> strings) {
        // Returns null for a null or empty list; a null element is appended as "null".
        if (strings != null && strings.size() > 0) {
            StringBuilder faceBuilder = new StringBuilder();
            for (int i = 0; i < strings.size(); i++) {
                faceBuilder.append(strings.get(i));
                if (i < strings.size() - 1) {
                    faceBuilder.append(',');
                }

            }
            return faceBuilder.toString();
        } else {
            return null;
        }


    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }


    /**
     * 返回URL特殊符号的编码
     *
     * @param url 源URL
     */
    public static String getURLEncoderString(String url) {
        String result = null;
        try {
            // Form encoding, so a space becomes '+'; null is returned only if UTF-8 is reported
            // unsupported.
            result = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String intToLessthanLength(int i, int length) {
        String s = String.valueOf(i);
        if (s.length() >= length)
            return s;
        StringBuilder sb = new StringBuilder(s);
        // Left-pads with zeros up to length: (7, 3) gives "007"; a longer number is returned as
        // is.
        for (int k = 0; k < length - s.length(); k++) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /**
     * Checks if a String is whitespace, empty ("") or null.
     * <p>
     * <pre>
     * StringUtils.isBlank(null)      = true
     * StringUtils.isBlank("")        = true
     * StringUtils.isBlank(" ")       = true
     * StringUtils.isBlank("bob")     = false
     * StringUtils.isBlank("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        if (isEmpty(str)) {
            return true;
        }
        // isEmpty only trims chars up to ' ', so this loop also catches strings made only of other
        // whitespace, such as full-width spaces. Unlike the examples above, "null" also returns
        // true.
        for (int a = 0; a < str.length(); a++) {
            if (!Character.isWhitespace(str.charAt(a))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证是否包含中文
     */
    public static boolean isContainsChinese(String string){
        // Matches any character in the CJK range U+4E00 to U+9FA5; one such character anywhere is
        // enough.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(string);
        if(m.find())
            return true;
        return false;
    }





    /**
     * 判断String是否为空
     */
    public static boolean isEmpty(String str) {
        return isNullOrEmpty(str);
    }


    /**
     * 判断是否是手机号码格式
     */
    public static boolean isMobileNumber(String mobiles) {
        // Requires exactly 11 characters, then a listed three-digit prefix followed by eight
        // digits.
        if(mobiles.length() != 11)
        {
            return false;
        }

        else
        {
            Pattern p = Pattern
                    .compile("^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$");
            Matcher m = p.matcher(mobiles);
            return m.matches();

        }
    }



    /**
     * 判断String是否不为空
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNullOrEmpty(String str) {
        // "  " and "null" are empty, but "NULL" and " null" are not, because equals runs on the
        // untrimmed string.
        return (str == null || str.trim().compareTo("") == 0 || str.equals("null"));
    }

    public static String md5(String sourceStr) {
        String result = EMPTY;
        // Empty input, "null" included, returns EMPTY without hashing.
        if (isNotEmpty(sourceStr)) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] digest = md.digest(sourceStr.getBytes("UTF-8"));

                StringBuilder md5 = new StringBuilder(digest.length * 2);
                for (byte b : digest) {
                    int i = (b & 0xFF);
                    // toHexString drops the leading zero, so 0x0a would give "a"; padding keeps
                    // two chars per byte and 32 lowercase hex chars for the 16-byte digest.
                    if (i < 0x10)
                        md5.append("0");
                    md5.append(Integer.toHexString(i));
                }

                result = md5.toString();
            } catch (Exception e) {
                result = EMPTY;
            }
        }
        return result;
    }

    public static String[] merge(String[] a, String[] b) {
        String[] c = new String[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /**
     * 除去字符串中重复的元素
     */
    public static String[] removeDuplicate(String strs[]) {
        // HashSet keeps no order, so the result order can differ from the input.
        Set<String> set = new HashSet<String>(Arrays.asList(strs)); // 创建Set类型的集合对象set
        //将去掉重复元素后的集合重新转换为字符串数组
        String newStrings[] = set
                .toArray(new String[set.size()]);

        return newStrings;
    }

    public static String removeEmptyChar(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        // Removes every \r, \n, full-width space and ASCII space anywhere, since the all-optional
        // pattern only ever deletes those characters: "a b\r\nc" gives "abc". Tabs stay.
        return str.replaceAll("[\r]*[\n]*[　]*[ ]*", "");
    }

    public static String secToTime(long ms) {
        // Minutes are not wrapped at 60: 3725000 ms gives "62:05".
        int time = (int) (ms / 1000);
        int minute = time / 60;
        int second = time - minute * 60;
        return String.format("%02d:%02d", minute, second);
    }

    public static void setNoteTitleTypeface(TextView title) {
        // The font asset is loaded on each call through LibHelper's application context; a missing
        // asset makes createFromAsset throw.
        Typeface mTypeface = Typeface.createFromAsset(LibHelper.getAppContext().getAssets(), "fonts/note_title.ttf");//加fonts
        title.setTypeface(mTypeface);
    }

    public static String subZeroAndDot(double num) {
        String string = String.valueOf(formatDouble(num));
        // Same trimming as formatPrice: 2.0 gives "2", 2.5 stays "2.5".
        if (string.indexOf(".") > 0) {
            //正则表达
            string = string.replaceAll("0+?$", "");//去掉多余的0
            string = string.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return string;
    }


    /**
     * <p>
     * Gets the substring before the first occurrence of a separator. The
     * separator is not returned.
     * </p>
     * <p>
     * An empty or <code>null</code> string input is returned as is. If the
     * separator is not found, the input string is returned.
     * </p>
     *
     * @param str       the String to get a substring from, may be null
     * @param separator the character to search for
     * @return the substring before the first occurrence of the separator
     */
    public static String substringBefore(String str, char separator) {
        // Because isEmpty is used, blank strings and "null" are returned unchanged too.
        if (isEmpty(str)) {
            return str;
        }
        final int pos = str.indexOf(separator);
        if (pos < 0) {
            return str;
        }
        return str.substring(0, pos);
    }

    /**
     * <p>
     * Removes control characters (char <= 32) from both ends of this String,
     * handling <code>null</code> by returning an empty String.
     * </p>
     * <p>
     * The String.trim() method only removes characters <= 32.
     * </p>
     * <p>
     * <p>
     * <pre>
     * StringUtil.trim(null)          = ""
     * StringUtil.trim("")            = ""
     * StringUtil.trim("     ")       = ""
     * StringUtil.trim("abc")         = "abc"
     * StringUtil.trim("    abc    ") = "abc"
     * </pre>
     */
    public static String trim(String str) {
        if (str == null) {
            return "";
        } else {
            return str.trim();
        }
    }

    /**
     * 将字符串中的 \\uXXXX 转义替换为对应字符
     */
    public static String unicodeDecode(String string) {
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(string);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            string = string.replace(matcher.group(1), ch + "");
        }
        return string;

    }

    /**
     * 转义特殊字符
     */
    public static final String varcharEscape(String input) {
        if (StringUtil.isEmpty(input)) {
            return "";
        }
        // Doubles single quotes and backslashes: a'b\c becomes a''b\\c. The replacement string
        // needs eight backslashes in source to produce two in the output.
        return (input.replaceAll("'", "''")).replaceAll("\\\\", "\\\\\\\\");
    }
}
