/*
 * String checks that accept null.
 */
package cn.norrezo.utils;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 空或者只有空白字符
     */
    public static boolean isBlank(String str) {
        // Differs from isEmpty on whitespace: " " is not empty but is blank. trim strips spaces,
        // tabs and other characters up to U+0020.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
