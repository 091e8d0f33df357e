/*
 * Logging contract with five levels, from info to verbose; the info, warning and error levels take
 * a needReport flag that the caller sets per message.
 */
package com.cyrotec.app.persistence.interfaces;

public interface ILogger {
    void logInfo(String TAG,String info,boolean needReport);
    void logWarning(String TAG,String warning,boolean needReport);
    void logError(String TAG,String error,boolean needReport);
    void logDebug(String TAG , String debug);
    void logVerbose(String TAG,String verbose);
}
