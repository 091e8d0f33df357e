/*
 * Queues log entries for one log name and sends them in batches through AliLogManager. Each
 * instance builds a DataReporter that stores its entries under the app files directory, split by
 * process session id and log name. push turns an entity into JSON bytes and queues it. The
 * DataReporter then hands batches to the upload callback, which reports each request id as
 * succeeded or failed. The instance also watches the app-backgrounded notification and wakes the
 * reporter then.
 */
package com.cyrotec.app.log;

import com.google.gson.Gson;
import com.iget.datareporter.DataReporter;
import com.iget.datareporter.IReport;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.ali.AliLogEntity;
import com.cyrotec.app.log.ali.AliLogManager;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;
import com.cyrotec.app.util.INotificationObserver;
import com.cyrotec.app.util.NotificationCenter;

import java.util.HashMap;

public class LogReporter implements INotificationObserver{
    private DataReporter dataReporter;
    private String logName;
    private String loggerName;
    private String logPath;
    private Gson gson;

    LogReporter(String logName, int reportCount, int reportTime) {
        this.logName = logName;
        this.loggerName = "logger_" + logName;
        // Example: log name "event" with session id s1 gives <filesDir>/ymtLogger/s1/event, so
        // each session keeps its own store.
        this.logPath = BaseYMTApp.getInstance().getFilesDir().getPath() + "/ymtLogger/" + BaseYMTApp.getInstance().getProcessInfoProvider().getSessionId() + "/" + logName;
        setup(reportCount, reportTime);
    }

    @Override
    public void onNotification(String event, HashMap<String, Object> data) {
        LogUtil.logArrow("uplog_event_ali", "upload background");
        if (event == "AppActivityManagerAppBackgroundedEvent"){
            LogUtil.logArrow("uplog_event_ali", "后台上传");
            if (dataReporter == null) {
                return;
            }
            // A null reporter means setup has not run yet, so there is nothing to wake.
            dataReporter.reaWaken();
        }
    }
    void setup(int reportCount, int reportTime) {
        NotificationCenter.getInstance().addObserver(this,"AppActivityManagerAppBackgroundedEvent");
        gson = new Gson();
        // The upload callback is the only place batches leave; it must answer each requestId
        // through uploadSucess or uploadFailed so the reporter learns that batch's outcome.
        dataReporter = DataReporter.makeDataReporter(loggerName, logPath, null, new IReport() {
            @Override
            public void upload(final long requestId, byte[][] elements) {
                //上传埋点的地方，上传完毕之后，成功调用上传成功的接口，失败调用上传失败的接口
                LogUtil.logArrow("uplog_event_ali", "upload start");
                AliLogManager.getInstance().uploadLogs(logName, elements, new AliLogManager.AliLogCallback() {
                    @Override
                    public void onFailure() {
                        dataReporter.uploadFailed(requestId);
                        LogUtil.logArrow("uplog_event_ali", "upload ok");
                    }

                    @Override
                    public void onSuccess() {
                        dataReporter.uploadSucess(requestId);
                        LogUtil.logArrow("uplog_event_ali", "upload ok");
                    }
                });
            }
        });
        dataReporter.setReportCount(reportCount);
        // reportTime is multiplied by 1000, e.g. 10 becomes 10000, so callers pass seconds.
        dataReporter.setReportingInterval(reportTime * 1000);
        dataReporter.setExpiredTime(0);
        dataReporter.setRetryInterval(5);
        // All settings are applied before start, so the reporter runs with them from the first
        // batch.
        dataReporter.start();
    }

    @SuppressLocalLog
    public synchronized void push (AliLogEntity logEntity) {
        try {
            if (dataReporter == null) {
                return;
            }
            String str = gson.toJson(logEntity);
            LogUtil.logArrow("uplog_event_ali", str);
            dataReporter.push(str.getBytes());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    LogReporter(String logName) {
        this.logName = logName;
        this.loggerName = "logger_" + logName;
        this.logPath = BaseYMTApp.getInstance().getFilesDir().getPath() + "/ymtLogger/" + BaseYMTApp.getInstance().getProcessInfoProvider().getSessionId() + "/" + logName;
        // Falls back to a batch count of 10 and an interval of 10, which setup turns into 10000.
        setup(10, 10);
    }
}
