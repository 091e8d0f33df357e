// Stand-in for the tingyun APM agent's start-up/config entry point: starts nothing, records nothing.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {

    private NBSAppAgent() {
    }

    /** Returns a builder whose settings are ignored. */
    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent();
    }

    public NBSAppAgent setRedirectHost(String host) {
        return this;
    }

    public NBSAppAgent setStartOption(int option) {
        return this;
    }

    public void start(Context context) {
    }

    public static void setUserCrashMessage(String key, String value) {
    }

    public static void setUserIdentifier(String userId) {
    }

    public static void setCustomPageName(String pageName) {
    }
}
