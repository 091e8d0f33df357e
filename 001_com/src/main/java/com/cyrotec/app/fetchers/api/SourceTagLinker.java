/*
 * Carries source tags (stag JSON) from API responses into later requests. On the main thread,
 * check records the current merged tag and event type, keyed by the request object. onFetch
 * re-keys the event type by URL and notes the current page. onResponse uses that URL to store a
 * returned stag under a page or the current Activity. onBuildRequest writes a pending tag into the
 * request body. All state is static and held in synchronized maps.
 */
package com.cyrotec.app.fetchers.api;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.fetchers.network.NetworkRequest;
import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;
import com.cyrotec.app.util.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 请求来源tag（stag）的关联类
 * <p/>
 * check：在主线程生成请求时按当前事件记录当前的source tag和事件类型
 * <p/>
 * onResponse：解析api返回的stag，存入当前Fragment或当前Activity的tag
 * <p/>
 * onPageShow：记录页面的tag，并通过merge与之前的tag合并
 * <p/>
 * onBuildRequest：把记录的tag写入request的参数
 */
@NBSInstrumented
public class SourceTagLinker {

    public static final String SOURCE_TAG = "stag";
    public static final String IST_REPLACE = "ist_replace";
    public static final String FST = "fst";


    /**
     * Keyed by the IAPIRequest object; sApiType is later re-keyed by URL string, which is why the
     * key type is Object.
     */
    static Map<Object, String> sSourceTag;
    static Map<Object, String> sApiType;
    static Map<String, String> sFragmentTag;
    /**
     * Tag JSON keyed either by the current Activity's toString or by the fragmentName passed to
     * onPageShow.
     */
    static Map<String, String> sActivityTag;
    static Map<String, String> sFragmentRequest;


    /**
     * Tag captured by onCallStartActivity for the next page shown; onPageShow clears it only when
     * it receives an empty tag.
     */
    static String stag_pre;

    /**
     * Set through onEvent; check records requests only for event_interaction and
     * event_page_showing.
     */
    static String sCurrentEvent;

    static {
        sSourceTag = Collections.synchronizedMap(new HashMap());
        sApiType = Collections.synchronizedMap(new HashMap());
        sFragmentTag = Collections.synchronizedMap(new HashMap());
        sActivityTag = Collections.synchronizedMap(new HashMap());
        sFragmentRequest = Collections.synchronizedMap(new HashMap());
        stag_pre = "";
        sCurrentEvent = "event_none";

        // Registers onEvent with EventHandler when this class is first loaded, so event changes
        // are tracked only from then on.
        EventHandler.onEvent = new EventHandler.IOnEvent() {

            @Override
            public void onEvent(String event) {
                SourceTagLinker.onEvent(event);
            }
        };
    }

