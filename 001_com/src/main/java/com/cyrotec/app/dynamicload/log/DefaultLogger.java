/*
 * Implements Logger on top of android.util.Log: d, i, w and e go to the matching Log method under
 * the caller's tag, while verbose writes nothing, and so neither does any alias routed to it.
 */
package com.cyrotec.app.dynamicload.log;

import android.util.Log;

import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DefaultLogger implements Logger {
    /**
     * An empty body, so trace, logTime and logTiming end here as well.
     */
    @Override
    public void verbose(String tag, String message) {
    }

    @Override
    public void d(String tag, String message) {
        // Any Throwable from Log is passed to LocalLog and printed rather than thrown to the
        // caller; the other three levels do the same.
        try {
            Log.d(tag, message);
        } catch (Throwable e) {
            LocalLog.log(e,"com/ymt360/app/dynamicload/log/DefaultLogger");
            e.printStackTrace();
        }
    }

    @Override
    public void i(String tag, String message) {
        try {
            Log.i(tag, message);
        } catch (Throwable e) {
            LocalLog.log(e,"com/ymt360/app/dynamicload/log/DefaultLogger");
            e.printStackTrace();
        }
    }

    @Override
    public void w(String tag, String message) {
        try {
            Log.w(tag, message);
        } catch (Throwable e) {
            LocalLog.log(e,"com/ymt360/app/dynamicload/log/DefaultLogger");
            e.printStackTrace();
        }
    }

    @Override
    public void e(String tag, String message) {
        try {
            Log.e(tag, message);
        } catch (Throwable e) {
            LocalLog.log(e,"com/ymt360/app/dynamicload/log/DefaultLogger");
            e.printStackTrace();
        }
    }
}
