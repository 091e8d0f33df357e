/*
 * Decides whether three fixed hostnames are resolved through the MSDKDnsResolver HTTP DNS SDK, and
 * switches that path off when it misbehaves. Settings come from a JSON config that is cached in
 * preferences and refreshed by "universal_config_update" events. resolve and resolveAsync look up
 * an IP, while callers report request outcomes through recordSuccess and recordFailure into a
 * sliding window that checkErrorRate compares with the configured percentage. The shared openFlag
 * gates every lookup and is cleared by bad SDK answers, a high error rate or disable; parseConfig
 * can set it again.
 */
package com.cyrotec.app.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.Trace;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.validation.constraints.NotNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTPDNS 配置管理类
 */
@NBSInstrumented
public class DnsConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile because the lookups read and write it outside the object lock, including from
     * AsyncTask worker threads.
     */
    private volatile boolean openFlag = true;//httpdns配置开关
    private int errorLimitNum = 10;//错误率滑动窗口数目，默认10
    private int errorPercent = 50;//错误率阈值百分比，默认50
    /**
     * One entry per reported request, oldest first: 1 for a failure, 0 for a success.
     */
    private LinkedList<Integer> errorWindow = new LinkedList<>();

    private volatile static DnsConfigManager instance = null;
    /**
     * While true, the next SDK lookup that does not throw logs its duration as first_dns_time,
     * then clears this flag both here and in preferences.
     */
    private boolean firstDnsPending = false;//进程生命周期第一次Dns解析记录

    private DnsConfigManager() {
        RxEvents.getInstance().binding(this);
        //读取缓存的参数
        org.json.JSONObject dnsConfig = null;
        String cacheDnsConfig = BaseYMTApp.getInstance().getPreferences().getDnsConfig();
        try {
            // A malformed cached string is logged and skipped, which leaves the field defaults:
            // open, window 10, 50%.
            dnsConfig = new org.json.JSONObject(cacheDnsConfig);
        } catch (JSONException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }

        if (dnsConfig != null) {
            parseConfig(dnsConfig);
        }

        firstDnsPending = BaseYMTApp.getInstance().getPreferences().isFirstDnsPending();
    }

    @Receive(tag = "universal_config_update")
    public void onConfigUpdate(final JSONObject dnsConfig){
        // As in every method here, a supported PatchProxy result short-circuits the body.
        if (PatchProxy.proxy(new Object[]{dnsConfig}, this, changeQuickRedirect, false, 992, new Class[]{JSONObject.class}, void.class).isSupported) {
            return;
        }
        // Settings are applied at once under parseConfig's lock, while the raw JSON is written to
        // preferences on the AsyncTask thread pool so that the constructor reapplies it on the
        // next start.
        if (dnsConfig != null) {
            parseConfig(dnsConfig);
            //缓存配置参数到本地。
            AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object[] params) {
                    BaseYMTApp.getInstance().getPreferences().setDnsConfig(dnsConfig.toString());
                    return null;
                }
            };
            NBSAsyncTaskInstrumentation.executeOnExecutor(task, AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
        }
    }

    /**
     * Expects client_config.http_dns to be a string that itself holds JSON, e.g.
     * {"client_config":{"http_dns":"{\"open_flag\":false,\"error_limit_num\":20}"}}. If
     * client_config is missing or http_dns fails to parse, all three settings stay as they were.
     */
    private synchronized void parseConfig(org.json.JSONObject dnsConfig) {
        if (PatchProxy.proxy(new Object[]{dnsConfig}, this, changeQuickRedirect, false, 993, new Class[]{JSONObject.class}, void.class).isSupported) {
            return;
        }
        org.json.JSONObject clientConfig = dnsConfig.optJSONObject("client_config");
        if(clientConfig != null) {
            org.json.JSONObject httpDnsConfig = null;
            String httpDns = clientConfig.optString("http_dns");
            try {
                httpDnsConfig = NBSJSONObjectInstrumentation.init(httpDns);
            } catch (JSONException e) {
                LocalLog.log(e);
            }
            if (httpDnsConfig != null) {
                try {
                    // Each key is read independently. A missing or mistyped key is logged and
                    // replaced by its fallback, so a config holding only error_percent reopens the
                    // flag and sets the window limit to 12.
                    openFlag = httpDnsConfig.getBoolean("open_flag");
                } catch (JSONException e1) {
                    LocalLog.log(e1);
                    openFlag = true;
                }
                try {
                    errorLimitNum = httpDnsConfig.getInt("error_limit_num");
                } catch (JSONException e1) {
                    LocalLog.log(e1);
                    errorLimitNum = 12;
                }
                try {
                    errorPercent = httpDnsConfig.getInt("error_percent");
                } catch (JSONException e1) {
                    LocalLog.log(e1);
                    errorPercent = 50;
                }
            }
        }

    }

    /**
     * Lazily creates the single manager with double-checked locking on the volatile field. The
     * first call also loads the cached config.
     */
    public static DnsConfigManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 994, new Class[0], DnsConfigManager.class);
        if (result.isSupported) {
            return (DnsConfigManager) result.result;
        }
        if (instance == null) {
            synchronized (DnsConfigManager.class) {
                if (instance == null)
                    instance = new DnsConfigManager();
            }
        }
        return instance;
    }

    /**
     * Any other hostname is returned unchanged. For the three listed ones, the result is one IPv4
     * string, or null when the flag is off, the SDK throws, or its answer is null or not an
     * address. Null and non-address answers also turn the flag off.
     */
    public String resolve(String hostname) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hostname}, this, changeQuickRedirect, false, 995, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        //只对指定域名做HttpDNS解析
        if ("gfw.main.example".equals(hostname) || "gfw.qa05.example".equals(hostname) || "gfwdev.test.example".equals(hostname)) {
            if (openFlag) {
                String ipString = null;
                try {
                    long l = System.currentTimeMillis();
                    ipString = MSDKDnsResolver.getInstance().getAddrByName(hostname);
                    long duration = System.currentTimeMillis() - l;
                    if (firstDnsPending) {
                        //第一次 dns解析time
                        Trace.logInfoPair("first_dns_time", duration + "ms");
                        BaseYMTApp.getInstance().getPreferences().setFirstDnsPending(false);
                        firstDnsPending = false;
                    }
                } catch (Exception e) {
                    LocalLog.log(e);
                    Trace.logInfoPair("YMTHttpDNS Sdk exception", e.getMessage());
                    return null;
                }
                if (ipString != null) {
                    if (ipString.contains(";")) {
                        ipString = ipString.substring(0, ipString.indexOf(";"));
                    }
                    // An empty answer is not null, so it reaches this check, fails it and turns
                    // the flag off.
                    if (isIpAddress(ipString)) {
                        openFlag = true;
                    } else {
                        openFlag = false;
                        Trace.logInfoPair("YMTHttpDNS Sdk Return Exception", ipString);
                        ipString = null;
                    }
                } else {
                    openFlag = false;
                    Trace.logInfoPair("YMTHttpDNS Sdk Return nil", "");
                    ipString = null;
                }
                return ipString;
            } else {
                return null;
            }
        } else {
            return hostname;
        }
    }

    public static boolean isIpAddress(String ip) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ip}, null, changeQuickRedirect, true, 996, new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        String ipRegex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pattern = Pattern.compile(ipRegex);
        Matcher matcher = pattern.matcher(ip);
        return matcher.matches();
    }

    /**
     * Takes the object lock, so it waits for any running parseConfig or record call.
     */
    public synchronized boolean isEnabled() {
        return openFlag;
    }

    /**
     * Callbacks run on the AsyncTask worker thread. onSuccess receives an IP or the unchanged
     * hostname, and onFailure receives a message.
     */
    public interface HttpDnsCallback{

        void onSuccess(String ip);

        void onFailure(String message);

    }

    /**
     * 异步获取IP
     * @param hostname       域名
     * @param httpDnsCallback 解析回调
     */
    public void resolveAsync(final String hostname, @NotNull final HttpDnsCallback httpDnsCallback) {
        if (PatchProxy.proxy(new Object[]{hostname, httpDnsCallback}, this, changeQuickRedirect, false, 997, new Class[]{String.class, HttpDnsCallback.class}, void.class).isSupported) {
            return;
        }
        // Follows the same rules as resolve, except that an empty SDK answer counts as missing and
        // every outcome goes to the callback. Each branch calls exactly one callback method.
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                //只对指定域名做HttpDNS解析
                if ("gfw.main.example".equals(hostname) || "gfw.qa05.example".equals(hostname) || "gfwdev.test.example".equals(hostname)) {
                    if (openFlag) {
                        String ipString = null;
                        try {
                            long l = System.currentTimeMillis();
                            ipString = MSDKDnsResolver.getInstance().getAddrByName(hostname);
                            long duration = System.currentTimeMillis() - l;
                            if (firstDnsPending) {
                                //后台线程 第一次 dns解析time
                                Trace.logInfoPair("first_dns_time", duration + "ms");
                                BaseYMTApp.getInstance().getPreferences().setFirstDnsPending(false);
                                firstDnsPending = false;
                            }
                        } catch (Exception e) {
                            LocalLog.log(e);
                            httpDnsCallback.onFailure("YMTHttpDNS Sdk exception：" + e.getMessage());
                            return null;
                        }
                        if (!TextUtils.isEmpty(ipString)) {
                            if (ipString.contains(";")) {
                                ipString = ipString.substring(0, ipString.indexOf(";"));
                            }
                            if (isIpAddress(ipString)) {
                                openFlag = true;
                                httpDnsCallback.onSuccess(ipString);
                            } else {
                                openFlag = false;
                                httpDnsCallback.onFailure("YMTHttpDNS Sdk Return illegal：" + ipString);
                            }
                        } else {
                            openFlag = false;
                            httpDnsCallback.onFailure("YMTHttpDNS Sdk Return MSDKDnsResolver is null");
                        }
                    } else {
                        httpDnsCallback.onFailure("YMTHttpDNS not ready");
                    }
                } else {
                    httpDnsCallback.onSuccess(hostname);
                }
                return null;
            }

        };
        NBSAsyncTaskInstrumentation.executeOnExecutor(task, AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);

    }

    /**
     * 记录请求失败
     * @param errMsg  异常错误信息
     */
    public synchronized void recordFailure(String errTitle, String errMsg) {
        if (PatchProxy.proxy(new Object[]{errTitle, errMsg}, this, changeQuickRedirect, false, 998, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (!openFlag) {
            return;
        }
        if (errorWindow.size() >=  errorLimitNum) {
            errorWindow.removeFirst();
        }
        errorWindow.add(1);
        checkErrorRate(errTitle, errMsg);
    }

    private void checkErrorRate(String errTitle, String errMsg) {
        if (PatchProxy.proxy(new Object[]{errTitle, errMsg}, this, changeQuickRedirect, false, 999, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        int errorNum = 0;
        for (Integer anErrorWindow : errorWindow) {
            errorNum += anErrorWindow;
        }
        // The sum is divided by the configured limit, not by the current window size, so unfilled
        // slots count as successes. With limit 10 and 50%, five failures among the first five
        // reports give 5/10 = 50% and close the flag, while four failures among ten reports give
        // 40%.
        double errorRate = ((double) errorNum / (double) errorLimitNum) * 100.0;
        if (errorRate >= (double) errorPercent) {
            //超过配置的错误百分比，关闭httpdns
            openFlag = false;
            // recordSuccess passes empty strings, so a close that a success triggers is not
            // logged.
            if (!TextUtils.isEmpty(errTitle)){
                Trace.logInfoPair(errTitle, errMsg);
            }
        }
    }
    /**
     * 记录请求成功
     */
    public synchronized void recordSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1000, new Class[0], void.class).isSupported) {
            return;
        }
        if (!openFlag) {
            return;
        }
        if (errorWindow.size() >=  errorLimitNum) {
            errorWindow.removeFirst();
        }
        errorWindow.add(0);
        checkErrorRate("", "");
    }

    /**
     * Record calls become no-ops until parseConfig sets openFlag again.
     */
    public synchronized void disable(){
        this.openFlag = false;
    }

}
