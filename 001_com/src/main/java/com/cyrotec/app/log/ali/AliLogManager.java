/*
 * Sends batches of stored log records to the Aliyun Log Service through one shared LOGClient. init
 * picks the log store from the app id and builds the client from the keys held by AliSession;
 * AliSession calls initClient again to rebuild the client when keys are refreshed. uploadLogs
 * relies on init having run: it parses each byte array as a JSON AliLogEntity, turns valid records
 * into entries of one LogGroup under the given topic, posts the group asynchronously and reports
 * the outcome through AliLogCallback. sendTestLog writes a fixed sample entry into the SDK's local
 * database and lists the stored entries on a background thread.
 */
package com.cyrotec.app.log.ali;

import android.text.TextUtils;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogEntity;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSDatabaseManager;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.didiglobal.booster.instrument.ShadowThread;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;
import com.cyrotec.app.util.PackageUtil;

import java.util.Date;
import java.util.List;

public class AliLogManager {

    private static final String TAG = "AliLogManager";
    public static final int CODE_NINE = 9;
    public static final int CODE_TEN = 10;
    /**
     * Set only after init has built a client, so init runs its work once successfully and retries
     * on later calls until then.
     */
    private volatile boolean initialized;
    /**
     * AliSession reads this field to decide whether to rebuild the client, and uploadLogs checks
     * it for null. It stays null until initClient succeeds, and each later success replaces it
     * with a new client.
     */
    public volatile LOGClient client;

    private static volatile AliLogManager instance;
    private Gson gson;

    public String host = "cn-beijing.log.aliyuncs.com";
    public String endpointUrl = "http://cn-beijing.log.aliyuncs.com";
    /**
     * Every post uses this fixed project name. The four store names below are the candidates init
     * copies into logStore.
     */
    public String project = "ymt-app-log";
    public String devProject = "dev-app-log";
    public String qaProject = "qa-app-log";
    public String prodProject = "prod-app-log";
    public String logStore = prodProject;

