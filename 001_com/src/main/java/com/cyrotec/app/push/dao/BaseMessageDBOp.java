/*
 * Keeps one shared message database handle for all subclasses. The constructor opens it lazily,
 * onLogin reopens it and onLogout closes it. Each access to the static handle in this file holds
 * the class lock, and insertMessages in BaseMessageOp takes the same lock, so a reopen or a
 * background close cannot run in the middle of a locked write. checkStorage checks free space off
 * the main thread and, when the data partition has under 50 MB free, posts a warning dialog to the
 * current activity.
 */
package com.cyrotec.app.push.dao;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;

/**
 * 消息数据操作基类
 *
 */
public class BaseMessageDBOp {

    /**
     * Shared by every instance and subclass; it stays null until the first constructor call or
     * onLogin, and onLogout sets it back to null.
     */
    protected static SQLiteDatabase db;

    /**
     * Opens the database only when no handle exists yet, so later instances reuse the handle
     * opened first, including after onLogout has cleared it.
     */
    protected BaseMessageDBOp(){
        synchronized (BaseMessageDBOp.class){
            if(db == null){
                db = new MessageDBHelperV2(BaseYMTApp.getContext()).getReadableDatabase();
            }
        }
    }


    public static SQLiteDatabase getDb() {
        synchronized(BaseMessageDBOp.class){
            return db;
        }
    }

    public static void onLogin(){
        synchronized (BaseMessageDBOp.class){
            // Reopens only for a logged-in user; a failure while closing the old handle is logged,
            // and the new handle is opened anyway.
            if(BaseYMTApp.getApp().getUserInfo().isLoggedIn()){
                try {
                    if(db != null) db.close();
                }
                catch (Exception e){
                    LocalLog.log(e, "com/ymt360/app/push/dao/BaseMessageDBOp");
                }
                db = new MessageDBHelperV2(BaseYMTApp.getContext()).getReadableDatabase();
            }
        }
    }

    public static void onLogout(){
        new AsyncTask(){

            @Override
            protected Object doInBackground(Object[] objects) {
                // The close runs on the thread pool, so db still refers to the old handle until
                // this task gets the lock.
                synchronized (BaseMessageDBOp.class){
                    if(db != null) db.close();
                    db = null;
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void checkStorage() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                File externalStorage = Environment.getDataDirectory();
                StatFs statFs = new StatFs(externalStorage.getPath());
                long blockSize = statFs.getBlockSize();
                long blocks = statFs.getAvailableBlocks();
                // Example: a block size of 4096 and 10000 free blocks give 40000 K; 40000 / 1024
                // is 39 in integer division, which is below 50, so the check returns true.
                long leftSpace = blockSize * blocks / 1024L;
                if (leftSpace / 1024L < 50L) {//剩余空间小于50M
                    Log.d("storage_full", "left space:" + leftSpace + "K", "com/cyrotec/app/push/dao/BaseMessageDBOp$1");
                    return true;
                } else {
                    return false;
                }
            }
            @Override
            protected void onPostExecute(Boolean status) {
                super.onPostExecute(status);
                if (status) {
                    BaseYMTApp.getApp().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Any exception from building or showing the dialog is logged and
                                // traced rather than thrown on the handler thread.
                                new AlertDialog.Builder(BaseYMTApp.getApp().getCurrentActivity())
                                        .setTitle("存储空间不足")
                                        .setMessage("检测到系统内部存储空间不足50M，可能会影响您的正常使用，请及时清理")
                                        .create().show();
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/push/dao/BaseMessageDBOp$1$1");
                                Trace.warnTrace("checkStorage dialog", "com/cyrotec/app/push/dao/BaseMessageDBOp$1$1");
                            }
                        }
                    });
                }
            }
        }.execute();


    }
}
