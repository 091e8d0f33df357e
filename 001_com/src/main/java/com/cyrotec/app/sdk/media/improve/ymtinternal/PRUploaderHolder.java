/*
 * Holds one process-wide database helper, executor and uploader, each created lazily on first
 * request, plus a shared list of upload listeners. The single holder instance lives in a nested
 * class, so the JVM builds it when getInstance first touches that class. Each getter uses
 * double-checked locking on the class object with volatile fields, so concurrent first calls
 * create at most one object per field. getListeners returns null until addListener has run once.
 */
package com.cyrotec.app.sdk.media.improve.ymtinternal;

import com.cyrotec.app.sdk.media.improve.database.IDbHelper;
import com.cyrotec.app.sdk.media.improve.database.ymtinternal.DraftDbHelper;
import com.cyrotec.app.sdk.media.improve.listener.PRUploaderListener;
import com.cyrotec.app.sdk.media.improve.thread.IExecutor;
import com.cyrotec.app.sdk.media.improve.thread.ymtinternal.ExecutorSupplier;
import com.cyrotec.app.sdk.media.improve.uploader.IUploader;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.UploaderTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PRUploaderHolder {
    private volatile IDbHelper dbHelper;
    private volatile IExecutor executor;
    private volatile IUploader uploader;
    private volatile CopyOnWriteArrayList<PRUploaderListener> listeners;

    public static PRUploaderHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addListener(PRUploaderListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        listeners.add(listener);
    }

    public IDbHelper getDbHelper() {
        // The outer test skips the lock once the field is set; the inner test stops a thread that
        // waited on the lock from building a second helper.
        if (dbHelper == null) {
            synchronized (PRUploaderHolder.class) {
                if (dbHelper == null) {
                    dbHelper = new DraftDbHelper();
                }
            }
        }
        return dbHelper;
    }

    public IExecutor getExecutor() {
        if (executor == null) {
            synchronized (PRUploaderHolder.class) {
                if (executor == null) {
                    executor = new ExecutorSupplier();
                }
            }
        }
        return executor;
    }

    public List<PRUploaderListener> getListeners() {
        return listeners;
    }

    public IUploader getUploader() {
        if (uploader == null) {
            synchronized (PRUploaderHolder.class) {
                if (uploader == null) {
                    uploader = new UploaderTask();
                }
            }
        }
        return uploader;
    }

    /**
     * Initialization-on-demand holder: INSTANCE is created when this class is first loaded, which
     * happens inside getInstance.
     */
    private static final class InstanceHolder {
        static final PRUploaderHolder INSTANCE = new PRUploaderHolder();
    }
}
