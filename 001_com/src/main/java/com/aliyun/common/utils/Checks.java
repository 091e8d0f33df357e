package com.aliyun.common.utils;

public class Checks {
    /**
     * A reference count below its floor means more releases than retains.
     */
    public static void checkCount(int count, int min) {
        if (count < min) {
            throw new IllegalStateException("reference count " + count + " below " + min);
        }
    }
}
