/*
 * Gives one shared entry point for downloads: create builds a DownloadTask from a URL and a type
 * code, and both cancelTask overloads hand the task id to the shared FileDownloadManager.
 */
package com.cyrotec.app.lib.download;

import com.cyrotec.app.lib.download.ymtinternal.manager.FileDownloadManager;

import java.util.concurrent.ThreadPoolExecutor;

public class YmtDownLoad {
    /**
     * Volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile YmtDownLoad instance;
    /**
     * Type codes meant for the type argument of create.
     */
    public final static  int TYPE_APK =1 ;
    public final static int TYPE_VIDEO =2 ;
    public final static int TYPE_OTHER =3 ;
    private  YmtDownLoad(){}

    public static YmtDownLoad getInstance() {
        /*优化synchronized锁*/
        if (instance == null) {
            synchronized (YmtDownLoad.class) {
                // Checked again under the lock, so two threads that both saw null still create
                // only one instance.
                if (instance == null) {
                    instance = new YmtDownLoad();
                }
            }
        }
        return instance;
    }

    public void cancelTask(int taskId){
        FileDownloadManager.getInstance().cancelTask(taskId);
    }

    public void cancelTask(int taskId, ThreadPoolExecutor coreThreadPoolExecutors){
        FileDownloadManager.getInstance().cancelTask(taskId,coreThreadPoolExecutors);
    }

    public DownloadTask create(String url,int type){
        return new DownloadTask(url,type);
    }
}
