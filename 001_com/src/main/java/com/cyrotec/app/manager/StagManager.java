/*
 * Ties views to their pages and moves a JSON "stag" value between pages, views, network requests
 * and URLs. Pages register their views in a map with weak values. findPage resolves a view by
 * walking up its parents and falls back to the current activity's page. buildStag merges a page's
 * stag with the view's own tag, attachStag puts a stag into an outgoing JSON request body,
 * writeBackStag stores a response's stag into a page, and appendStagParam adds a stag to a URL.
 */
package com.cyrotec.app.manager;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.R;
import com.cyrotec.app.activityBase.IStagPage;
import com.cyrotec.app.activityBase.PageEventActivity;
import com.cyrotec.app.fetchers.DataResponse;
import com.cyrotec.app.fetchers.network.NetworkRequest;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AppiumUtil;
import com.cyrotec.app.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * describe :stag data管理类
 */
@NBSInstrumented
public class StagManager {


    /**
     * Keys are built from the views' identity, so a lookup matches the same view object. Weak
     * values let pages be collected; cleared entries are pruned in removePage.
     */
    private static Map<String, WeakReference<IStagPage>> pageMap
            = Collections.synchronizedMap(new HashMap<String, WeakReference<IStagPage>>());

    /**
     * Returns the synchronized map itself, not a copy; code that iterates it from outside should
     * hold the map's lock, as Collections.synchronizedMap requires.
     */
    public static Map<String, WeakReference<IStagPage>> getPageMap() {
        return pageMap;
    }

    /**
     * 注册当前页面
     */
    public static void register(View v, IStagPage page) {
        // A null view is ignored, and registering the same view again replaces its page.
        if (v != null) {

            pageMap.put(viewKey(v), new WeakReference<>(page));
        }
    }

