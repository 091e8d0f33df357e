/*
 * Collects per-request HTTP log entries in memory, keeping a success batch, an error batch and a
 * shared static count of requests per path. addLog is the entry point: it files the entry, bumps
 * the path count, and calls upload once the two batches together hold uploadThreshold entries.
 * upload computes percentages, timing min/avg/max via fillTimingStats and error buckets via
 * fillErrorInfo, then pushes the summary and the path counts as JSON to the app logger and starts
 * fresh batches. In debug mode the raw entries are also merged into a per-day file through
 * loadEntity, mergeAndSave and getFileName. Batch swaps and appends lock on the singleton, while
 * the path map is locked on itself.
 */
package com.cyrotec.app.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.applicaiton.YMTLogFactory;
import com.cyrotec.app.entity.BaseInfo;
import com.cyrotec.app.internet.ymtinternal.entity.HttpLogEntity;
import com.cyrotec.app.entity.NetworkUpLoadEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@NBSInstrumented
public class HttpLogManager {
    // Hotfix redirect slot; a loaded patch may take over any method below.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Per-path request counts since the last upload; every read and write, here and in upload,
     * synchronizes on the map itself.
     */
    public static final Map<String, Integer> requestCounts = new HashMap<>();
    private static volatile HttpLogManager instance = null;
    /**
     * The current success batch; upload replaces the whole reference with a fresh list instead of
     * clearing it, so the batch it just copied stays unchanged.
     */
    private volatile AtomicReference<List<HttpLogEntity>> successLogs = new AtomicReference<>(new ArrayList<HttpLogEntity>());
    private volatile AtomicReference<List<HttpLogEntity>> errorLogs = new AtomicReference<>(new ArrayList<HttpLogEntity>());
    /**
     * Combined size of both batches that triggers an upload from addLog; upload also uses it as a
     * limit on the error batch alone.
     */
    private int uploadThreshold = 200;
    /**
     * Start of the current batch in epoch milliseconds, reset on each batch swap and sent as the
     * summary's start time.
     */
    private long startTime;

    private HttpLogManager() {
    }

