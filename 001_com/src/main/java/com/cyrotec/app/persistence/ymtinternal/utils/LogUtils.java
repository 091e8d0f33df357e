/*
 * Forwards log messages to the ILogger held by ComponentHolder, which is fetched again on every
 * call, so a logger set later is picked up; when none is set, the message is dropped. The Remote
 * variants pass true as the last argument and the plain ones pass false, while logDebug passes no
 * such flag. These are instance methods, so callers need a LogUtils object.
 */
package com.cyrotec.app.persistence.ymtinternal.utils;

import com.cyrotec.app.persistence.interfaces.ILogger;
import com.cyrotec.app.persistence.ymtinternal.ComponentHolder;

public class LogUtils {
    public void logDebug(String tag, String message){
        ILogger logger = ComponentHolder.getInstance().getLogger();
        if(logger != null){
            logger.logDebug(tag, message);
        }
    }

    public void logInfo(String tag, String message){
        ILogger logger = ComponentHolder.getInstance().getLogger();
        if(logger != null){
            logger.logInfo(tag, message, false);
        }
    }

    public void logWarn(String tag, String message){
        ILogger logger = ComponentHolder.getInstance().getLogger();
        if(logger != null){
            logger.logWarning(tag, message, false);
        }
    }


    /**
     * Same as logInfo, except that the flag passed to the logger is true.
     */
    public void logInfoRemote(String tag, String message){
        ILogger logger = ComponentHolder.getInstance().getLogger();
        if(logger != null){
            logger.logInfo(tag, message, true);
        }
    }

    public void logWarnRemote(String tag, String message){
        ILogger logger = ComponentHolder.getInstance().getLogger();
        if(logger != null){
            logger.logWarning(tag, message, true);
        }
    }

    public void logErrorRemote(String tag, String message){
        ILogger logger = ComponentHolder.getInstance().getLogger();
        if(logger != null){
            logger.logError(tag, message, true);
        }
    }

    public void logError(String tag, String message){
        ILogger logger = ComponentHolder.getInstance().getLogger();
        if(logger != null){
            logger.logError(tag, message, false);
        }
    }

}
