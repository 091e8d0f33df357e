package com.chinaums.face.sdk.config;

/**
 * Settings given to UmsFaceSdk.init: the environment, the face licence and how strict the
 * liveness check is.
 */
public class Common {
    public static String currentEnvironment;
    public static String faceLicenseId;
    public static String faceLiveLevel = Level.NORMAL;
    public static int faceLiveRandomCount = 2;

    public static class Level {
        public static final String HARD = "HARD";
        public static final String NORMAL = "NORMAL";
        public static final String LOW = "LOW";
    }

    public static void setFaceLiveLevel(String level) {
        faceLiveLevel = level;
    }

    public static void setFaceLiveRandomCount(int count) {
        faceLiveRandomCount = count;
    }
}
