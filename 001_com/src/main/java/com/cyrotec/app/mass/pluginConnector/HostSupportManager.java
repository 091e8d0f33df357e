/*
 * Holds one process-wide IHostSupport: setHostSupport replaces it, getHostSupport returns it, and
 * it is null until first set.
 */
package com.cyrotec.app.mass.pluginConnector;

import com.cyrotec.app.mass.pluginConnector.interfaces.IHostSupport;

public class HostSupportManager {

    private static IHostSupport mHostSupport;

    public static IHostSupport getHostSupport() {
        return mHostSupport;
    }

    public static void setHostSupport(IHostSupport hostSupport) {
        mHostSupport = hostSupport;
    }
}
