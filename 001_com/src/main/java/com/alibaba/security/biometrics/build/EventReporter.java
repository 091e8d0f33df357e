package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.alibaba.security.biometrics.util.LogUtil;

/**
 * Records the check's events and errors in the log.
 */
public class EventReporter {
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    public void report(String eventId, Bundle params) {
        LogUtil.i("event " + eventId + " " + params);
    }

    public void reportError(Throwable error) {
        LogUtil.e("error " + error);
    }

    public void reportException(Throwable error) {
        reportError(error);
    }
}
