/*
 * Sets up on-device logging through Mars xlog for the current process. getInstance returns one
 * shared instance, created lazily. init must run before anything logs: it opens the MMKV store,
 * loads the native libraries and opens xlog. init also names the day's log file after the process
 * and date, and on an IO thread it records in MMKV when that file does not exist yet. getMmkv
 * returns the same store and creates it if init has not run.
 */
package com.cyrotec.app.log.locallog;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;

import java.io.File;
import java.text.SimpleDateFormat;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocalLogManager {
    private MMKV mmkv;
    /**
     * volatile so the double-checked locking in getInstance cannot hand another thread a reference
     * to a half-built instance.
     */
    private volatile static LocalLogManager instance;

    private LocalLogManager() {
    }

    public static LocalLogManager getInstance() {
        if (instance == null) {
            synchronized (LocalLogManager.class) {
                if (instance == null) {
                    instance = new LocalLogManager();
                }
            }
        }
        return instance;
    }

    public MMKV getMmkv() {
        if (mmkv == null) {
            mmkv = MMKV.mmkvWithID("local_log_recorder", MMKV.MULTI_PROCESS_MODE, null);
        }
        return mmkv;
    }

    public void init() {
        mmkv = MMKV.mmkvWithID("local_log_recorder", MMKV.MULTI_PROCESS_MODE, null);
        // Both native libraries are loaded here, so Xlog.open below is passed false for loading
        // them itself; this must happen before any xlog call.
        System.loadLibrary("stlport_shared");
        System.loadLibrary("marsxlog");
        String logPath = BaseYMTApp.getInstance().getAppKey() + "/" + "log";
        String cachePath = BaseYMTApp.getInstance().getFilesDir() + "/xlog";
        // Only the day goes into the name, so a process named "main" writes "main_" plus today's
        // eight digits plus ".xlog", and each new day starts a new name with fresh MMKV keys.
        String dateStr = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        String logFileName = BaseYMTApp.getInstance().getProcessInfoProvider().getProcessName() + "_" + dateStr + ".xlog";
        Observable.just(new File(logPath + "/" + logFileName))
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<File>() {   //处理文件读写
                              @Override
                              public void call(File file) {
                                  if (!file.exists()) {                   //日志文件 xxname_date.xlog，文件不存在，创建新文件名的偏移记录
                                      // The keys are the file name plus a suffix: a stored counter
                                      // of 2 becomes 3, and the offset for that name is set back
                                      // to 0.
                                      int index = mmkv.getInt(logFileName + "_createIndex", 0);//新的文件创建，index++
                                      if (!new File(logPath + "/" + logFileName).exists()) {
                                          mmkv.putInt(logFileName + "_createIndex", ++index);
                                          mmkv.putLong(logFileName + "_offset", 0);
                                      }
                                  }
                              }
                          }
                ).subscribe();

        Log.setLogImp(new Xlog());
        // Debug builds echo to the console and open xlog at level 0 (verbose); other builds stay
        // off the console and use level 2, which drops verbose and debug lines.
        if (BaseYMTApp.getInstance().isDebugMode()) {
            Log.setConsoleLogOpen(true);
            Xlog.open(false, 0, Xlog.AppednerModeAsync, cachePath, logPath, BaseYMTApp.getInstance().getProcessInfoProvider().getProcessName(), "6541baad74047b4449b99015f8e37dfb27271bf67627cd706f4f6809bf5821196a780d938ebddc99d1dc6e56a93a87ac14fd61da7ca906d5c94afc632ad685fa");
        } else {
            Log.setConsoleLogOpen(false);
            Xlog.open(false, 2, Xlog.AppednerModeAsync, cachePath, logPath, BaseYMTApp.getInstance().getProcessInfoProvider().getProcessName(), "6541baad74047b4449b99015f8e37dfb27271bf67627cd706f4f6809bf5821196a780d938ebddc99d1dc6e56a93a87ac14fd61da7ca906d5c94afc632ad685fa");
        }
    }
}
