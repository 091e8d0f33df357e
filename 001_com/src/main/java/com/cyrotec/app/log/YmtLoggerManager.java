package com.cyrotec.app.log;

import com.cyrotec.app.log.uplog.UpLogManager;

/**
 * Starts the app's log upload at start-up: the buffer that UpLogManager fills is set up here.
 */
public class YmtLoggerManager {

    public static void init() {
        UpLogManager.getInstance().initReporter();
    }
}
