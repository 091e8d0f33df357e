package com.chinaums.opensdk.cons;

/**
 * The environment the open platform requests go to.
 */
public enum OpenEnv {
    PROD, UAT, TEST;

    private static OpenEnv current = PROD;

    public static OpenEnv getCurrentEnvironment() {
        return current;
    }

    public static void setCurrentEnvironment(OpenEnv env) {
        current = env == null ? PROD : env;
    }
}
