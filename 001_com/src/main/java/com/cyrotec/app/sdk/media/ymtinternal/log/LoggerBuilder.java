/*
 * Collects a tag, message, level and two destination flags through chained setters, then log()
 * validates them and sends the message to up to three sinks: the codelog formatted logger when
 * local is set, CodeLog reporting when trace is set, and android.util.Log whenever the message is
 * non-null. Each builder is created by newBuilder() for one call, so no state is shared between
 * log calls.
 */
package com.cyrotec.app.sdk.media.ymtinternal.log;

import androidx.annotation.NonNull;

import com.cyrotec.app.log.codelog.CodeLog;

/**
 * 日志类建造者模式
 */

public class LoggerBuilder {

    private boolean isLocal=false;
    private boolean isTrace=false;
    private String tag;
    private String message;
    /**
     * Level code from 0 to 4; if never set it stays 0, so log() takes the verbose branch.
     */
    private int loggerLevel;

    static public LoggerBuilder newBuilder(){
        return new LoggerBuilder();
    }

    public LoggerBuilder setLoggerLevel(int loggerLevel){
        this.loggerLevel = loggerLevel;
        return this;
    }

    public LoggerBuilder setTag(@NonNull String tag) {
        this.tag = tag;
        return this;
    }

    public LoggerBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public LoggerBuilder setLocal(boolean local) {
        isLocal = local;
        return this;
    }

    public LoggerBuilder setTrace(boolean trace) {
        isTrace = trace;
        return this;
    }

   /**
    * A tag is always required, but a null message is accepted when trace is set; in that case the
    * null goes to CodeLog and the android.util.Log call is skipped.
    */
   public void log() {
        if(null==this.tag){
            throw  new RuntimeException("调用log前必须设置tag");
        }
        if((null==this.message)&&!isTrace){
            throw  new RuntimeException("调用log前必须设置message");

        }
        // 0 = verbose, 1 = debug, 2 = info, 3 = warn, 4 = error
        switch (loggerLevel){
            default:
                break;
            case 0:
                if (isLocal) {
                    com.cyrotec.app.log.codelog.Log.verboseFormatted(tag, message, "com/ymt360/app/sdk/media/ymtinternal/log/LoggerBuilder");
                }
                if (isTrace) {
                    // Levels 0 to 2 all report through reportInfo; only warn and error have their
                    // own report methods.
                    CodeLog.reportInfo(this.tag, this.message, "com/ymt360/app/sdk/media/ymtinternal/log/LoggerBuilder");
                }
                if (null != message) android.util.Log.v(tag, message);
                break;
            case 1:
                if (isLocal) {
                    com.cyrotec.app.log.codelog.Log.debugFormatted(tag, message, "com/ymt360/app/sdk/media/ymtinternal/log/LoggerBuilder");
                }
                if (isTrace) {
                    CodeLog.reportInfo(this.tag, this.message, "com/ymt360/app/sdk/media/ymtinternal/log/LoggerBuilder");
                }
                if (null != message) android.util.Log.d(tag, message);
                break;
            case 2:
                if (isLocal) {
                    com.cyrotec.app.log.codelog.Log.infoFormatted(tag, message, "com/ymt360/app/sdk/media/ymtinternal/log/LoggerBuilder");
                }
                if (isTrace) {
                    CodeLog.reportInfo(this.tag, this.message, "com/ymt360/app/sdk/media/ymtinternal/log/LoggerBuilder");
                }

                if (null != message) android.util.Log.i(tag, message);
                break;
            case 4:
                if (isLocal) {
                    com.cyrotec.app.log.codelog.Log.errorFormatted(tag, message, "com/ymt360/app/sdk/media/ymtinternal/log/LoggerBuilder");
                }
                if (isTrace) {
                    CodeLog.reportError(this.tag, this.message, "com/ymt360/app/sdk/media/ymtinternal/log/LoggerBuilder");
                }
                if (null != message) android.util.Log.e(tag, message);
                break;
            // Case order has no effect here; warn is simply listed after error.
            case 3:
                if (isLocal) {
                    com.cyrotec.app.log.codelog.Log.warnFormatted(tag, message, "com/ymt360/app/sdk/media/ymtinternal/log/LoggerBuilder");
                }
                if (isTrace) {
                    CodeLog.reportWarn(this.tag, this.message, "com/ymt360/app/sdk/media/ymtinternal/log/LoggerBuilder");
                }
                if (null != message) android.util.Log.w(tag, message);
                break;
        }
    }
}
