/*
 * Accumulates per-day network byte counts in a local table and later uploads the finished days.
 * recordTraffic adds bytes to the row found by today's midnight timestamp, the app version code
 * and the Wi-Fi flag, creating that row on first use. uploadStats gathers the rows older than
 * today, pushes them as one JSON log entry through the app logger and then deletes them.
 * scheduleUpload moves that upload off the main thread, and getTodayTimestamp supplies the day key
 * to both paths.
 */
package com.cyrotec.app.util;

import android.os.Looper;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.database.TrafficStatsDaoImpl;
import com.cyrotec.app.entity.LogEntity;
import com.cyrotec.app.entity.TrafficDataEntity;
import com.cyrotec.app.entity.TrafficDataList;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class TrafficStatsUtil {
    public static final String trafficStatsLogTag = "traffic_stats";
    private static TrafficStatsUtil instance;
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Categories for recordTraffic's type argument; a type matching none of them still creates or
     * updates the day's row but adds nothing to it.
     */
    public int typeApk = 1;
    public int typeVideo = 2;
    public int typeDownload = 3;
    public int typeImage = 4;

    /**
     * Day-only pattern for getTodayTimestamp; SimpleDateFormat is not thread-safe, so it is used
     * only inside synchronized (dateFormat).
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static TrafficStatsUtil getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3211, new Class[0], TrafficStatsUtil.class);
        if (result.isSupported) {
            return (TrafficStatsUtil) result.result;
        }
        if (instance == null) {
            instance = new TrafficStatsUtil();
            return instance;
        } else {
            return instance;
        }
    }

    public void recordTraffic(boolean isWifi, int type, int bytes) {
        if (PatchProxy.proxy(new Object[]{new Byte(isWifi ? (byte) 1 : (byte) 0), new Integer(type), new Integer(bytes)}, this, patchRedirect, false, 3212, new Class[]{boolean.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        try {
            // ts, f_code and isWifi form the lookup, so bytes for the same day, version and
            // network type accumulate in one row.
            long ts = getTodayTimestamp();
            int f_code = BaseYMTApp.appInfo.getVersionCode();
            TrafficStatsDaoImpl dao = new TrafficStatsDaoImpl();

            TrafficDataEntity record = dao.findByTsCodeWifi(ts, f_code, isWifi);
            if (record == null) {
                record = new TrafficDataEntity();

                record.f_code = f_code;
                record.ts = ts;
                record.wifi = isWifi;

                // Only the column matching type grows. Example: image calls of 500 and then 300
                // bytes on Wi-Fi leave image_down at 800 in that day's Wi-Fi row, with the second
                // call taking the update branch.
                if (type ==  typeApk) {
                    record.apk += bytes;
                }

                if (type == typeImage) {
                    record.image_down += bytes;
                }

                if (type == typeVideo) {
                    record.video_down += bytes;
                }

                if (type == typeDownload) {
                    record.download += bytes;
                }

                dao.insert(record);
            } else {
                if (type ==  typeApk) {
                    record.apk += bytes;
                }

                if (type == typeImage) {
                    record.image_down += bytes;
                }

                if (type == typeVideo) {
                    record.video_down += bytes;
                }

                if (type == typeDownload) {
                    record.download += bytes;
                }

                dao.update(record);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        }
    }

    /**
     * 在主线程调用时切换到新线程上传
     */
    public void scheduleUpload() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3213, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            // On the main looper, the upload runs on a fresh thread through TrafficStatsUtil$1,
            // and the bare subscribe() starts the chain without handlers. On any other thread,
            // uploadStats runs directly on the caller's thread.
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                Observable.just(null)
                        .subscribeOn(Schedulers.newThread())
                        .doOnNext(new TrafficStatsUtil$1(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe();
            } else {
                uploadStats();
            }
        } catch (Exception e) {
            LocalLog.log(e);
        }
    }

    /**
     * 需在子线程调用
     */
    final void uploadStats() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3214, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            // The class lock keeps two uploads from reading and deleting the same rows at the same
            // time.
            synchronized (TrafficStatsUtil.class) {
                long ts = getTodayTimestamp();
                TrafficStatsDaoImpl dao = new TrafficStatsDaoImpl();
                // ts is today's midnight, so only past days are selected while today's row keeps
                // growing. A null or empty result sends and deletes nothing.
                List<TrafficDataEntity> records = dao.findOlderThan(ts);

                if(records == null) {
                    return;
                }
                if(records.size() > 0) {
                    TrafficDataList list = new TrafficDataList();
                    list.setData(records);
                    LogEntity logEntity = new LogEntity(trafficStatsLogTag, NBSGsonInstrumentation.toJson(new Gson(), list));
                    BaseYMTApp.getInstance().getLogger().pushLog(logEntity);

                    // Rows are deleted only after the log entry is added, so an exception in
                    // pushLog leaves them for the next upload.
                    dao.deleteBefore(ts);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        }
    }

    private long getTodayTimestamp() throws ParseException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3215, new Class[0], long.class);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        synchronized (dateFormat) {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day in the default time
            // zone: a call at 14:30 returns the epoch millis of 00:00 on that same day.
            String todayStr = dateFormat.format(System.currentTimeMillis());
            return dateFormat.parse(todayStr).getTime();
        }

    }
}
