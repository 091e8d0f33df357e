/*
 * Static entry point for network calls and for the guest session key. init2 connects the logger to
 * APIManager, sets body encoding, starts the HTTP DNS resolver and the HTTP client, then asks the
 * device provider for its ids. When the ids arrive, checkSecurityOnMainProcess compares the stored
 * device key with a freshly built one and may reset the session and request a new key on an io
 * thread. doRequestSessionUpdate sends a UserCreateGuestRequest synchronously under a class-wide
 * lock, stores the returned user and session data and posts a notification. The fetch methods
 * forward to APIManager, taking the API tag and stag from a view, a page or a given string, and
 * write the response stag back to the page.
 */
package com.cyrotec.app.internet;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.tencent.msdk.dns.DnsConfig;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IDeviceInfoProvider;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.entity.Constants;
import com.cyrotec.app.internet.log.APILog;
import com.cyrotec.app.internet.log.APILoger;
import com.cyrotec.app.internet.ymtinternal.ApiTagHelper;
import com.cyrotec.app.internet.ymtinternal.api.UserCreateGuestApi;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NotificationCenter;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * API通信处理总入口，支持同步及异步
 */
public class API {

    /**
     * Notification name posted by doRequestSessionUpdate after a successful GFW_2999 update, so
     * listeners can tell an emergency key refresh from a first key.
     */
    public static final String eventSessionKeyUpdate = "event_session_key_update";
    /**
     * Notification name posted after any other successful update, and also by
     * checkSecurityOnMainProcess when isVip already reports true and no request is sent.
     */
    public static final String eventSessionKeyReady = "event_session_key_ready";

    /**
     * These values feed the DnsConfig builder in initDns; dnsServiceKey is declared with them.
     */
    public static final String dnsServiceKey = "YOUR_DNS_SERVICE_KEY";
    public static final String dnsId = "YOUR_DNS_ID";
    public static final String dnsKey = "YOUR_DNS_KEY";
    private static final String dnsIp = "119.29.29.98";

    /**
     * Set once by init2 and read by isInitialized; it turns true before any session key has been
     * fetched, so it only means init2 has run.
     */
    private static boolean sessionInitialized;


