package com.garlevel.base;

/**
 * Process-wide settings of the current payment: the pay type handed to SecurePayService and
 * whether the SDK runs against the online (1) or the test (0) environment.
 */
public class GlobalInfo {
    private static int type;
    private static int sdkType = 1;

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        GlobalInfo.type = type;
    }

    public static int getSdkType() {
        return sdkType;
    }

    public static void setSdkType(int sdkType) {
        GlobalInfo.sdkType = sdkType;
    }
}
