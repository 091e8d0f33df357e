/*
 * Resolves a fixed set of gateway hosts through an HTTP DNS SDK and switches that resolution off
 * when it misbehaves. resolveDns is the synchronous path; resolveAsync runs it on the executor and
 * reports through HttpDnsCallback. Every path shares the enabled flag. Slow, failing or non-IP SDK
 * answers clear it, and so does the error-rate window fed by recordSuccess and recordError;
 * applyConfig turns it back on. Configuration comes from preferences at construction and later
 * from DnsConfigUpdateTask, which saves and applies new config.
 */
package com.cyrotec.app.internet.ymtinternal.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.didiglobal.booster.instrument.ShadowThread;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.cyrotec.app.internet.log.APILog;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DnsConfigManager {
    private static volatile DnsConfigManager instance;

    private static final String DNS_CONFIG_KEY = "dns_config";
    private static final String RECORD_DNS_TIME_KEY = "record_dns_time";

    private volatile boolean enabled = true; // httpdns开关
    /**
     * Size of the recent-results window and also the divisor of the rate; the default is 12.
     */
    private int errorLimitNum = 12; // 最近请求的次数
    /**
     * Percentage at or above which checkErrorRate turns resolution off; the default is 50.
     */
    private int errorPercent = 50; // 错误率阈值
    /**
     * Holds the 1s and 0s added by recordSuccess and recordError, oldest first. It is only touched
     * under this object's lock, through those synchronized methods.
     */
    private LinkedList<Integer> recentResults = new LinkedList<Integer>();

    /**
     * When true, the duration of the next SDK lookup is logged once.
     */
    private boolean recordDnsTime = false;

    //限制线程数目
    private final ExecutorService executor = ShadowExecutors.i(
            10,
            createThreadFactory("httpDns query", false),
            "\u200bcom.ymt360.app.internet.ymtinternal.util.DnsConfigManager");

    /**
     * Starts from the last saved config and keeps the field defaults when the stored text is not
     * valid JSON.
     */
    private DnsConfigManager() {
        // 加载配置
        JSONObject cachedConfig = null;
        String jsonStoreString = BaseAppPreferences.getInstance().getString(DNS_CONFIG_KEY);
        try {
            cachedConfig = new JSONObject(jsonStoreString);
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/util/DnsConfigManager");
        }
        if (cachedConfig != null) {
            applyConfig(cachedConfig);
        }

        recordDnsTime = BaseAppPreferences.getInstance().getBooleanWithDefault(RECORD_DNS_TIME_KEY, false);
    }

    public static DnsConfigManager getInstance() {
        if (instance == null) {
            synchronized (DnsConfigManager.class) {
                if (instance == null) {
                    instance = new DnsConfigManager();
                }
            }
        }
        return instance;
    }

    public static boolean isValidIp(String address) {
        // Matches exactly four dot-separated decimal numbers, the first 1–255 and the rest 0–255,
        // with no leading zeros. Because matches needs the whole string, a host name or an address
        // with extra characters fails.
        Pattern pattern = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
        return pattern.matcher(address).matches();
    }

    private void checkErrorRate(String tag, String message) {
        int resultSum = 0;
        for (int i : recentResults) {
            resultSum += i;
        }
        // The sum is divided by errorLimitNum, not by the number of entries present, so a window
        // that is still filling can trip the switch. With the defaults, six 1s give 6 / 12 * 100 =
        // 50, which meets 50 and sets enabled to false, whether six or twelve entries are stored.
        double errorRateNow = (double) resultSum / errorLimitNum * 100;
        if (errorRateNow >= errorPercent) {
            // 如果错误率已经超出阈值，关闭开关，并记录log
            enabled = false;
            if (!TextUtils.isEmpty(tag)) APILog.logNetInfo(tag, message);
        }
    }

    /**
     * Turns resolveDns's result into callbacks. A non-empty string goes to onSuccess, so a host
     * outside the gateway list is passed back unchanged as the "ip". A null or empty result, or
     * any exception, goes to onFail.
     */
    private void queryDnsSync(String host, HttpDnsCallback callback) {
        try {
            String ip = resolveDns(host);
            if (!TextUtils.isEmpty(ip)) {
                callback.onSuccess(ip);
            } else {
                callback.onFail("resolve fail");
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/util/DnsConfigManager");
            callback.onFail("queryDnsSync fail");
        }
    }

    /**
     * Each key falls back to its own default when it is missing or has the wrong type, so a
     * partial config still sets all three fields; a missing open_flag turns resolution on. It
     * shares the object lock with the record methods and isEnabled.
     */
    final synchronized void applyConfig(JSONObject config) {
        try {
            enabled = config.getBoolean("open_flag");
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/util/DnsConfigManager");
            enabled = true;
        }
        try {
            errorLimitNum = config.getInt("error_limit_num");
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/util/DnsConfigManager");
            errorLimitNum = 12;
        }
        try {
            errorPercent = config.getInt("error_percent");
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/util/DnsConfigManager");
            errorPercent = 50;
        }
    }

    public static ThreadFactory createThreadFactory(final String base, final boolean daemon) {
        return new ThreadFactory() {

            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                return trace(base, daemon, runnable);
            }
        };
    }

    /**
     * Each thread gets the given name and daemon flag.
     */
    private static Thread trace(String base, boolean daemon, Runnable runnable) {
        Thread t = new ShadowThread(runnable, base, "\u200bcom.ymt360.app.internet.ymtinternal.util.DnsConfigManager");
        t.setDaemon(daemon);
        return t;
    }

    /**
     * 提供给外部一个关闭dns解析服务的入口
     */
    public synchronized void disable() {
        enabled = false;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    @Receive(tag = "universal_config_update")
    public void onConfigUpdate(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Parsing and saving run on an AsyncTask pool thread, off the thread that delivered
            // the update.
            new DnsConfigUpdateTask(this, jsonObject).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 在结果队列上记入1（计入错误率），并检查错误率
     */
    public synchronized void recordSuccess(String tag, String message) {
        // Once resolution is disabled the window is frozen: no more entries are recorded and no
        // further checks run.
        if (!enabled) {
            return;
        }
        // Drops the oldest entry before adding once the window has reached errorLimitNum entries.
        if (recentResults.size() >= errorLimitNum) {
            recentResults.removeFirst();
        }
        // Recorded as 1, which counts toward the rate that turns resolution off.
        recentResults.add(1);
        checkErrorRate(tag, message);
    }

    /**
     * 在结果队列上记入0，并检查错误率
     */
    public synchronized void recordError() {
        if (!enabled) {
            return;
        }
        if (recentResults.size() >= errorLimitNum) {
            recentResults.removeFirst();
        }
        // A 0 adds nothing to the sum. Once the window is full, it lowers the rate only by pushing
        // out an older 1.
        recentResults.add(0);
        checkErrorRate("", "");
    }

    public void resolveAsync(final String host, @NonNull final HttpDnsCallback callback) {
        //限制线程个数
        try {
            // On rejection, failure is reported through onFail on the caller's thread, so the
            // callback can run inside this call.
            executor.execute(() -> queryDnsSync(host, callback));
        } catch (RejectedExecutionException e) {
            LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/util/DnsConfigManager");
            callback.onFail("thread rejected");
        }
    }

    /**
     * 同步调用SDK解析，可能会阻塞线程，外部调用注意使用
     */
    public String resolveDns(String host) {
        // Hosts outside this list skip the SDK and are returned as they are. Listed hosts return
        // an IP or null, and always null while resolution is off.
        if ("gateway.example".equals(host) || "staging-gateway.example".equals(host) ||
                "dev-gateway.example".equals(host) || "test-gateway.example".equals(host)
                || "integration-gateway.example".equals(host) || "preview-gateway.example".equals(host)) {
            if (enabled) {
                String ip;
                try {
                    long time = System.currentTimeMillis();

                    ip = MSDKDnsResolver.getInstance().getAddrByName(host);

                    time = System.currentTimeMillis() - time;
                    // The preference is cleared so later launches skip this log. The field is
                    // cleared too, so later lookups in this instance skip it.
                    if (recordDnsTime) {
                        recordDnsTime = false;
                        APILog.logNetInfo("first_dns_time", time + "ms");
                        BaseAppPreferences.getInstance().putBoolean2(RECORD_DNS_TIME_KEY, false);
                    }

                    // A lookup taking 1000 ms or more turns resolution off and returns null, even
                    // if the SDK found an address.
                    if (time >= 1000) {
                        enabled = false;
                        APILog.logNetInfo("AppHttpDNS Sdk timeout Exception", ip);
                        return null;
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/util/DnsConfigManager");
                    APILog.logNetInfo("AppHttpDNS Sdk exception", e.getMessage());
                    return null;
                }
                if (ip != null) {
                    // When the answer contains a ';', only the text before the first one is kept,
                    // so "first;second" becomes "first".
                    if (ip.contains(";")) {
                        ip = ip.substring(0, ip.indexOf(";"));
                    }
                    // A non-IP answer turns resolution off and returns null; a valid IP keeps it
                    // on.
                    if (!isValidIp(ip)) {//validate if dns resolve result is ip
                        enabled = false;
                        APILog.logNetInfo("AppHttpDNS Sdk Return Exception", ip);
                        return null;
                    } else {
                        enabled = true;
                    }
                } else {
                    // A null answer turns resolution off, and null is returned below.
                    enabled = false;
                    APILog.logNetInfo("AppHttpDNS Sdk Return nil", "");
                }

                return ip;
            } else {
                return null;
            }
        } else {
            return host;
        }
    }

    /**
     * Receives the outcome of resolveAsync on an executor thread, or on the caller's thread when
     * the task was rejected.
     */
    public interface HttpDnsCallback {
        void onSuccess(String ip);

        void onFail(String errorInfo);
    }
}
