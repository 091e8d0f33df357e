/*
 * Process-wide crash hook. install() remembers the current default uncaught-exception handler and
 * puts the single CrashHandler in its place; each uncaught throwable is then reported through
 * UploadExceptionUtils with code 1 and passed on to the remembered handler.
 */
package com.cyrotec.app.applicaiton;

import android.os.Process;

import com.cyrotec.app.util.UploadExceptionUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    private Thread.UncaughtExceptionHandler defaultHandler;
    
    private static CrashHandler instance;
    
    private CrashHandler() {
    }
    
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }
    
    public void install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        UploadExceptionUtils.getInstance().reportThrowable(ex, 1);
        // The comparison with this prevents endless self-calls if install() has run twice; with no
        // usable handler the process is killed instead.
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
        }
    }
}
