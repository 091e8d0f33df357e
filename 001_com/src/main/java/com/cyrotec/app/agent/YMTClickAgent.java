/*
 * Static front for analytics: click events and custom events become log entries built by
 * YMTLogFactory and pushed to the application's logger, while page start and page end are
 * forwarded to PageLogManager by page name.
 */
package com.cyrotec.app.agent;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.applicaiton.YMTLogFactory;

import java.util.HashMap;

public class YMTClickAgent {

    public static final String EVENT_SRC = "event_src";
    public static final String EVENT_DEST = "event_dest";

    /**
     * Requires BaseYMTApp.getInstance() to be initialised, because it dereferences the app's ymtLogger.
     */
    public static void onEvent(final String id) {
        BaseYMTApp.getInstance().getLogger().pushLog(YMTLogFactory.createFuncClickLog(id));
    }

    /**
     * Has the same logger requirement as onEvent; the parameter map is handed to the log factory
     * with the id.
     */
    public static void logEvent(final String id, final HashMap<String, String> param) {
        BaseYMTApp.getInstance().getLogger().pushLog(YMTLogFactory.createEventLog(id, param));
    }

    public static void onPageStart(final String pageName) {
        PageLogManager.getInstance().markPageStart(pageName);
    }

    /**
     * Reports to the same PageLogManager instance that onPageStart marked, under the same page
     * name.
     */
    public static void onPageEnd(final String pageName) {
        PageLogManager.getInstance().logPageEvent(pageName);
    }
}
