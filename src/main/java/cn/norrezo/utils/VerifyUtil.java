/*
 * Validates phone-number input.
 */
package cn.norrezo.utils;

import java.util.regex.Pattern;

public class VerifyUtil {

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNumber(String mobile) {
        // matches needs the whole string to fit. So "13912345678" passes, while "+8613912345678"
        // and ten-digit input fail. null gives false.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