    /**
     * Double-checked locking: the unlocked read skips the lock once the instance exists, and the
     * volatile field makes that read see a fully constructed manager.
     */
    public static AliLogManager getInstance() {
        if (instance == null) {
            synchronized (AliLogManager.class) {
                if (instance == null) {
                    instance = new AliLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * If either key is null or empty, returns false without touching client, so an earlier client
     * keeps working. On success, builds a new client from the current keys: 15 s connection and
     * socket timeouts, up to 5 concurrent requests, 2 retries, no SDK caching, and Wi-Fi or mobile
     * data allowed.
     */
    boolean initClient() {
        String ak = AliSession.getInstance().getAccessKey();
        String sk = AliSession.getInstance().getSecretKey();
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            Log.e("uplog_event_ali", "AK SK is null or empty");
            return false;
        }
        LogUtil.logArrow("uplog_event_ali", "AK SK ready");
        ak = (ak == null) ? "" : ak;
        sk = (sk == null) ? "" : sk;
        PlainTextAKSKCredentialProvider credentialProvider = new PlainTextAKSKCredentialProvider(ak, sk);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        conf.setCachable(false);
        conf.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);
        if (PackageUtil.isTypeZeroOrOne()) {
            SLSLog.enableLog();
        } else {
            SLSLog.disableLog();
        }
        client = new LOGClient(BaseYMTApp.getInstance(), endpointUrl, credentialProvider, conf);
        return true;
    }


    /**
     * Outcomes depend on the input. With no client, onFailure runs at once, before anything is
     * parsed. With null or empty logs, the method returns and neither callback runs. Otherwise the
     * SDK calls back once later, or onFailure runs at once if a LogException is thrown. Malformed
     * JSON makes Gson throw its unchecked JsonSyntaxException, which the catch does not cover, so
     * it reaches the caller and no callback runs.
     */
    @SuppressLocalLog
    public void uploadLogs(final String topic, byte[][] logs, final AliLogCallback callback) {
        if (client == null) {
            Log.e("uplog_event_ali", "logClient is null,init error");
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        try {
            if (logs != null && logs.length > 0) {
                LogGroup logGroup = new LogGroup();
                logGroup.PutTopic(topic);
                for (byte[] bytes : logs) {
                    if (bytes == null || bytes.length <= 0) {
                        continue;
                    }
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android, using the Gson instance created in init.
                    AliLogEntity aliLogEntity = gson.fromJson(new String(bytes), AliLogEntity.class);
                    com.aliyun.sls.android.sdk.model.Log log = new com.aliyun.sls.android.sdk.model.Log();
                    // A record is dropped without error unless action and level are non-empty and
                    // happened_time is above zero; for example, a record whose time is 0 is left
                    // out of the group.
                    if (!TextUtils.isEmpty(aliLogEntity.getAction()) && !TextUtils.isEmpty(aliLogEntity.getLevel()) && aliLogEntity.getHappened_time() > 0) {
                        log.PutContent("level", aliLogEntity.getLevel());
                        log.PutContent("happened_time", aliLogEntity.getHappened_time() + "");
                        // Each non-null section is stored as its JSON text, for example
                        // {"brand":"x"}, and an empty section is stored as {}. The content keys
                        // match the field names, except detail_info, which is sent as "detail".
                        if (aliLogEntity.getDevice_info() != null) {
                            log.PutContent("device_info", new Gson().toJson(aliLogEntity.getDevice_info()));
                        }
                        if (aliLogEntity.getApp_info() != null) {
                            log.PutContent("app_info", new Gson().toJson(aliLogEntity.getApp_info()));
                        }
                        if (aliLogEntity.getProcess_info() != null) {
                            log.PutContent("process_info", new Gson().toJson(aliLogEntity.getProcess_info()));
                        }
                        if (aliLogEntity.getUser_info() != null) {
                            log.PutContent("user_info", new Gson().toJson(aliLogEntity.getUser_info()));
                        }
                        if (aliLogEntity.getLocation() != null) {
                            log.PutContent("location", new Gson().toJson(aliLogEntity.getLocation()));
                        }
                        if (aliLogEntity.getPage_info() != null) {
                            log.PutContent("page_info", new Gson().toJson(aliLogEntity.getPage_info()));
                        }
                        if (aliLogEntity.getEvent_info() != null) {
                            log.PutContent("event_info", new Gson().toJson(aliLogEntity.getEvent_info()));
                        }
                        if (aliLogEntity.getDetail_info() != null) {
                            log.PutContent("detail", new Gson().toJson(aliLogEntity.getDetail_info()));
                        }
                        if (aliLogEntity.getPayload() != null) {
                            log.PutContent("payload", new Gson().toJson(aliLogEntity.getPayload()));
                        }
                        logGroup.PutLog(log);
                    }
                }

                LogUtil.logArrow("uplog_event_ali", new Gson().toJson(logGroup));
                // The group is posted even when every entry was dropped. The target is the fixed
                // project plus whichever store init chose.
                PostLogRequest request = new PostLogRequest(project, logStore, logGroup);
                /* 异步接口*/
                System.err.println("AliLogManager:asyncPostLog");
                // The method returns before the post finishes. When the SDK completes, it runs
                // exactly one of the two overrides.
                client.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                    @Override
                    public void onFailure(PostLogRequest request, LogException exception) {
                        LogUtil.logArrow("AliLogManager", "onFailure");
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onSuccess(PostLogRequest request, PostLogResult result) {
                        LogUtil.logArrow("AliLogManager", "onSuccess");
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        } catch (LogException e) {
            // A LogException raised while building or posting the request is reported through
            // onFailure at once, on the caller's thread.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Does nothing after one successful run (AliSession rebuilds the client when keys are
     * refreshed). logStore follows the app id: 0 dev, 1 qa, 2 prod. Any
     * other id keeps the previous value, which starts as prod. The store is picked even when the
     * client cannot be built, and a failed build leaves initialized false, so calling again once
     * keys arrive retries.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        // Created before the client is built, so a Parser exists for uploadLogs by the time a
        // client does. It is recreated on each init attempt until one succeeds.
        gson = new Gson();
        boolean isClientInitSuccess = initClient();
        switch (BaseYMTApp.getInstance().getAppId()) {
            case 0:
                logStore = devProject;
                break;
            case 1:
                logStore = qaProject;
                break;
            case 2:
                logStore = prodProject;
                break;
        }
        if (!isClientInitSuccess) {
            return;
        }
        initialized = true;
    }

    /**
     * Bypasses client and uploadLogs entirely. It stores one fixed sample record in the SDK's
     * local database, with the current project and store and a millisecond timestamp, then reads
     * every stored record back.
     */
    public void sendTestLog() {
        LogEntity entity = new LogEntity();
        entity.setEndPoint("cn-hangzhou.sls.aliyuncs.com");


        entity.setJsonString("{\"__topic__\":\"sls test\",\"__logs__\":[{\"content\":\"this is a log\",\"__time__\":1529466139,\"current time \":\"1529466139\"}],\"__source__\":\"42.120.74.108\"}");

        entity.setStore(logStore);
        entity.setProject(project);

        Date currentDate = new Date();
        long milliseconds = currentDate.getTime();
        entity.setTimestamp(milliseconds);
        SLSDatabaseManager.getInstance().insertRecordIntoDB(entity);

        /* Query all log records from DB. */
        (new ShadowThread(new Runnable() {
            @Override
            public void run() {
                // Runs on a separately started thread. Each record's endpoint, store and project
                // go to SLSLog, which prints only while initClient has enabled SDK logging.
                // Exceptions are recorded through LocalLog and printed, not rethrown.
                try {
                    List<LogEntity> logEntityList = SLSDatabaseManager.getInstance().queryRecordFromDB();
                    for (LogEntity logEntity : logEntityList) {
                        SLSLog.logInfo(
                            "logEntity:{\n" + "endPoint: " + logEntity.getEndPoint() + ",\n" + "logStore: " +
                            logEntity.getStore() + ",\n" + "Project: " + logEntity.getProject() + "}");
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/log/ali/AliLogManager$2");
                    e.printStackTrace();
                }
            }
        }, "\u200bcom.ymt360.app.log.ali.AliLogManager")).start();
    }

    /**
     * Each uploadLogs call runs at most one of these methods, and none when logs is empty or
     * parsing throws.
     */
    public interface AliLogCallback {
        void onSuccess();

        void onFailure();
    }
}
