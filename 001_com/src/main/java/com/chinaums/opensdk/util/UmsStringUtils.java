package com.chinaums.opensdk.util;

public class UmsStringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Not blank.
     */
    public static boolean hasValue(String s) {
        return !isBlank(s);
    }
}
