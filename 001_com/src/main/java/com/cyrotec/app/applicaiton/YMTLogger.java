/*
 * Buffers log entries on disk through a DataReporter instance and has them uploaded. The
 * constructor subscribes to the app-backgrounded notification, creates the reporter with a
 * YMTLogger$1 upload callback, sets its report count and interval, and starts it. pushLog then
 * adds entries as JSON lines, and onNotification wakes the reporter when the app is backgrounded.
 * unregister detaches only the notification observer; it makes no call to DataReporter.
 */
package com.cyrotec.app.applicaiton;

import android.content.Context;

import com.google.gson.Gson;
import com.iget.datareporter.DataReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.entity.ConfigEntity;
import com.cyrotec.app.entity.LogEntity;
import com.cyrotec.app.util.INotificationObserver;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.NotificationCenter;

import java.util.HashMap;

@NBSInstrumented
public class YMTLogger implements INotificationObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    long reportStartTime = 0;
    public boolean uploadEnabled = false;
    public boolean autoReport;
    NotificationCenter notificationCenter;
    AppInfo appInfo;
    BaseAppPreferences preferences;
    /**
     * Handle from DataReporter.makeReporter; every later DataReporter call here and in both
     * callback classes passes it to address this reporter.
     */
    public long reporterId;

    public YMTLogger(Context context, boolean createOnDestroy, NotificationCenter notificationCenter, AppInfo appInfo, BaseAppPreferences preferences, ConfigEntity configEntity) {
        this.autoReport = createOnDestroy;
        this.notificationCenter = notificationCenter;
        this.appInfo = appInfo;
        this.preferences = preferences;
        notificationCenter.addObserver(this, "AppActivityManagerAppBackgroundedEvent");
        // Buffered lines are kept under the app's private files directory. The callback holds this
        // logger and reads reporterId only when it runs, after this assignment.
        reporterId =  DataReporter.makeReporter("YMTLogger", context.getFilesDir().getPath() + "/ymtLogger", new YMTLogger$1(this));
        DataReporter.setReportCount(reporterId, 10);
        DataReporter.setReportingInterval(reporterId, 10L);
        // Started only after the count and interval are set, so it begins with those settings.
        DataReporter.start(reporterId);

    }

    public void unregister(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        notificationCenter.removeObserverFromAllEvents(this);
    }

    public void pushLog(LogEntity logEntity){
        if (PatchProxy.proxy(new Object[]{logEntity}, this, changeQuickRedirect, false, 301, new Class[]{LogEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new Gson is built for each entry. The entry becomes one JSON string that is pushed as
        // a single line, later handed to YMTLogger$1.a within a batch.
        Gson gson = new Gson();
        DataReporter.push(reporterId, !(gson instanceof Gson) ? gson.toJson(logEntity) : NBSGsonInstrumentation.toJson(gson, logEntity));
    }

    @Override
    public void onNotification(String name, HashMap<String, Object> info) {
        if (PatchProxy.proxy(new Object[]{name, info}, this, changeQuickRedirect, false, 302, new Class[]{String.class, HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only this event is registered in the constructor; any other name passes through with no
        // effect.
        if (name == "AppActivityManagerAppBackgroundedEvent") {
            LogUtil.log("YMTLogger","后台上传");
            // flush pending logs once the app goes to the background
            DataReporter.reaWaken(reporterId);
        }
    }
}