    /**
     * Joins the package names of the enabled accessibility services with commas, e.g. services
     * from packages p1 and p2 give "p1,p2" once the trailing comma is cut. Returns null when the
     * manager is disabled, when no service is listed, or when any exception is raised while
     * reading them.
     */
    private static String getAccessibilityPackageNames() {
        StringBuilder str = new StringBuilder();
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) BaseYMTApp.getAppContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager.isEnabled()) {
                List<AccessibilityServiceInfo> list = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
                for (AccessibilityServiceInfo info : list) {
                    // A name already present in the joined text is not appended again, so two
                    // services of one package give a single entry.
                    if (str.indexOf(info.getResolveInfo().serviceInfo.packageName) < 0) {
                        str.append(info.getResolveInfo().serviceInfo.packageName);
                        str.append(",");
                    }
                }
                // Drops the last comma; an empty builder skips this and falls through to the null
                // return.
                if (str.length() > 0) {
                    return str.substring(0, str.length() - 1);
                }
            }

        } catch (Exception e) {
            // Exceptions are logged and swallowed so the session request that calls this still
            // goes out without the package list.
            LocalLog.log(e, "com/ymt360/app/internet/API");
            APILog.logYmtNet("getPackageNameLog error");
        }
        return null;
    }

    /**
     * Must run before the fetch methods are used, since it installs the logger in APIManager and
     * starts the DNS resolver and HTTP client. The device id callback is registered last, so the
     * security check only begins after DNS and the client are set up.
     */
    public static void init2(APILoger apiLoger){
        setApiLoger2(apiLoger);
        // Body encoding is switched on by the host app's id: an id of 0 or 1 leaves it false, 2 or
        // more turns it true.
        Constants.BODY_ENCODE = BaseYMTApp.getInstance().getAppId() > 1;
        initDns();
        sessionInitialized = true;
        registerDeviceIdCallback(API::onDeviceIdReady);
    }

    /**
     * The resolver is given a 1000 ms timeout, log level 4 and cached IPs, and pre-resolves the
     * hosts from getPreLookupDomains before any request. OkHttpClientManager is initialised right
     * after the resolver.
     */
    private static void initDns(){
        DnsConfig dnsConfig = new DnsConfig.Builder()
                .dnsId(dnsId)
                .dnsIp(dnsIp)
                .dnsKey(dnsKey)
                .logLevel(4)
                .timeoutMills(1000)
                .setCachedIpEnable(true)
                .preLookupDomains(getPreLookupDomains())
                .build();
        MSDKDnsResolver.getInstance().init(BaseYMTApp.getAppContext(), dnsConfig);
        OkHttpClientManager.getInstance().init();
    }

    public static boolean isInitialized() {
        return sessionInitialized;
    }


    /**
     * Callback for requestDeviceId; the map of ids is not read, its arrival only triggers the
     * security check.
     */
    private static void onDeviceIdReady(Map deviceIds) {
        checkSecurityOnMainProcess();
    }

    /**
     * Runs on the io scheduler through requestSessionUpdateAsync; the Rx item is ignored and the
     * update uses an empty log id.
     */
    private static void onSessionUpdateRequested(SessionUpdateReson reson, Object subscriber) {
        requestSessionUpdate(reson);
    }

    /**
     * The domains to pre-resolve come from the config provider's allowed schemes list.
     */
    private static String[] getPreLookupDomains(){
        return BaseYMTApp.getInstance().getConfigProvider().getAllowedSchemes();
    }

    /**
     * Decides whether a new session key is needed once device ids are known. It does nothing
     * unless the process provider reports isSandboxProcess true.
     */
    private static void checkSecurityOnMainProcess(){
        if (!BaseYMTApp.getInstance().getProcessInfoProvider().isSandboxProcess()) return;
        APILog.logYmtNet("app security main process");

        // A stored device key means the app has run before on some device; an empty one means
        // first start.
        String deviceKey = BaseYMTApp.getInstance().getDeviceInfoProvider().getDeviceKey();
        if (!TextUtils.isEmpty(deviceKey)) {

            APILog.logYmtNet("exist deviceKey:" + deviceKey);
            String generateDeviceKey = BaseYMTApp.getInstance().getDeviceInfoProvider().createDeviceKey();
            APILog.logYmtNet("generate deviceKey:" + generateDeviceKey);

            // A freshly created key that differs from the stored one is treated as a device
            // change: the session is reset, the new key saved, and an update with
            // DEVICE_MAYBE_CHANGES is queued, which skips the isVip short cut below.
            if (!generateDeviceKey.equals(deviceKey)) {
                //设备信息变化，更新deviceKey并重新请求sessionKey
                BaseYMTApp.getInstance().getUserInfoProvider().resetSession();
                BaseYMTApp.getInstance().getDeviceInfoProvider().saveDeviceKey();
                requestSessionUpdateAsync(SessionUpdateReson.DEVICE_MAYBE_CHANGES);
            }
        }else{
            // On first start the device key is saved before the request so a later start can
            // compare against it.
            BaseYMTApp.getInstance().getDeviceInfoProvider().saveDeviceKey();
            // When isVip is already true no request is made and listeners are told the key is
            // ready straight away.
            if (!BaseYMTApp.getInstance().getUserInfoProvider().isVip()) {
                requestSessionUpdateAsync(SessionUpdateReson.INIT);
            } else {
                NotificationCenter.getInstance().postNotificationName(eventSessionKeyReady);
                APILog.logYmtNet("session key is exist");
            }

        }
    }


    /**
     * <p>请求更新SessionKey
     *
     * @param reson 请求原因
     */
    public static void requestSessionUpdate(SessionUpdateReson reson) {
        // Runs on the caller's thread and blocks on a network call, so callers off the main thread
        // should use it; an empty log id is sent.
        doRequestSessionUpdate(reson, "");
    }

    /**
     * Builds and sends the guest-creation request and stores its result. The lock on
     * APIManager.class lets only one update run at a time, so concurrent triggers run one after
     * another. On a null response, a failed status, an empty user id or a failed saveSession,
     * nothing is stored and no notification is posted.
     */
    public static void doRequestSessionUpdate(final SessionUpdateReson reson, String logId) {
        APILog.logYmtNet("appSecurity request because of " + reson.name());

        synchronized (APIManager.class) {

            // With isVip true the update is skipped, except for GFW_2999 and DEVICE_MAYBE_CHANGES,
            // which always go to the server.
            if (BaseYMTApp.getInstance().getUserInfoProvider().isVip() && !reson.equals(SessionUpdateReson.GFW_2999) && !reson.equals(SessionUpdateReson.DEVICE_MAYBE_CHANGES)) {
                APILog.logYmtNet("session key is exist");
                return;
            }

            UserCreateGuestApi.UserCreateGuestRequest request = new UserCreateGuestApi.UserCreateGuestRequest();

            request.setDeviceId(BaseYMTApp.getInstance().getDeviceInfoProvider().getDeviceId());
            request.setIMEI(BaseYMTApp.getInstance().getDeviceInfoProvider().getImei());
            request.setA(BaseYMTApp.getInstance().getDeviceInfoProvider().getAndroidId());
            request.setNo_sdcard(!BaseYMTApp.getInstance().getDeviceInfoProvider().hasSdCard());
            request.setU(BaseYMTApp.getInstance().getDeviceInfoProvider().getUniqueId());
            request.setMac(BaseYMTApp.getInstance().getDeviceInfoProvider().getMac());
            request.setMd5(BaseYMTApp.getInstance().getDeviceInfoProvider().getMd5());
            // The log id is empty except for requestSessionUpdateForGfw, which passes the id of
            // the blocked request.
            request.setLogId(logId);
            // 记录申请渠道
            request.setChannel(BaseYMTApp.getInstance().getDeviceInfoProvider().getChannel());
            request.setBrand(Build.BRAND);//品牌
            request.setManufacturer(Build.MANUFACTURER);//生产厂商
            request.setProduct(Build.PRODUCT);//产品关键名称
            request.setDevice(BaseYMTApp.getInstance().getDeviceInfoProvider().getName());//设备名称
            request.setModel(BaseYMTApp.getInstance().getDeviceInfoProvider().getModel());//型号
            request.setOs("Android");
            request.setOs_version(BaseYMTApp.getInstance().getDeviceInfoProvider().getOsVersion()); //系统版本号
            request.setRom_version(BaseYMTApp.getInstance().getDeviceInfoProvider().getRomVersion());
            request.setOaid(BaseYMTApp.getInstance().getDeviceInfoProvider().getOAID()); //匿名设备标识符
            request.setVaid(BaseYMTApp.getInstance().getDeviceInfoProvider().getVAID()); //开发者匿名设备标识符
            request.setAaid(BaseYMTApp.getInstance().getDeviceInfoProvider().getAAID()); //应用匿名设备标识符
            request.setIsEmulator(BaseYMTApp.getInstance().getDeviceInfoProvider().isEmulator());
            request.setIsDevmodeEnabled(BaseYMTApp.getInstance().getDeviceInfoProvider().isDevModeEnabled());
            boolean isOpenAccessibility = BaseYMTApp.getInstance().getDeviceInfoProvider().isAccessibilityEnabled();
            request.setIsOpenAccessibility(isOpenAccessibility);
            // The package list is only gathered when the provider reports accessibility on;
            // otherwise that field is not set.
            if (isOpenAccessibility) {
                request.setAccessibilityPackageName(getAccessibilityPackageNames());
            }
            request.setIsDeviceRooted(BaseYMTApp.getInstance().getDeviceInfoProvider().isDeviceRooted());
            request.setIsDualApp(BaseYMTApp.getInstance().getDeviceInfoProvider().isDualApp());
            JSONObject xposedInfo = BaseYMTApp.getInstance().getDeviceInfoProvider().getXposedInfo();
            // A non-null Xposed info object sets both the flag and the details; a null one leaves
            // both unset.
            if (xposedInfo != null) {
                request.setIsXposed(true);
                request.setXposedInfo(xposedInfo);
            }
            request.setIsVituralXposed(BaseYMTApp.getInstance().getDeviceInfoProvider().isVirtualXposed());
            request.setIsSimulatedPosition(BaseYMTApp.getInstance().getDeviceInfoProvider().isSimulatedPosition());
            request.setIsVpn(BaseYMTApp.getInstance().getDeviceInfoProvider().isVpn());
            request.setBatteryCapacity(BaseYMTApp.getInstance().getDeviceInfoProvider().getBatteryCapacity());
            request.setBatteryStatus(BaseYMTApp.getInstance().getDeviceInfoProvider().getBatteryStatus());


            // Synchronous call with an empty stag; its tag comes from
            // ApiTagHelper.createTimestampTag as in fetchSynchronized2.
            DataResponse<UserCreateGuestApi.UserCreateGuestResponse> dataResponse = fetchSynchronized2(request, "");

            if (dataResponse == null) {
                APILog.logYmtNet("security response null");
                return;
            }

            APILog.logNetDebug("security response success", dataResponse.success + "");

            if (dataResponse.success) {

                if (dataResponse.responseData != null) {
                    APILog.logYmtNet("security response != null");
                    UserCreateGuestApi.UserCreateGuestResponse responseData = dataResponse.responseData;

                    // Only a response without a status error and with a non-empty user id is
                    // stored.
                    if (!responseData.isStatusError() && !TextUtils.isEmpty(responseData.getUserId())) {
                        APILog.logYmtNet("status and userId enable");

                        // saveSession takes the user id and the Base64 session key; later fields
                        // are only written when it returns true, so a rejected key leaves the old
                        // user data untouched.
                        if(BaseYMTApp.getInstance().getUserInfoProvider().saveSession(responseData.getUserId(), responseData.getSessionKeyBase64Enc())) {
                            APILog.logYmtNet("reset userID & session success");

                            BaseYMTApp.getInstance().getUserInfoProvider().setNickname(responseData.getChannel());
                            BaseYMTApp.getInstance().getUserInfoProvider().setUserId(responseData.getUuid());
                            // An empty sid also clears the access token before the sid itself is
                            // stored.
                            if (TextUtils.isEmpty(responseData.getSid())) {
                                BaseYMTApp.getInstance().getUserInfoProvider().setAccessToken("");
                            }
                            BaseYMTApp.getInstance().getUserInfoProvider().setSid(responseData.getSid());
                            // The user cache is cleared after the new ids are in place, so later
                            // reads rebuild it for the new session.
                            BaseYMTApp.getInstance().getUserInfoProvider().clearUserCache();//清除用户缓存
                            APILog.logYmtNet("appuid is null:" + TextUtils.isEmpty(BaseYMTApp.getInstance().getUserInfoProvider().getUserId()));
                            // GFW_2999 posts the update event, every other reason posts the ready
                            // event.
                            if (reson.equals(SessionUpdateReson.GFW_2999)) {
                                NotificationCenter.getInstance().postNotificationName(eventSessionKeyUpdate);
                            } else {
                                NotificationCenter.getInstance().postNotificationName(eventSessionKeyReady);
                            }
                        }else{
                            APILog.logNetError("session_key_error", "logid:" + dataResponse.getLogID());
                        }
                    }
                }
            } else {
                // A failed response is only logged when its client error code is 2; any other
                // failure is dropped without a log here.
                if (dataResponse.clientError != null) {
                    // 2: 无网络
                    if (dataResponse.clientError.code == 2) {
                        APILog.logYmtNet("security no network");
                    }
                }
            }
        }
    }


    /**
     * <p>被墙等问题，紧急更新Session
     *
     * @param logId 墙日志ID
     */
    public static void requestSessionUpdateForGfw(String logId) {
        // Emergency path: GFW_2999 bypasses the isVip skip and posts eventSessionKeyUpdate on
        // success. It blocks like requestSessionUpdate.
        doRequestSessionUpdate(SessionUpdateReson.GFW_2999, logId);
    }

    /**
     * The provider calls back with the ids when they are ready; init2 passes onDeviceIdReady here.
     */
    private static void registerDeviceIdCallback(final IDeviceInfoProvider.GetDeviceIdCallback callback) {
        BaseYMTApp.getInstance().getDeviceInfoProvider().requestDeviceId(callback);
    }

    /**
     * Moves the blocking update onto the io scheduler so the device id callback returns at once.
     * The subscription is not kept, so the work cannot be cancelled.
     */
    private static void requestSessionUpdateAsync(final SessionUpdateReson sessionUpdateReason) {
        Observable.just(null)
                .subscribeOn(Schedulers.io())
                .doOnNext(o -> onSessionUpdateRequested(sessionUpdateReason, o))
                .subscribe();
    }


    /**
     * <p>设置通信库日志类
     *
     * @param logger ApiLog
     */
    private static void setApiLoger2(APILoger logger) {
        // All later requests use this logger through the APIManager singleton.
        APIManager.getInstance().setApiLoger(logger);
    }

    public static void setOnResponseListener2(IOnResponseListener listener) {
        APIManager.getInstance().setOnResponseListener(listener);
    }

    /**
     * 设置额外的HTTP请求头
     *
     * @param key   Key
     * @param value Value
     */
    public static void addExtraHeader2(String key, String value) {
        // The header is handed to APIManager, so it applies to requests made after this call.
        APIManager.getInstance().addExtraHeader(key, value);
    }

    /**
     * 设置额外的请求参数值
     *
     * @param key   Key
     * @param value Value
     */
    public static void addExtraParameters2(String key, String value) {
        // Same as addExtraHeader2 but for request parameters; setCommonParam forwards here.
        APIManager.getInstance().addExtraParameters(key, value);
    }

    /**
     * 取消请求
     *
     * @param tag 通信TAG
     */
    public static void cancelRequest(Object tag) {
        // Cancellation is matched by the tag's toString() text, so the tag must be the same
        // object, or one with the same text, that was used when the request was sent.
        APIManager.getInstance().cancel(tag.toString());
    }

    /**
     * 发送异步请求,后台线程,返回到前台线程
     *
     * @param request  异步请求
     * @param callback 回调
     * @param view     需要获取stag的view
     */
    public static <T extends IAPIResponse> void fetchInView(final IAPIRequest<T> request, final IAPICallback<T> callback, final View view) {
        // A null request returns without calling the callback, so callers waiting on it get no
        // answer.
        if (request == null) {
            return;
        }
        // The page is looked up from the view once; its API tag names the request and the same
        // page later receives the response stag.
        final IStagPage page = StagManager.findPageForView(view);
        APIManager.getInstance().fetch(StagManager.getPageApiTag(page), request, new IAPICallback<T>() {
            @Override
            public void completedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                // The stag is written back to the page before the caller's callback, so the
                // callback already sees the merged stag.
                StagManager.writeBackStag(result, page);
                callback.completedResponse(request, result);
            }

            @Override
            public void receivedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                // The early response is passed straight through without touching the page stag.
                callback.receivedResponse(request, result);
            }
        }, StagManager.buildViewStag(view));
    }

    /**
     * 发送异步请求,后台线程,返回到前台线程
     *
     * @param request
     * @param callback
     * @param page
     */
    public static <T extends IAPIResponse> void fetchInPage(final IAPIRequest<T> request, final IAPICallback<T> callback, final IStagPage page) {
        // Same as fetchInView, but the page is given directly and its own stag from getStagTag is
        // sent.
        if (request == null) {
            return;
        }
        APIManager.getInstance().fetch(StagManager.getPageApiTag(page), request, new IAPICallback<T>() {
            @Override
            public void completedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                StagManager.writeBackStag(result, page);
                callback.completedResponse(request, result);
            }

            @Override
            public void receivedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                callback.receivedResponse(request, result);
            }
        }, getStagTag(page));
    }

    /**
     * 发送异步请求,后台线程,返回到前台线程
     *
     * @param request  异步请求
     * @param callback 回调
     */
    public static <T extends IAPIResponse> void fetchWithCallback(IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        // The tag is built from the request with a timestamp, so these requests are not tied to a
        // page and can only be cancelled with that generated tag. No stag is written back.
        if (request != null) {
            APIManager.getInstance().fetch(ApiTagHelper.createTimestampTag(request), request, callback, stag);
        }
    }

    /**
     * 发送异步请求,后台线程,返回到前台线程
     *
     * @param request  异步请求
     * @param callback 回调
     * @param view     需要获取stag的view
     */
    public static <T extends IAPIResponse> void fetchInViewWithTag(IAPIRequest<T> request, String tag, IAPICallback<T> callback, final View view) {
        // The page lookup happens even when the request is null, but nothing is sent in that case.
        final IStagPage page = StagManager.findPageForView(view);
        if (request != null) {
            // The extra String argument goes to APIManager's overload between the request and the
            // callback, the request path per the callers' naming below.
            APIManager.getInstance().fetch(StagManager.getPageApiTag(page), request, tag, new IAPICallback<T>() {
                                               @Override
                                               public void completedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                                                   StagManager.writeBackStag(result, page);
                                                   callback.completedResponse(request, result);
                                               }

                                               @Override
                                               public void receivedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                                                   callback.receivedResponse(request, result);
                                               }
                                           }, StagManager.buildViewStag(view)
            );
        }
    }

    /**
     * 发送异步请求,后台线程,返回到前台线程
     *
     * @param page
     */
    public static <T extends IAPIResponse> void fetchInPageWithTag(IAPIRequest<T> request, String tag, IAPICallback<T> callback, final IStagPage page) {
        // Page form of fetchInViewWithTag; the page's stag from getStagTag is sent and written
        // back on completion.
        if (request != null) {
            APIManager.getInstance().fetch(StagManager.getPageApiTag(page), request, tag, new IAPICallback<T>() {
                                               @Override
                                               public void completedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                                                   StagManager.writeBackStag(result, page);
                                                   callback.completedResponse(request, result);
                                               }

                                               @Override
                                               public void receivedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                                                   callback.receivedResponse(request, result);
                                               }
                                           }, getStagTag(page)
            );
        }
    }

    /**
     * 发送异步请求,后台线程,返回到前台线程
     *
     * @param request  异步请求
     * @param callback 回调
     * @see ApiTagHelper 构建API Tag
     */
    public static <T extends IAPIResponse> void fetchWithCallbackAndTag(IAPIRequest<T> request, String tag, IAPICallback<T> callback, String stag) {
        // Timestamp-tagged form with a path; no page, so no stag write-back.
        if (request != null) {
            APIManager.getInstance().fetch(ApiTagHelper.createTimestampTag(request), request, tag, callback, stag);
        }
    }

    /**
     * 发送异步请求,后台线程,返回到前台线程
     *
     * @param tag      自定义的tag
     * @param request  异步请求
     * @param callback 回调
     */
    public static <T extends IAPIResponse> void fetchByTag(String tag, IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        // The caller picks the cancel tag, e.g. a page object's text, so cancelRequest with the
        // same tag stops it.
        if (request != null) {
            APIManager.getInstance().fetch(tag, request, callback, stag);
        }
    }

    /**
     * 带缓存的请求
     *
     * @param request 请求
     */
    public static <T extends IAPIResponse> T fetchOverCacheInView(IAPIRequest<T> request, final IAPICallback<T> callback, final View view) {
        // Returns whatever APIManager.fetchOverCache returns, presumably cached data, while the
        // callback still receives the network result with the stag written back first.
        final IStagPage page = StagManager.findPageForView(view);
        return APIManager.getInstance().fetchOverCache(StagManager.getPageApiTag(page), request, new IAPICallback<T>() {
            @Override
            public void completedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                StagManager.writeBackStag(result, page);
                callback.completedResponse(request, result);
            }

            @Override
            public void receivedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                callback.receivedResponse(request, result);
            }
        }, StagManager.buildViewStag(view));
    }

    /**
     * 带缓存的请求
     *
     * @param request 请求
     */
    public static <T extends IAPIResponse> T fetchOverCacheInPage(IAPIRequest<T> request, final IAPICallback<T> callback, final IStagPage page) {
        // Cached form for a known page; the stag sent is the page's own from getStagTag.
        return APIManager.getInstance().fetchOverCache(StagManager.getPageApiTag(page), request, new IAPICallback<T>() {
            @Override
            public void completedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                StagManager.writeBackStag(result, page);
                callback.completedResponse(request, result);
            }

            @Override
            public void receivedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                callback.receivedResponse(request, result);
            }
        }, getStagTag(page));
    }

    /**
     * 带缓存的请求
     *
     * @param request 请求
     */
    public static <T extends IAPIResponse> T fetchOverCacheWithCallback(IAPIRequest<T> request, IAPICallback<T> callback, String tag) {
        // Cached form without a page; the last argument is the stag even though it is named tag
        // here.
        return APIManager.getInstance().fetchOverCache(ApiTagHelper.createTimestampTag(request), request, callback, tag);
    }

    /**
     * 带缓存的请求
     *
     * @param request 请求
     */
    @Deprecated
    public static <T extends IAPIResponse> T fetchOverCacheInViewWithTag(IAPIRequest<T> request, String tag, final IAPICallback<T> callback, final View view) {
        // Cached view form with a path; the page's API tag and the view's stag are used as in
        // fetchInView.
        final IStagPage page = StagManager.findPageForView(view);
        return APIManager.getInstance().fetchOverCache(StagManager.getPageApiTag(page), request, tag, new IAPICallback<T>() {
            @Override
            public void completedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                StagManager.writeBackStag(result, page);
                callback.completedResponse(request, result);
            }

            @Override
            public void receivedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                callback.receivedResponse(request, result);
            }
        }, StagManager.buildViewStag(view));
    }

    /**
     * 带缓存的请求
     *
     * @param request 请求
     */
    @Deprecated
    public static <T extends IAPIResponse> T fetchOverCacheInPageWithTag(IAPIRequest<T> request, String tag, final IAPICallback<T> callback, final IStagPage page) {
        // Cached page form with a path; fetchCachedWithPage forwards here.
        return APIManager.getInstance().fetchOverCache(StagManager.getPageApiTag(page), request, tag, new IAPICallback<T>() {
            @Override
            public void completedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                StagManager.writeBackStag(result, page);
                callback.completedResponse(request, result);
            }

            @Override
            public void receivedResponse(IAPIRequest<T> request, DataResponse<T> result) {
                callback.receivedResponse(request, result);
            }
        }, getStagTag(page));
    }

    /**
     * 带缓存的请求
     *
     * @param request 请求
     */
    @Deprecated
    public static <T extends IAPIResponse> T fetchOverCacheWithCallbackAndTag(IAPIRequest<T> request, String tag, IAPICallback<T> callback, String stag) {
        // Cached timestamp-tagged form with a path; fetchCachedWithoutPage forwards here.
        return APIManager.getInstance().fetchOverCache(ApiTagHelper.createTimestampTag(request), request, tag, callback, stag);
    }

    /**
     * 发送同步请求,需要在其他线程中调用
     *
     * @param request 同步请求
     */
    public static <T extends IAPIResponse> T fetchSynchronizedInView(IAPIRequest<T> request, View view) {
        // Blocks until the response arrives. A null DataResponse returns null; otherwise the stag
        // is merged into the page and only responseData is returned, so a failed call can also
        // give null.
        final IStagPage page = StagManager.findPageForView(view);
        DataResponse<T> res = APIManager.getInstance().fetchSynchronized(StagManager.getPageApiTag(page), request, StagManager.buildViewStag(view));
        if (res != null) {
            StagManager.writeBackStag(res, page);
            return res.responseData;
        }
        return null;
    }

    /**
     * 发送同步请求,需要在其他线程中调用
     *
     * @param request 同步请求
     */
    public static <T extends IAPIResponse> T fetchSynchronizedInPage(IAPIRequest<T> request, IStagPage page) {
        // Blocking page form; the response stag is written back only when a DataResponse came
        // back.
        DataResponse<T> res = APIManager.getInstance().fetchSynchronized(StagManager.getPageApiTag(page), request, getStagTag(page));
        if (res != null) {
            StagManager.writeBackStag(res, page);
            return res.responseData;
        }
        return null;
    }

    /**
     * 发送同步请求,需要在其他线程中调用
     *
     * @param request 同步请求
     */
    public static <T extends IAPIResponse> T fetchSynchronizedWithTag(IAPIRequest<T> request, String stag) {
        // Blocking form without a page: no stag is written back and only responseData is returned.
        DataResponse<T> res = APIManager.getInstance().fetchSynchronized(ApiTagHelper.createTimestampTag(request), request, stag);
        if (res != null) {
            return res.responseData;
        }
        return null;
    }

    /**
     * 发送同步请求,需要在其他线程中调用
     *
     * @param request 同步请求
     */
    public static <T extends IAPIResponse> T fetchSynchronizedInViewWithTag(IAPIRequest<T> request, String tag, View view) {
        // Here writeBackStag runs before the null check, so it receives the DataResponse even when
        // it is null.
        final IStagPage page = StagManager.findPageForView(view);
        DataResponse<T> res = APIManager.getInstance().fetchSynchronized(StagManager.getPageApiTag(page), request, tag, StagManager.buildViewStag(view));
        StagManager.writeBackStag(res, page);
        return res == null ? null : res.responseData;
    }

    /**
     * 发送同步请求,需要在其他线程中调用
     *
     * @param request 同步请求
     */
    public static <T extends IAPIResponse> T fetchSynchronizedInPageWithTag(IAPIRequest<T> request, String tag, final IStagPage page) {
        // Blocking page form with a path; as in the view form, writeBackStag is called before the
        // null check.
        DataResponse<T> res = APIManager.getInstance().fetchSynchronized(StagManager.getPageApiTag(page), request, tag, getStagTag(page));
        StagManager.writeBackStag(res, page);
        return res == null ? null : res.responseData;
    }

    /**
     * 发送同步请求,需要在其他线程中调用
     *
     * @param request 同步请求
     */
    public static <T extends IAPIResponse> T fetchSynchronizedWithTags(IAPIRequest<T> request, String tag, String stag) {
        // Blocking form with a path and no page; the tag is generated from the request.
        DataResponse<T> res = APIManager.getInstance().fetchSynchronized(ApiTagHelper.createTimestampTag(request), request, tag, stag);
        return res == null ? null : res.responseData;
    }

    /**
     * 发送同步请求,需要在其他线程中调用
     *
     * @param request 同步请求
     * @return 返回对象，可根据 success判断是否成功
     */
    public static DataResponse fetchSynchronized2(IAPIRequest request, String stag) {
        // Returns the whole DataResponse so callers can read success, clientError and the log id,
        // as doRequestSessionUpdate does.
        return APIManager.getInstance().fetchSynchronized(ApiTagHelper.createTimestampTag(request), request, stag);
    }

    /**
     * A null page gives an empty stag; otherwise the page's own stag is used.
     */
    private static String getStagTag(IStagPage page) {
        if (page == null) return "";

        return page.getMyStag();
    }


    /**
     * Why a session update was asked for. INIT comes from first start, DEVICE_MAYBE_CHANGES from a
     * changed device key and GFW_2999 from requestSessionUpdateForGfw; the last two bypass the
     * isVip skip.
     */
    public enum SessionUpdateReson {
        INIT,
        BY_OTHER,
        GFW_2999,
        DEVICE_MAYBE_CHANGES,
    }

    /**
     * Listener registered through setOnResponseListener2 and kept by APIManager; it receives a
     * response as a JSONObject.
     */
    public interface IOnResponseListener {
        void onResponse(JSONObject response);
    }

    // The short overloaded names the callers use for the calls above: the third argument (a view,
    // a page or a stag) picks the variant, and a String after the request is the request path.

    public static <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback, View view) {
        fetchInView(request, callback, view);
    }

    public static <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback, IStagPage page) {
        fetchInPage(request, callback, page);
    }

    /**
     * A String third argument is taken as the stag, and the request is tagged by timestamp.
     */
    public static <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        fetchWithCallback(request, callback, stag);
    }

    /**
     * Without a third argument an empty stag is sent.
     */
    public static <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback) {
        fetchWithCallback(request, callback, "");
    }

    public static <T extends IAPIResponse> void request(IAPIRequest<T> request, IAPICallback<T> callback, IStagPage page) {
        fetchInPage(request, callback, page);
    }

    public static <T extends IAPIResponse> void sendAsync(IAPIRequest<T> request, IAPICallback<T> callback, IStagPage page) {
        fetchInPage(request, callback, page);
    }

    public static <T extends IAPIResponse> void sendAsync(IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        fetchWithCallback(request, callback, stag);
    }

    public static <T extends IAPIResponse> void sendAsyncForView(IAPIRequest<T> request, IAPICallback<T> callback, View view) {
        fetchInView(request, callback, view);
    }

    public static <T extends IAPIResponse> void sendAsyncToTag(IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        fetchWithCallback(request, callback, stag);
    }

    public static <T extends IAPIResponse> void send(IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        fetchWithCallback(request, callback, stag);
    }

    public static <T extends IAPIResponse> void fetchData(IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        fetchWithCallback(request, callback, stag);
    }

    public static <T extends IAPIResponse> void fetchAsyncByTag(IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        fetchWithCallback(request, callback, stag);
    }

    /**
     * fetchWithPath, fetchWithUrl and fetchWithoutPage are the same call under three names.
     */
    public static <T extends IAPIResponse> void fetchWithPath(IAPIRequest<T> request, String path, IAPICallback<T> callback, String stag) {
        fetchWithCallbackAndTag(request, path, callback, stag);
    }

    public static <T extends IAPIResponse> void fetchWithUrl(IAPIRequest<T> request, String path, IAPICallback<T> callback, String stag) {
        fetchWithCallbackAndTag(request, path, callback, stag);
    }

    public static <T extends IAPIResponse> void fetchWithoutPage(IAPIRequest<T> request, String path, IAPICallback<T> callback, String stag) {
        fetchWithCallbackAndTag(request, path, callback, stag);
    }

    /**
     * Page variant with a path; fetchByPath below does the same.
     */
    public static <T extends IAPIResponse> void fetchWithPage(IAPIRequest<T> request, String path, IAPICallback<T> callback, IStagPage page) {
        fetchInPageWithTag(request, path, callback, page);
    }

    /**
     * Cached request with an empty stag; returns what fetchOverCache gives back.
     */
    public static <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, IAPICallback<T> callback) {
        return fetchOverCacheWithCallback(request, callback, "");
    }

    public static <T extends IAPIResponse> T fetchCachedWithoutPage(IAPIRequest<T> request, String path, IAPICallback<T> callback, String stag) {
        return fetchOverCacheWithCallbackAndTag(request, path, callback, stag);
    }

    public static <T extends IAPIResponse> T fetchCachedWithPage(IAPIRequest<T> request, String path, IAPICallback<T> callback, IStagPage page) {
        return fetchOverCacheInPageWithTag(request, path, callback, page);
    }

    /**
     * Blocking; must not run on the main thread. Returns only responseData, or null.
     */
    public static <T extends IAPIResponse> T fetchSynchronized(IAPIRequest<T> request, String stag) {
        return fetchSynchronizedWithTag(request, stag);
    }

    public static <T extends IAPIResponse> T fetchSync(IAPIRequest<T> request, String stag) {
        return fetchSynchronizedWithTag(request, stag);
    }

    /**
     * Blocking form that keeps the whole DataResponse.
     */
    public static DataResponse fetchSyncResponseByTag(IAPIRequest request, String stag) {
        return fetchSynchronized2(request, stag);
    }

    /**
     * Cancels the requests tagged with this owner (a page or fragment).
     */
    public static void cancelRequests(Object tag) {
        // Forwards to cancelRequest, so the owner is matched by its toString() text.
        cancelRequest(tag);
    }

    /**
     * Same as cancelRequests; no listener is removed beyond the request cancel.
     */
    public static void unregister(Object tag) {
        cancelRequest(tag);
    }

    public static void setCommonParam(String key, String value) {
        addExtraParameters2(key, value);
    }

    // The obfuscated short names of some callers for the same calls.

    public static <T extends IAPIResponse> void a(IAPIRequest<T> request, IAPICallback<T> callback, IStagPage page) {
        // a and g both forward to fetchInPage unchanged.
        fetchInPage(request, callback, page);
    }

    public static <T extends IAPIResponse> void g(IAPIRequest<T> request, IAPICallback<T> callback, IStagPage page) {
        fetchInPage(request, callback, page);
    }

    /**
     * Two-argument form sends an empty stag, the same as fetch with a request and a callback.
     */
    public static <T extends IAPIResponse> void fetchWithCallback(IAPIRequest<T> request, IAPICallback<T> callback) {
        fetchWithCallback(request, callback, "");
    }

    public static <T extends IAPIResponse> void fetchByPath(IAPIRequest<T> request, String path, IAPICallback<T> callback, IStagPage page) {
        fetchInPageWithTag(request, path, callback, page);
    }
}
