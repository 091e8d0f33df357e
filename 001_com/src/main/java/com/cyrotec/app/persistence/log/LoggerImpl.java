package com.cyrotec.app.persistence.log;

import com.cyrotec.app.log.codelog.CodeLog;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.persistence.interfaces.ILogger;

/**
 * The file component's logger: every entry goes to the trace log; an entry that asks to be
 * reported is also sent as a code log with the tag as its event.
 */
public class LoggerImpl implements ILogger {
    private static final String PATH = "com/cyrotec/app/persistence/log/LoggerImpl";

    @Override
    public void logInfo(String TAG, String info, boolean needReport) {
        Trace.info(TAG, info, PATH);
        if (needReport) {
            CodeLog.reportInfo(TAG, info, PATH);
        }
    }

    @Override
    public void logWarning(String TAG, String warning, boolean needReport) {
        Trace.warn(TAG, warning, PATH);
        if (needReport) {
            CodeLog.reportWarn(TAG, warning, PATH);
        }
    }

    @Override
    public void logError(String TAG, String error, boolean needReport) {
        Trace.error(TAG, error, PATH);
        if (needReport) {
            CodeLog.reportError(TAG, error, PATH);
        }
    }

    @Override
    public void logDebug(String TAG, String debug) {
        Trace.debug(TAG, debug, PATH);
    }

    @Override
    public void logVerbose(String TAG, String verbose) {
        Trace.verboseTraceDetail(TAG, verbose);
    }
}