    public SourceTagLinker() {
        if (HotfixWapperApp.printAntilazyLoad) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static <T extends IAPIResponse> void check(IAPIRequest<T> request) {
        if (Looper.getMainLooper() == Looper.myLooper()) {

            LogUtil.lixf("check : " + request.getClass().getSimpleName() + " ==> " + sCurrentEvent);

            switch (sCurrentEvent) {
                case "event_interaction":
                case "event_page_showing":
                    // The tag is computed here, when the request is created, so it reflects the
                    // page state at that moment.
                    sSourceTag.put(request, getCurrentSourceTag());
                    sApiType.put(request, sCurrentEvent);
                    break;
                case "event_none":
                default:
                    return;
            }
        }
    }

    private static String getCurrentFragment() {
        return BaseYMTApp.getInstance().getCurrentPageName();
    }

    public static void onBuildRequest(NetworkRequest networkRequest) {
        LogUtil.lixf("onBuildRequest : " + networkRequest.apiRequest.getClass().getSimpleName());
        IAPIRequest request = networkRequest.apiRequest;
        // The entry is removed whether or not it gets used, so each request is tagged at most
        // once.
        if (sSourceTag.containsKey(request)) {// 存在则移除并更新request
            String sourceTag = sSourceTag.remove(request);
            if (!TextUtils.isEmpty(sourceTag)) {

                try {

                    JSONObject jsonContent = null;

                    // An empty body starts a new JSON object. A body that is not JSON throws, and
                    // the catch leaves the content unchanged.
                    if (TextUtils.isEmpty(networkRequest.param.content)) {
                        jsonContent = new JSONObject();
                    } else {
                        jsonContent = new JSONObject(networkRequest.param.content);
                    }
                    if (jsonContent.has(SOURCE_TAG)) { // 已有stag则不插入
                        return;
                    }
                    // sourceTag must itself be a JSON object string; otherwise the put fails and
                    // the body stays as it was.
                    jsonContent.put(SOURCE_TAG, new JSONObject(sourceTag));
                    networkRequest.param.content = jsonContent.toString();
                    LogUtil.lixf("onBuildRequest : " + networkRequest.apiRequest.getClass().getSimpleName() + " tag " + sourceTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static synchronized void onFetch(NetworkRequest networkRequest) {
        IAPIRequest request = networkRequest.apiRequest;
        // Moves the event type from the request object to the URL, because onResponse sees only
        // the HTTP response and looks it up by URL. The page that is current now is remembered
        // under the same URL.
        if (sApiType.containsKey(request)) {// 存在则移除并按url重新记录
            String apiType = sApiType.remove(request);
            if (!TextUtils.isEmpty(apiType)) {
                String urlPath = networkRequest.url;
                sApiType.put(urlPath, apiType);
                sFragmentRequest.put(urlPath, getCurrentFragment());
            }
        }
    }

    public static synchronized void onResponse(Response response, String responseBody) {

        String requestUrl = response.request().url().toString();
        try {
            // Swaps the response host for the API manager's domain so that the key can match the
            // URL stored in onFetch; if this fails, the raw URL is used.
            requestUrl = requestUrl.replace(response.request().url().host(), BaseYMTApp.getApiManager().getDomain());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only responses to requests made while a page was showing update tags; the sApiType entry
        // is consumed here.
        String apiType = sApiType.remove(requestUrl);
        if (!"event_page_showing".equals(apiType)) {
            sFragmentRequest.remove(requestUrl);
            return;
        }
        try {
            JSONObject jsonResponse = new JSONObject(responseBody);
            String sourceTag = jsonResponse.optString(SOURCE_TAG);
            if (TextUtils.isEmpty(sourceTag)) {
                pushCurrentActTag(""); // 返回信息无stag则清空当前Activity的tag
                return;
            }

            // A stag that is not JSON throws here and is caught, leaving all stored tags
            // unchanged.
            JSONObject tagJson = new JSONObject(sourceTag);
            // For example, {"a":"1","fst":{"b":"2"}} becomes {"a":"1","b":"2"}. Keys inside fst
            // overwrite outer keys of the same name, and their values become strings.
            if (tagJson.has(FST)) { // 把fst中的字段展开到外层
                JSONObject f_stag = tagJson.optJSONObject(FST);
                if (null != f_stag) {
                    Iterator<String> iter = f_stag.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        tagJson.put(key, f_stag.optString(key));
                    }
                }
                tagJson.remove(FST);
            }

            // Prefers the page recorded at fetch time, so a response that arrives after navigation
            // still lands on the page that sent the request.
            String callback = sFragmentRequest.remove(requestUrl);

            String currentFragment = TextUtils.isEmpty(callback) ? getCurrentFragment() : callback;

            LogUtil.lixf("current: " + currentFragment);

            if (TextUtils.isEmpty(currentFragment)) {
                pushCurrentActTag(tagJson.toString()); // 无当前Fragment则存入当前Activity
            } else {
                sFragmentTag.put(currentFragment, tagJson.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys in standby override those in record: record {"a":1,"b":2} with standby {"b":3} gives
     * {"a":1,"b":3}. If either is empty, the other is returned as is, and a parse error yields an
     * empty string.
     */
    public static String merge(String record, String standby) {
        String tag = "";
        if (TextUtils.isEmpty(record)) {
            tag = standby;
        } else {
            if (TextUtils.isEmpty(standby)) {
                tag = record;
            } else {
                try {
                    JSONObject new_stag = new JSONObject(standby);
                    JSONObject old_stag = new JSONObject(record);
                    Iterator<String> iter = new_stag.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        old_stag.put(key, new_stag.get(key));
                    }
                    tag = old_stag.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    tag = "";
                }
            }
        }
        return tag;
    }

    public static void onEvent(String event) {
        sCurrentEvent = event;
    }

    /**
     * The activityName argument is stored as a tag value under fragmentName. An ist_replace of "1"
     * replaces the carried tag, and any other value merges it over stag_pre; stag_pre is cleared
     * only in the empty case.
     */
    public static void onPageShow(String fragmentName, String activityName, String ist_replace) {
        if (TextUtils.isEmpty(activityName)) {
            sActivityTag.put(fragmentName, stag_pre); // 使用之前的tag后清空
            stag_pre = "";
        } else {
            if (ist_replace != null && ist_replace.trim().equals("1")) {
                sActivityTag.put(fragmentName, activityName);
            } else {
                sActivityTag.put(fragmentName, merge(stag_pre, activityName));

            }
        }
    }

    /**
     * Takes a snapshot of the current merged tag so that the next onPageShow can inherit it.
     */
    public static void onCallStartActivity() {
        stag_pre = getCurrentSourceTag();
    }

    /**
     * Returns an empty string when there is no current Activity or no tag stored under its
     * toString.
     */
    private static String getCurrentActTag() {
        String activityName = getCurruntActObjName();
        return TextUtils.isEmpty(activityName) ? "" : TextUtils.isEmpty(sActivityTag.get(activityName)) ? "" : sActivityTag.get(activityName);
    }

    private static String getCurruntActObjName() {
        Activity curruntAct = BaseYMTApp.getInstance().getCurrentPage();
        return curruntAct != null ? curruntAct.toString() : "";
    }

    private static void pushCurrentActTag(String act_tag) {
        String activityName = getCurruntActObjName();
        if (!TextUtils.isEmpty(activityName)) {
            sActivityTag.put(activityName, act_tag);
        }
    }

    public static String getCurrentSourceTag() {
        return merge(getCurrentActTag(), sFragmentTag.get(getCurrentFragment()));
    }

    public static void onPageBack(String className) {

        // Iterating a synchronizedMap requires holding its lock, which also stops other threads
        // from changing it mid-scan. Entries with a null key, or whose key contains className, are
        // removed.
        synchronized (sFragmentTag) {
            Iterator<Map.Entry<String, String>> it = sFragmentTag.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                if (null == entry.getKey() || entry.getKey().contains(className)) {
                    it.remove();
                }
            }
        }
    }
}
