/*
 * Parses text into an int without throwing.
 */
package cn.norrezo.utils;

public class NumberAgent {

    /**
     * 不是整数时返回 0
     */
    public static int parserInt(String value) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42. null, "4.2" and out-of-range
            // values fall into the catch.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
