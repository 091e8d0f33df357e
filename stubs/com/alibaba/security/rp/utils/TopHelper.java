package com.alibaba.security.rp.utils;

import java.util.HashMap;

/**
 * Calls of the open platform gateway and the device security token. Neither service is part of
 * this build, so both answer nothing (null), which the JS APIs report as UNKNOWN_ERROR.
 */
public class TopHelper {
    public static String callTopSync(String methodName, HashMap params) {
        return null;
    }

    public static String getWuaTokenSync() {
        return null;
    }
}
