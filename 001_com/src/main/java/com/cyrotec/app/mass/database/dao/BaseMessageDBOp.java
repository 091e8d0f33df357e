/*
 * Holds one message database handle shared by every DAO subclass, opening it lazily and swapping
 * it on reopen under the class lock. Subclass save methods call showLowStorageWarning after a
 * failed write, which starts the BaseMessageDBOp$1 task. runAsyncMaintenance starts
 * BaseMessageDBOp$2 on the shared thread pool.
 */
package com.cyrotec.app.mass.database.dao;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.database.MessageDBHelperV2;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.concurrent.Executor;

@NBSInstrumented
public class BaseMessageDBOp {

    /**
     * Static, so all instances and subclasses use the same handle; subclasses read it directly at
     * each use, so after reopenDatabase their next statement goes to the new handle.
     */
    protected static SQLiteDatabase database;
    public static ChangeQuickRedirect patchRedirect;

    public BaseMessageDBOp() {
        // The class lock makes concurrent constructors open the database only once; later
        // constructions reuse the existing handle.
        synchronized (BaseMessageDBOp.class) {
            if (database == null) {
                MessageDBHelperV2 dbHelper = new MessageDBHelperV2(YMTApp.getContext());
                database = dbHelper.getReadableDatabase();
            }
        }
    }

    public void showLowStorageWarning() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1653, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BaseMessageDBOp$1 storageCheckTask = new BaseMessageDBOp$1(this);
        Void[] params = new Void[0];
        if (!((Object) storageCheckTask instanceof AsyncTask)) {
            storageCheckTask.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) storageCheckTask, params);
        }
    }

    public static void reopenDatabase() {
        if (!PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 1654, new Class[0], Void.TYPE).isSupported) {
            synchronized (BaseMessageDBOp.class) {
                // Nothing happens unless a phone number is bound; then the old handle is closed,
                // with close errors only logged, and a fresh helper opens a new one.
                if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    try {
                        if (database != null) {
                            database.close();
                        }
                    } catch (Exception e) {
                        LocalLog.log(e);
                    }
                    MessageDBHelperV2 dbHelper = new MessageDBHelperV2(YMTApp.getContext());
                    database = dbHelper.getReadableDatabase();
                }
            }
        }
    }

    public static void runAsyncMaintenance() {
        if (!PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 1655, new Class[0], Void.TYPE).isSupported) {
            BaseMessageDBOp$2 maintenanceTask = new BaseMessageDBOp$2();
            // The thread-pool executor lets the maintenance task run in parallel with other
            // AsyncTasks instead of waiting on the serial default.
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            Object[] params = new Object[0];
            if (!((Object) maintenanceTask instanceof AsyncTask)) {
                maintenanceTask.executeOnExecutor(executor, params);
            } else {
                NBSAsyncTaskInstrumentation.executeOnExecutor((AsyncTask) maintenanceTask, executor, params);
            }
        }
    }

    public static SQLiteDatabase getDatabase() {
        SQLiteDatabase currentDatabase;
        // Reads the field under the same lock as the constructor and reopenDatabase, so callers
        // see the handle as last assigned; it is null until one of those has assigned it.
        synchronized (BaseMessageDBOp.class) {
            currentDatabase = database;
        }
        return currentDatabase;
    }
}