    private static String viewKey(Object view) {
        // The key uses the identity hash, so a view class that overrides hashCode or toString
        // cannot change it.
        return view.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(view));
    }


    /**
     * 直接使用BaseYMTApp的page？
     */
    public static IStagPage findPage(View v) {
        if (v == null) {
            return null;
        }

        IStagPage pageView;
        WeakReference<IStagPage> valueRef = pageMap.get(viewKey(v));
        pageView = (valueRef) != null ? (valueRef.get()) : null;
        if (pageView != null) {
            return pageView;
        }

        //逐级向上遍历，直至找到对应的page实体
        ViewParent currentParent = v.getParent();
        // The walk stops at the first parent that is not a View, such as the window root; entries
        // whose page was already collected give null and the walk goes on.
        while (currentParent != null && currentParent instanceof View) {
            valueRef = pageMap.get(viewKey(currentParent));
            pageView = (valueRef) != null ? (valueRef.get()) : null;
            if (pageView != null) {
                return pageView;
            }
            currentParent = currentParent.getParent();
        }


        // With no registered view in the chain, the current activity's page is used, or null if
        // there is none.
        return PageEventActivity.currentPage() != null ? PageEventActivity.currentPage().getStagPage() : null;
    }


    public static final String FST_KEY = "fst";
    public static final String IST_REPLACE_TAG = "ist_replace";
    /**
     * Stag    stag 唯一标示一个session
     */
    public static final String STAG_KEY = "stag";

    /**
     * @param page          page stag
     * @param mergeJsonStag stag
     * @return page跳转到下一个page的stag逻辑，fst走你还在的传递
     */
    public static String mergeStagJson(String page, String mergeJsonStag) {
        // If either side is empty, the other side is returned as it is; otherwise both must parse
        // as JSON objects.
        if (TextUtils.isEmpty(page)) {
            return mergeJsonStag == null ? "" : mergeJsonStag;
        }

        if (TextUtils.isEmpty(mergeJsonStag)) {
            return page == null ? "" : page;
        }

        try {
            JSONObject mergeJson = NBSJSONObjectInstrumentation.init(mergeJsonStag);
            JSONObject result = NBSJSONObjectInstrumentation.init(page);
            // Top-level keys of mergeJsonStag overwrite those of page without deep merging: page
            // {"a":1,"b":2} with {"b":3} gives {"a":1,"b":3}.
            Iterator iterator = mergeJson.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                result.put(key, mergeJson.get(key));
            }
            return !(result instanceof JSONObject) ? result.toString() : NBSJSONObjectInstrumentation.toString(result);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        // This is reached when either string is not a valid JSON object, so bad input gives ""
        // rather than either side.
        return "";
    }

    /**
     * A view's own stag is kept in the view tag under this id, and getStagTag reads it.
     */
    public static final int TAG_VIEW_ID = R.id.tag_view_stag;

    /**
     * 解除注册
     */
    public static void unregister(View v) {
        if (v != null) {
            pageMap.remove(viewKey(v));
        }
    }

    /**
     * Removes every entry that points at this exact page object, compared by reference, and prunes
     * entries whose page was already collected; a null page returns before any pruning.
     */
    public static void removePage(IStagPage page) {
        if (page == null) {
            return;
        }
        Iterator<Map.Entry<String, WeakReference<IStagPage>>> iterator = pageMap.entrySet().iterator();
        while (iterator.hasNext()) {

            Map.Entry<String, WeakReference<IStagPage>> entry = iterator.next();
            if (entry.getValue() == null || entry.getValue().get() == null) {
                iterator.remove();
                continue;
            }
            if (entry.getValue().get() == page) {
                iterator.remove();
            }
        }

    }

    /**
     * 在网络框架中添加stag
     */
    public static void attachStag(NetworkRequest request, String stagJson) {
        //添加stag所有原则:请求存在，并且不覆盖(即请求不能携带stag)
        if (!TextUtils.isEmpty(stagJson)) {
            try {
                JSONObject json;
                // An empty body starts a new object; a body that is not a JSON object throws, and
                // the request is left unchanged.
                if (TextUtils.isEmpty(request.param.content)) {
                    json = new JSONObject();
                } else {
                    json = NBSJSONObjectInstrumentation.init(request.param.content);
                }
                // A "stag" already in the request is kept: it is only logged and never replaced.
                if (json.has("stag")) {
                    //请求中配置了stag tag
                    LogUtil.logMapping("stag:addRq",stagJson.toString()+">>req:"+request.apiRequest.getClass().getSimpleName());
                    Log.i("stag:addRq",stagJson.toString()+">>req:"+request.apiRequest.getClass().getSimpleName());
                } else {
                    //可覆盖
                    json.put(STAG_KEY, NBSJSONObjectInstrumentation.init(stagJson));

                    request.param.content = !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json);

                    AppiumUtil.logAppium("stag_is ", stagJson);
                    LogUtil.logMapping("stag:addRq",stagJson.toString()+">>req:"+request.apiRequest.getClass().getSimpleName());
                    Log.i("stag:addRq",stagJson.toString()+">>req:"+request.apiRequest.getClass().getSimpleName());
                }

            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 将stag回写到指定的page中
     * 在网络框架中调用
     *
     * @param data 网络应答数据
     * @param page 回写的目标page
     */
    public static void writeBackStag(DataResponse data, IStagPage page) {
        if (page == null || data == null) {
            return;
        }
        try {
            String jsonString;
            try {
                // A null body becomes an empty string. Only the decode error is handled here;
                // parse errors go to the outer catch.
                jsonString = data.body == null ? "" : new String(data.body, "utf-8");
            } catch (UnsupportedEncodingException e) {
                LocalLog.log(e);
                e.printStackTrace();
                jsonString = "";
            }
            // optString returns a nested stag object as its JSON text, so the stag may arrive as
            // an object or as a string that holds JSON.
            String stag = NBSJSONObjectInstrumentation.init(jsonString).optString(STAG_KEY);
            if (TextUtils.isEmpty(stag)) {
                //无论如何都写入一次，保证page写入过数据
                page.setStag("");
            } else {
                // A stag that is not a JSON object throws here, and the outer catch leaves the
                // page's stag unchanged.
                JSONObject resultJson = NBSJSONObjectInstrumentation.init(stag);
                // 替换fst数据
                if (resultJson.has(FST_KEY)) {
                    JSONObject fstJson = resultJson.optJSONObject(FST_KEY);
                    if (fstJson != null) {
                        // Keys inside fst move to the top level as strings, override keys with the
                        // same name, and then fst is dropped: {"a":"1","fst":{"a":"2","n":5}}
                        // becomes {"a":"2","n":"5"}.
                        Iterator it = fstJson.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            resultJson.put(key, fstJson.optString(key));
                        }
                    }
                    resultJson.remove(FST_KEY);
                }
                LogUtil.logMapping("stag:writeBack",(!(resultJson instanceof JSONObject) ? resultJson.toString() : NBSJSONObjectInstrumentation.toString(resultJson))+"req>>" + data.getLogId());
                Log.i("stag:writeBack",(!(resultJson instanceof JSONObject) ? resultJson.toString() : NBSJSONObjectInstrumentation.toString(resultJson))+"req>>" + data.getLogId());
                page.setStag(!(resultJson instanceof JSONObject) ? resultJson.toString() : NBSJSONObjectInstrumentation.toString(resultJson));
            }
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    /**
     * 获取当前最新page 的 stag
     * 网络框架中调用
     *
     * @return stag值
     */
    public static String getCurrentStag() {
        //点击跳转后的stag 必须
        return PageEventActivity.currentPage() != null ? PageEventActivity.currentPage().getEffectiveStag() : "";
    }

    public static String getStagTag(View v) {
        if (v == null) {
            return "";
        }
        Object stag = v.getTag(TAG_VIEW_ID);
        // Any tag object becomes text through toString, and a view with no tag gives "".
        return stag != null ? (stag.toString()) : "";
    }

    /**
     * 根据page 获取对应的stag
     */
    public static String getPageStag(IStagPage page) {
        return page == null ? "" : page.getPageStag();
    }

    /**
     * 合成stag的目的
     * 1:拼接到参数上
     * 2.payload上
     */
    public static String buildStag(View v) {
        IStagPage page = findPage(v);
        // The view's own tag is merged last, so its keys override the page's stag; if no page is
        // found, only the view's tag is used.
        return mergeStagJson(page == null ? "" : page.getStag(), getStagTag(v));
    }

    /**
     * 将stag拼接中url上
     */
    public static String appendStagParam(String url, String stag) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String stagPattern = STAG_KEY + "=" + stag;
        // The stag becomes the first query parameter: /p?x=1 becomes /p?stag=S&x=1, and /p#top
        // becomes /p?stag=S#top. replace changes every "?" in the URL, not just the first.
        if (url.contains("?")) {
            return url.replace("?", "?" + stagPattern + "&");
        } else if (url.contains("#")) {
            return url.replace("#", "?" + stagPattern + "#");
        } else {
            return url + "?" + stagPattern;
        }
    }

    public static String mergeStag(String page, String mergeJsonStag) {
        return mergeStagJson(page, mergeJsonStag);
    }
}
