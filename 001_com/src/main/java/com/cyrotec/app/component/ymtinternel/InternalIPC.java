/*
 * Finds and caches IPCCaller binder proxies for other app packages. getCaller queries the
 * package's content provider, reads an IPCBinder from the cursor extras and caches the resulting
 * caller per package; waitForCaller retries that for up to a second, and removeCaller drops an
 * entry so the next lookup queries again. getConnectedPackages discovers peer apps by an intent
 * action and launches IPCStubActivity in each.
 */
package com.cyrotec.app.component.ymtinternel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.cyrotec.app.component.IPCCaller;
import com.cyrotec.app.component.ipc.IPCBinder;
import com.cyrotec.app.component.ipc.IPCCursor;
import com.cyrotec.app.component.ipc.IPCStubActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class InternalIPC {
    private static final String CONNECTION_ACTION = "action.com.ymt360.app.ipc.connection";
    /**
     * Total wait budget for waitForCaller; with its 50 ms sleep between tries that allows about 20
     * lookups.
     */
    private static final int CONNECT_TIMEOUT_MS = 1000;
    private static final Map<String, IPCCaller> callerCache = new ConcurrentHashMap<>();

    /**
     * Serializes provider queries, so two threads missing the cache for the same package do not
     * both query it.
     */
    private static Lock lock = new ReentrantLock();

    /**
     * Returns null when the provider yields no cursor; the cursor is always closed, and a failure
     * while closing is logged rather than thrown.
     */
    private static IPCCaller queryCaller(Context context, String packageName) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    buildProviderUri(packageName), IPCCursor.AUTHORITIES, null, null, null);
            if (cursor != null) {
                return readCallerFromCursor(cursor);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalIPC");
                    e.printStackTrace();
                }
            }
        }
    }

    private static IPCCaller readCallerFromCursor(Cursor cursor) {
        if (cursor != null) {
            Bundle bundle = cursor.getExtras();
            // The Bundle must use IPCBinder's class loader to unparcel that class; asInterface
            // then wraps the raw IBinder as an IPCCaller.
            bundle.setClassLoader(IPCBinder.class.getClassLoader());
            IPCBinder binder = bundle.getParcelable("IPCBinder");
            if (binder != null) {
                return IPCCaller.Stub.asInterface(binder.getBinder());
            }
        }
        return null;
    }

    /**
     * Double-checked lookup: the lock is taken only on a cache miss, and the cache is read again
     * inside it in case another thread has just filled it. Null results are not cached, so a later
     * call retries; without an application it returns the cached value or null.
     */
    public static IPCCaller getCaller(String packageName) {
        IPCCaller caller = callerCache.get(packageName);
        Application context = InternalHolder.getInstance().getApplication();
        if (caller == null && context != null) {
            try {
                lock.lock();
                caller = callerCache.get(packageName);
                if (caller == null) {
                    caller = queryCaller(context, packageName);
                    if (caller != null) {
                        callerCache.put(packageName, caller);
                    }
                }
            } finally {
                lock.unlock();
            }
        }
        return caller;
    }

    public static IPCCaller waitForCaller(String packageName) {
        long startTime = SystemClock.elapsedRealtime();

        IPCCaller caller = null;
        // Polls getCaller every 50 ms on the calling thread, which stays blocked until a caller
        // appears or about a second has passed.
        while (SystemClock.elapsedRealtime() - startTime < CONNECT_TIMEOUT_MS) {
            caller = getCaller(packageName);
            if (caller != null) {
                break;
            }
            SystemClock.sleep(50);
        }
        InternalHolder.getInstance().getLogger().log("", "connect ipc app: %s, load %s", packageName, caller == null ? "failed" : "success");
        return caller;
    }

    public static List<String> getConnectedPackages() {
        Context context = InternalHolder.getInstance().getApplication();
        String mainAppPackageName = context.getPackageName();

        Intent intent = new Intent(CONNECTION_ACTION);
        // Matches activities in any installed package that declare CONNECTION_ACTION.
        List<ResolveInfo> resolves = context.getPackageManager()
                .queryIntentActivities(intent, 0);

        List<String> packages = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolves) {
            String appPackageName = resolveInfo.activityInfo.packageName;

            // Skips this app's own package, so only other packages are returned.
            if (mainAppPackageName.equals(appPackageName)) {
                continue;
            }

            // A package is listed once its stub activity starts without throwing; no caller is
            // fetched here.
            if (startStubActivity(appPackageName)) {
                packages.add(appPackageName);
            }
        }

        return packages;
    }

    private static Uri buildProviderUri(String packageName) {
        return Uri.parse("content://" + packageName + ".ymt360provider/ymt360");
    }

    private static boolean startStubActivity(String packageName) {
        Intent intent = new Intent();
        intent.setClassName(packageName, IPCStubActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Application context = InternalHolder.getInstance().getApplication();
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalIPC");
            return false;
        }
    }

    public static void removeCaller(String packageName) {
        callerCache.remove(packageName);
    }
}
