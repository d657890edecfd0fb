/*
 * Small string helpers used by the tracker: an emptiness test, reading the app's version name,
 * Base64, reversal, MD5 as hex and URL encoding. Platform exceptions are printed and replaced by a
 * fallback instead of being thrown: "1.0" for the version, and the unchanged input for MD5 and URL
 * encoding.
 */
package com.c.stats.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 常用字符串工具类
 */
public class StringUtils {

    /**
     * 判断对象是否为空
     * @param value 要判断的对象
     * @param <T> 任何类及其子类对象
     * @return 返回是否为空 True or False
     */
    public static <T> boolean isEmpty(T value) {
        // null counts as empty for every type.
        if (value == null) return true;
        if (value instanceof String) {
            String string = (String) value;
            //判断字符串是否为空串""或者单词"null"的情况
            return string.length() == 0 || string.equals("null");
        }
        if (value instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) value;
            //判断CharSequence对象是否为空串""或者单词"null"的情况
            return charSequence.length() == 0 || charSequence.toString().equals("null");
        }
        // Lists, maps and sets are empty only when their size is zero.
        if (value instanceof List) {
            return ((List) value).size() == 0;
        }
        if (value instanceof Map) {
            return ((Map) value).size() == 0;
        }
        if (value instanceof Set) {
            return ((Set) value).size() == 0;
        }
        if (value.getClass().isArray()) {
            //判断对象是否是数组，只支持Object[]泛型以及各类基本数据类型数组
            return Array.getLength(value) == 0;
        }
        // Any other object is empty only when its equals accepts "", so numbers, for example, are
        // never empty.
        return value.equals("");
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // versionName can be null when the package declares none.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0";
    }

    /**
     * 字符串Base64加密
     * @param str 要加密的字符串
     * @return 返回已加密的结果
     */
    public static String base64Encode(String str) {
        if (str == null) return null;
        // NO_WRAP keeps the output on one line with no trailing newline; getBytes uses the
        // platform default charset.
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    /**
     * 将一个字符串头尾前后颠倒
     * @param str 要颠倒的字符串
     * @return 返回颠倒后的字符串
     */
    public static String reverse(String str) {
        // null, "" and one-character strings come back unchanged; since the text "null" also
        // counts as empty, reverse("null") returns "null", not "llun".
        if (isEmpty(str) || str.length() == 1) return str;
        char[] chars = str.toCharArray();
        int l = 0, r = str.length() - 1;
        // Swaps from both ends toward the middle; with odd length the middle character stays, e.g.
        // "abc" becomes "cba".
        for (; l < r; l++, r--) {
            char temp = chars[l];
            chars[l] = chars[r];
            chars[r] = temp;
        }
        return new String(chars);
    }

    /**
     * 字符串MD5加密
     * @param str 要加密的字符串
     * @return 返回已加密的结果
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashes the platform-default-charset bytes; the 16-byte digest becomes 32 hex
            // characters.
            byte[] bytes = str.getBytes();
            digest.update(bytes, 0, bytes.length);
            str = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String toHex(byte[] data) {
        return toHex(data, false);
    }

    private static String toHex(byte[] data, boolean separator) {
        // A null or zero-length array gives null.
        if (isEmpty(data)) return null;
        char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (separator && i > 0) result.append(':');
            // Masking with 0x0f drops the sign bits of negative bytes: byte 0xAB is -85, -85 >> 4
            // is -6, and -6 & 0x0f is 10, giving 'a'; -85 & 0x0f is 11, giving 'b', so the pair is
            // "ab".
            result.append(hex[(data[i] >> 4) & 0x0f]);
            result.append(hex[data[i] & 0x0f]);
        }
        return result.toString();
    }

    /**
     * 使用UTF-8编码方式对 URL 进行编码
     * @param str 要编码的字符串
     * @return 编码后的字符串
     */
    public static String urlEncode(String str) {
        try {
            // Spaces become '+' and reserved characters become percent escapes, e.g. "a b&c" gives
            // "a+b%26c".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }
}
