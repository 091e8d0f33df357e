package com.cyrotec.app.mass.user;

/**
 * Settings of the UMS face SDK that UserApp passes to UmsFaceSdk.init. The environment names are
 * the two the SDK accepts. The app id, key and channel (face licence) code are the product's own
 * credentials with that service; this build holds none, so they are empty and the SDK's init
 * reports them missing, which leaves the face check unavailable.
 */
public class Const {
    public static final String CHANNEL_CODE = "";

    public static String getAppId() {
        return "";
    }

    public static String getAppKey() {
        return "";
    }

    public static class UMSEnvironment {
        public static final String TEST = "TEST";
        public static final String PRODUCTION = "PROD";
    }
}
