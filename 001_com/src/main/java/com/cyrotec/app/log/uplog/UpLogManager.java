/*
 * Queues LogEntity records as JSON bytes in a DataReporter and uploads them in batches through
 * API. initReporter must run before pushLog, because pushLog drops records while reporter is null.
 * The reporter calls upload with a batch id and its records. upload must end every path by calling
 * uploadSucess or uploadFailed with that id so the reporter knows the batch's outcome. The
 * app-backgrounded notification wakes the reporter so it can send queued records.
 */
package com.cyrotec.app.log.uplog;

import com.google.gson.Gson;
import com.iget.datareporter.DataReporter;
import com.iget.datareporter.IReport;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.log.ymtinternal.LogApi;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.INotificationObserver;
import com.cyrotec.app.util.NotificationCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpLogManager implements INotificationObserver {

    private static UpLogManager instance;

    /**
     * Created only in initReporter; both upload and pushLog read it.
     */
    private DataReporter reporter;

    private UpLogManager(){
    }

    public static UpLogManager getInstance() {
        if(instance == null) {
            synchronized (UpLogManager.class) {
                if(instance == null) {
                    instance = new UpLogManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onNotification(String aname, HashMap<String, Object> obj) {
        Log.infoFormatted("uplog_event", "upload background", "com/ymt360/app/log/uplog/UpLogManager");
        if(aname == "AppActivityManagerAppBackgroundedEvent") {
            LogUtil.logArrow("YMTLogger","后台上传");
            if(reporter == null)
                return;
            reporter.reaWaken();
        }
    }

    public void initReporter() {
        // Registers before the reporter exists, which is why onNotification checks reporter for
        // null.
        NotificationCenter.getInstance().addObserver(this,
                "AppActivityManagerAppBackgroundedEvent");

        // The storage directory ends in the process name, so each process keeps its own queue
        // under files/ymtLogger.
        reporter = DataReporter.makeDataReporter("YMTLogger", BaseYMTApp.getInstance().getFilesDir().getPath() + "/ymtLogger/" + BaseYMTApp.getInstance().getProcessInfoProvider().getProcessName(), null, new IReport() {
            @Override
            public void upload(final long uploadId, byte[][] logDatas) {
                Log.infoFormatted("uplog_event", "upload start", "com/cyrotec/app/log/uplog/UpLogManager$1");
                // Reporting failure rather than returning silently gives the batch an outcome, so
                // the reporter can try it again later.
                if (!API.isInitialized()) {
                    reporter.uploadFailed(uploadId);
                    Log.infoFormatted("uplog_event", "upload fail api not init", "com/cyrotec/app/log/uplog/UpLogManager$1");
                    return;
                }
                // In release builds only the main process uploads; a debug build lets any process
                // send.
                if (!BaseYMTApp.getInstance().getProcessInfoProvider().isMainProcess() && !BaseYMTApp.getInstance().isDebugMode()) {
                    reporter.uploadFailed(uploadId);
                    Log.infoFormatted("uplog_event", "upload fail", "com/cyrotec/app/log/uplog/UpLogManager$1");
                    return;
                }

                List<String> logs = new ArrayList<>();
                for (int i = 0; i < logDatas.length; i++) {
                    byte[] data = logDatas[i];
                    // Null and empty entries are dropped; new String uses the platform charset,
                    // the same one json.getBytes uses in pushLog.
                    if (data != null && data.length > 0) {
                        logs.add(new String(data));
                    }
                }
                // A batch with nothing readable in it is marked sent, so it is not retried.
                if(logs.size() == 0) {
                    reporter.uploadSucess(uploadId);
                    Log.infoFormatted("uplog_event", "log is null", "com/cyrotec/app/log/uplog/UpLogManager$1");
                    return;
                }
                LogApi.UpLogRequest request = new LogApi.UpLogRequest(logs.toArray(new String[logs.size()]));
                LogUtil.logArrow("uplog_event", new Gson().toJson(logs));
                API.fetchWithCallback(request, new IAPICallback<LogApi.UpLogResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, DataResponse response) {
                        // Counts as sent only when the response exists, is flagged success,
                        // carries data and that data has status 0; anything else marks the batch
                        // failed.
                        if(response != null && response.success && response.responseData != null && ((LogApi.UpLogResponse) response.responseData).getStatus() == 0) {
                            reporter.uploadSucess(uploadId);
                            Log.infoFormatted("uplog_event", "upload ok", "com/cyrotec/app/log/uplog/UpLogManager$1$1");
                        } else {
                            reporter.uploadFailed(uploadId);
                            Log.infoFormatted("uplog_event", "upload fail", "com/cyrotec/app/log/uplog/UpLogManager$1$1");

                        }
                    }

                    @Override
                    public void receivedResponse(IAPIRequest request, DataResponse response) {

                    }
                },"");
            }
        });
        // A report count of 10 and a reporting interval of 10 * 1000, i.e. 10000; start comes
        // last, after these settings are in place.
        reporter.setReportCount(10);
        reporter.setReportingInterval(10 * 1000);
        reporter.setRetryInterval(5);
        reporter.start();
    }

    /**
     * synchronized, so concurrent callers push one at a time; any exception is logged and
     * swallowed so logging never throws to the caller.
     */
    public synchronized void pushLog(LogEntity entity) {
        try {
            if(reporter == null)
                return;
            String json = new Gson().toJson(entity);
            Log.infoFormatted("uplog_event", json, "com/ymt360/app/log/uplog/UpLogManager");
            reporter.push(json.getBytes());

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/log/uplog/UpLogManager");
            e.printStackTrace();
        }
    }

    /**
     * Alias for pushLog.
     */
    public void addLog(LogEntity entity) {
        pushLog(entity);
    }

    /**
     * The older record (entity.LogEntity) holds the same fields, so it is sent as this one.
     */
    public void pushLog(com.cyrotec.app.entity.LogEntity entity) {
        // Copies the older record by a JSON round trip, matching fields by name. Overload
        // resolution picks the pushLog that takes this package's LogEntity, so the call does not
        // recurse.
        pushLog(new Gson().fromJson(new Gson().toJson(entity), LogEntity.class));
    }
}