    /**
     * Lazily creates the single instance under the class lock and stamps startTime so the first
     * batch measures from creation; when a loaded patch handles the call, its result is returned
     * instead.
     */
    public static synchronized HttpLogManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 955, new Class[0],
                HttpLogManager.class);
        if (result.isSupported) {
            return (HttpLogManager) result.result;
        }

        if (instance == null) {
            instance = new HttpLogManager();
            instance.startTime = System.currentTimeMillis();
        }

        return instance;
    }

    /**
     * Files the entry in one of the two batches, then counts its path; with the default threshold
     * of 200, a batch total of 199 returns early and the 200th entry triggers upload.
     */
    public void addLog(HttpLogEntity log, boolean isFaildLog) {
        if (PatchProxy.proxy(new Object[]{log, new Byte(isFaildLog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 956,
                new Class[]{HttpLogEntity.class, boolean.class}, void.class).isSupported) {
            return;
        }

        // A null entry is neither stored nor counted.
        if (log == null) {
            return;
        }

        if (isFaildLog) {
            addError(log);
        } else {
            addSuccess(log);
        }

        countPath(log);

        if (uploadThreshold > (successLogs.get().size() + errorLogs.get().size())) {
            return;
        }

        upload();
    }

    /**
     * Increments the count for this entry's path, starting at 1 on first sight; a null path is
     * counted under a null key, which HashMap allows.
     */
    private void countPath(HttpLogEntity log) {
        if (PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 957, new Class[]{HttpLogEntity.class}, void.class).isSupported) {
            return;
        }

        String path = log.path;
        synchronized (requestCounts) {
            if (requestCounts.containsKey(path)) {
                requestCounts.put(path, requestCounts.get(path) + 1);
            } else {
                requestCounts.put(path, 1);
            }
        }
    }

    private void addSuccess(HttpLogEntity log) {
        if (PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 958, new Class[]{HttpLogEntity.class}, void.class).isSupported) {
            return;
        }

        // Recreates the reference if it was ever cleared, so the add below never dereferences
        // null.
        if (successLogs == null) {
            successLogs = new AtomicReference<>(new ArrayList<HttpLogEntity>());
        }

        if (log != null) {
            try {
                // Locks on the same monitor that upload holds while swapping batches, so each
                // entry lands either in the batch being summarized or in the new one.
                synchronized (this) {
                    successLogs.get().add(log);
                }
            } catch (Exception e) {
                LocalLog.log(e);
            }
        }
    }

    /**
     * Mirrors addSuccess for the error batch, with the same lazy recreation and the same lock.
     */
    private void addError(HttpLogEntity log) {
        if (PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 959, new Class[]{HttpLogEntity.class}, void.class).isSupported) {
            return;
        }

        if (errorLogs == null) {
            errorLogs = new AtomicReference<>(new ArrayList<HttpLogEntity>());
        }

        if (log != null) {
            try {
                synchronized (this) {
                    errorLogs.get().add(log);
                }
            } catch (Exception e) {
                LocalLog.log(e);
            }
        }

    }

    public void upload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 960, new Class[0], void.class).isSupported) {
            return;
        }

        if (successLogs == null) {
            return;
        }

        // When errors alone reach the threshold, both batches and the path counts are discarded
        // and nothing is pushed.
        if (errorLogs != null && errorLogs.get() != null && errorLogs.get().size() >= uploadThreshold) {
            synchronized (this) {
                startTime = System.currentTimeMillis();
                successLogs = new AtomicReference<>(new ArrayList<HttpLogEntity>());
                errorLogs = new AtomicReference<>(new ArrayList<HttpLogEntity>());
            }
            synchronized (requestCounts) {
                requestCounts.clear();
            }
            return;
        }

        // data becomes the pushed summary without raw entries; saveData keeps copies of the raw
        // entries for the debug-mode daily file.
        NetworkUpLoadEntity data = new NetworkUpLoadEntity();
        NetworkUpLoadEntity saveData = new NetworkUpLoadEntity();
        synchronized (this) {
            saveData.errorNetwork.addAll(errorLogs.get());
            saveData.succNetwork.addAll(successLogs.get());
            data.startTime = startTime;
            saveData.startTime = startTime;
            data.stopTime = System.currentTimeMillis();
            saveData.stopTime = data.stopTime;
            int succCount = successLogs.get().size();
            int errorCount = errorLogs.get().size();

            data.requestCount = successLogs.get().size() + errorLogs.get().size();
            // With both batches empty the method returns here, still inside the lock, and pushes
            // nothing.
            if (data.requestCount <= 0) {
                return;
            }
            // Percentages use floating division; for example 150 successes and 50 errors give
            // requestCount 200, succPercent 75.0 and errorPercent 25.0.
            data.succPercent = succCount * 1.0 / data.requestCount * 100;
            data.errorPercent = errorCount * 1.0 / data.requestCount * 100;
            // The raw lists are replaced with empty ones so the pushed JSON carries only the
            // statistics; succNetwork is set to null when there were no successes.
            data.errorNetwork = new ArrayList<>();
            data.succNetwork = new ArrayList<>();
            if (succCount > 0) {
                fillTimingStats(data, successLogs.get());
            } else {
                data.succNetwork = null;
            }
            if (errorCount > 0) {
                fillErrorInfo(data, errorLogs.get());
            } else {
                data.errorInfo = null;
            }

            // Fresh batches and a new start time are set before serializing, so entries added
            // after this point, once the lock is released, belong to the next batch.
            startTime = System.currentTimeMillis();
            successLogs = new AtomicReference<>(new ArrayList<HttpLogEntity>());
            errorLogs = new AtomicReference<>(new ArrayList<HttpLogEntity>());

            Gson gson = new Gson();
            // Serialization goes through the APM agent's Gson hook
            String jsonStr = !(gson instanceof Gson) ? gson.toJson(data)
                    : NBSGsonInstrumentation.toJson(gson, data);
            BaseYMTApp.getInstance().getLogger().pushLog(YMTLogFactory.createNetworkLog(jsonStr));
            synchronized (requestCounts) {
                // The path counts go out as a separate log whose text starts with a quoted
                // request_count key, and they are cleared under the map lock so counting restarts
                // with the next batch.
                BaseYMTApp.getInstance().getLogger().pushLog(YMTLogFactory.createNetworkLog("\"request_count\":" + (!(gson instanceof Gson) ? gson.toJson(requestCounts)
                        : NBSGsonInstrumentation.toJson(gson, requestCounts))));
                requestCounts.clear();
            }


            // The raw entries are only written to the daily file in debug mode.
            if (BaseYMTApp.getInstance().isDebugMode()) {
                mergeAndSave(saveData);
            }
        }
        // Runs after the lock is released, so the debug output does not hold up addLog callers.
        LogUtil.logNet(data.toString());
    }

    /**
     * Walks the list once and keeps, for each of the seven timing slots of an entry's timeLog, a
     * running sum, minimum and maximum; entries that are null or lack a timeLog are skipped and
     * taken out of the divisor.
     */
    private void fillTimingStats(NetworkUpLoadEntity data, List<HttpLogEntity> list) {
        if (PatchProxy.proxy(new Object[]{data, list}, this, changeQuickRedirect, false, 961,
                new Class[]{NetworkUpLoadEntity.class, List.class}, void.class).isSupported) {
            return;
        }

        // Minimums start at 10000, so a slot whose every sample is larger reports 10000 as its
        // minimum.
        int buildQueryMin = 10000;
        int buildRequestMin = 10000;
        int connectionMin = 10000;
        int getResponseMin = 10000;
        int handlerResponseMin = 10000;
        int fillViewMin = 10000;
        int totalMin = 10000;

        int buildQueryMax = 0;
        int buildRequestMax = 0;
        int connectionMax = 0;
        int getResponseMax = 0;
        int handlerResponseMax = 0;
        int fillViewMax = 0;
        int totalMax = 0;

        long buildQueryTime = 0;
        long buildRequestTime = 0;
        long connectionTime = 0;
        long getResponseTime = 0;
        long handlerReponseTime = 0;
        long fillViewTime = 0;
        long totalTime = 0;

        HttpLogEntity entity = null;
        int count = list.size();
        for (int i = 0; i < list.size(); i++) {
            try {
                entity = list.get(i);
            } catch (Throwable e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            if (entity == null || entity.timeLog == null) {
                count--;
                continue;
            }
            buildQueryTime += entity.timeLog.time[0];
            buildQueryMin = buildQueryMin > entity.timeLog.time[0] ? entity.timeLog.time[0] : buildQueryMin;
            buildQueryMax = buildQueryMax < entity.timeLog.time[0] ? entity.timeLog.time[0] : buildQueryMax;

            buildRequestTime += entity.timeLog.time[1];
            buildRequestMin = buildRequestMin > entity.timeLog.time[1] ? entity.timeLog.time[1] : buildRequestMin;
            buildRequestMax = buildRequestMax < entity.timeLog.time[1] ? entity.timeLog.time[1] : buildRequestMax;

            connectionTime += entity.timeLog.time[2];
            connectionMin = connectionMin > entity.timeLog.time[2] ? entity.timeLog.time[2] : connectionMin;
            connectionMax = connectionMax < entity.timeLog.time[2] ? entity.timeLog.time[2] : connectionMax;

            getResponseTime += entity.timeLog.time[3];
            getResponseMin = getResponseMin > entity.timeLog.time[3] ? entity.timeLog.time[3] : getResponseMin;
            getResponseMax = getResponseMax < entity.timeLog.time[3] ? entity.timeLog.time[3] : getResponseMax;

            handlerReponseTime += entity.timeLog.time[4];
            handlerResponseMin = handlerResponseMin > entity.timeLog.time[4] ? entity.timeLog.time[4] : handlerResponseMin;
            handlerResponseMax = handlerResponseMax < entity.timeLog.time[4] ? entity.timeLog.time[4] : handlerResponseMax;

            fillViewTime += entity.timeLog.time[5];
            fillViewMin = fillViewMin > entity.timeLog.time[5] ? entity.timeLog.time[5] : fillViewMin;
            fillViewMax = fillViewMax < entity.timeLog.time[5] ? entity.timeLog.time[5] : fillViewMax;

            // An entry with a zero total time has its path written to the network log.
            if (entity.timeLog.time[6] == 0) {
                LogUtil.logNet(entity.path);
            }
            totalTime += entity.timeLog.time[6];
            totalMin = totalMin > entity.timeLog.time[6] ? entity.timeLog.time[6] : totalMin;
            totalMax = totalMax < entity.timeLog.time[6] ? entity.timeLog.time[6] : totalMax;
        }
        // When no entry had timing data, succInfo is cleared rather than filled with sentinel
        // values.
        if (count <= 0) {
            data.succInfo = null;
            return;
        }
        // The long sum is cast to int before dividing, so the average truncates; sums of 1500 over
        // 3 entries give 500.
        data.succInfo.buildNetwork.avg = (int) buildQueryTime / count;
        data.succInfo.buildRequest.avg = (int) buildRequestTime / count;
        data.succInfo.connection.avg = (int) connectionTime / count;
        data.succInfo.getResponse.avg = (int) getResponseTime / count;
        data.succInfo.handlerResponse.avg = (int) handlerReponseTime / count;
        data.succInfo.fillView.avg = (int) fillViewTime / count;
        data.succInfo.total.avg = (int) totalTime / count;

        data.succInfo.buildNetwork.min = buildQueryMin;
        data.succInfo.buildRequest.min = buildRequestMin;
        data.succInfo.connection.min = connectionMin;
        data.succInfo.getResponse.min = getResponseMin;
        data.succInfo.handlerResponse.min = handlerResponseMin;
        data.succInfo.fillView.min = fillViewMin;
        data.succInfo.total.min = totalMin;

        data.succInfo.buildNetwork.max = buildQueryMax;
        data.succInfo.buildRequest.max = buildRequestMax;
        data.succInfo.connection.max = connectionMax;
        data.succInfo.getResponse.max = getResponseMax;
        data.succInfo.handlerResponse.max = handlerResponseMax;
        data.succInfo.fillView.max = fillViewMax;
        data.succInfo.total.max = totalMax;
    }

    /**
     * Sorts each error entry into a bucket of errorInfo by errorCode, recording its network state
     * and path; codes 2, 5, 6, 7, 8 and 9 have their own buckets, and any other code goes to
     * unknown.
     */
    private void fillErrorInfo(NetworkUpLoadEntity data, List<HttpLogEntity> list) {
        if (PatchProxy.proxy(new Object[]{data, list}, this, changeQuickRedirect, false, 962,
                new Class[]{NetworkUpLoadEntity.class, List.class}, void.class).isSupported) {
            return;
        }
        if (data == null || list == null) {
            return;
        }
        // Existing bucket contents are kept and appended to, never cleared.
        if (data.errorInfo == null) {
            data.errorInfo = new NetworkUpLoadEntity.ErrorInfo();
        }
        int errorCode;
        for (int i = 0; i < list.size(); i++) {
            HttpLogEntity logEntity = list.get(i);
            if (logEntity == null) {
                continue;
            }

            BaseInfo info = new BaseInfo(logEntity.netState, logEntity.path);

            errorCode = logEntity.errorCode;

            switch (errorCode) {
                case 2:
                    data.errorInfo.no_network.add(info);
                    break;
                case 5:
                    data.errorInfo.time_out.add(info);
                    break;
                case 6:
                    data.errorInfo.requset.add(info);
                    break;
                case 7:
                    data.errorInfo.connect.add(info);
                    break;
                case 8:
                    data.errorInfo.unknownhost.add(info);
                    break;
                case 9:
                    data.errorInfo.protocol.add(info);
                    break;
                default:
                    data.errorInfo.unknown.add(info);
                    break;

            }
        }
    }

    /**
     * Writes the snapshot to the file for its stop day; if that day already has data, the stored
     * entries are prepended so older ones come first, and counts, percentages, error buckets and
     * timing statistics are recomputed over the merged lists.
     */
    private void mergeAndSave(NetworkUpLoadEntity currentData) {
        if (PatchProxy.proxy(new Object[]{currentData}, this, changeQuickRedirect, false, 963, new Class[]{NetworkUpLoadEntity.class},
                void.class).isSupported) {
            return;
        }
        if (currentData == null) {
            return;
        }
        // Merge with the data already stored for the same day
        NetworkUpLoadEntity oldData = loadEntity(currentData.stopTime);
        if (oldData != null) {
            // A stored start time below 100 is treated as unset and replaced with the current
            // batch's start time.
            if (oldData.startTime < 100) {
                oldData.startTime = currentData.startTime;
            }
            currentData.stopTime = System.currentTimeMillis();
            currentData.startTime = oldData.startTime;

            int succCount = currentData.succNetwork.size();
            int errorCount = currentData.errorNetwork.size();
            if (oldData.succNetwork != null) {
                succCount += oldData.succNetwork.size();
                currentData.succNetwork.addAll(0, oldData.succNetwork);
            }
            if (oldData.errorNetwork != null) {
                errorCount += oldData.errorNetwork.size();
                currentData.errorNetwork.addAll(0, oldData.errorNetwork);
            }
            fillErrorInfo(currentData, currentData.errorNetwork);

            currentData.requestCount = errorCount + succCount;
            currentData.succPercent = succCount * 1.0 / currentData.requestCount * 100;
            currentData.errorPercent = errorCount * 1.0 / currentData.requestCount * 100;

            fillTimingStats(currentData, currentData.succNetwork);

            // When the merged error list is empty, both error fields are set to null, so Gson
            // leaves them out of the saved JSON.
            if (currentData.errorNetwork == null || currentData.errorNetwork.size() <= 0) {
                currentData.errorInfo = null;
                currentData.errorNetwork = null;
            }
        }

        Gson gson = new Gson();
        FilePersistenceManager.saveFile(!(gson instanceof Gson) ? gson.toJson(currentData)
                : NBSGsonInstrumentation.toJson(gson, currentData), getFileName(currentData.stopTime));
    }


    /**
     * Reads and parses the file for the day of stopTime; a missing or empty file, or a parse
     * failure (logged), gives null.
     */
    public NetworkUpLoadEntity loadEntity(long stopTime) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Long(stopTime)}, this, changeQuickRedirect, false, 964,
                new Class[]{long.class}, NetworkUpLoadEntity.class);
        if (patchResult.isSupported) {
            return (NetworkUpLoadEntity) patchResult.result;
        }

        long startTime = System.currentTimeMillis();
        NetworkUpLoadEntity result = null;
        String fileContent = FilePersistenceManager.readFile(getFileName(stopTime));
        if (!TextUtils.isEmpty(fileContent)) {
            Gson gson = new Gson();
            try {
                result = (NetworkUpLoadEntity) (!(gson instanceof Gson)
                        ? gson.fromJson(fileContent, NetworkUpLoadEntity.class)
                        : NBSGsonInstrumentation.fromJson(gson, fileContent, NetworkUpLoadEntity.class));
            } catch (Exception e) {
                LocalLog.log(e);
            }
        }

        // Discard the stored data if reading it took ten seconds or more
        long endTime = System.currentTimeMillis();
        return endTime - startTime >= (1000 * 10) ? null : result;
    }

    private String getFileName(long stopTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(stopTime)}, this, changeQuickRedirect, false, 965,
                new Class[]{long.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Names the file after the local calendar day of stopTime as eight digits of year, month
        // and day, so every stop time within one day maps to the same file.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return df.format(new Date(stopTime)) + "-network.ymt";
    }
}
