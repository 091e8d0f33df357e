/*
 * Moves stag data, a JSON object string, between pages, views and network requests. Pages register
 * against a view in a shared map keyed by the view's class name and identity hash, holding the
 * page weakly. A view's stag is built by finding a page through its own entry, then its ancestors'
 * entries, then the current activity's stag page, and merging that page's stag with the string
 * stored as the view's tag. Outgoing requests get a stag embedded in their JSON body or inserted
 * into a URL query, and a response's stag object is flattened and handed back to the page through
 * putMergeStag.
 */
package com.cyrotec.app.internet;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.log.APILog;
import com.cyrotec.app.internet.ymtinternal.network.NetworkRequest;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;
import com.cyrotec.app.util.AppiumUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stag的数据结构采用Json, 以Key-Value的形式进行数据存储
 */
public class StagManager {

    public static final String stagKey = "stag";//发送stag的字段名称
    public static final String istReplaceKey = "ist_replace";
    public static final String fstKey = "fst";
    /**
     * Key passed to View.getTag to read the stag string attached to a view.
     */
    public static final int stagTagKey = 2131299605;//stag的tagid

    /**
     * View的标识 => 页面的弱引用
     */
    private static Map<String, WeakReference<IStagPage>> pageRefs = Collections.synchronizedMap(new HashMap<String, WeakReference<IStagPage>>());

    /**
     * 给本次请求添加stag
     */
    public static void addStag(NetworkRequest request, String stag) {
        // stag must be a JSON object string; anything else throws inside new JSONObject(stag), the
        // catch logs it, and the body stays unchanged because content is only reassigned after the
        // put succeeds.
        if (!TextUtils.isEmpty(stag)) {
            try {
                JSONObject reqContent;
                // An empty body starts a fresh object, so a request with no content ends up as a
                // body holding only the stag.
                if (TextUtils.isEmpty(request.param.content)) {
                    reqContent = new JSONObject();
                } else {
                    reqContent = new JSONObject(request.param.content);
                }

                // A stag already in the body is kept; the new one is only logged, never merged.
                if (reqContent.has("stag")) {
                    //已有stag时不再添加
                    APILog.logDebugPair("stag:addRq", stag.toString() + ">>req:" + request.apiRequest.getClass().getSimpleName());
                    APILog.logNetDebug("stag:addRq", stag + ">>req:" + request.apiRequest.getClass().getSimpleName());
                    return;
                } else {
                    reqContent.put("stag", new JSONObject(stag));
                }
                request.param.content = reqContent.toString();//设置回去
                AppiumUtil.logAppium("stag_is ", stag);//send to appium

                APILog.logDebugPair("stag:addRq", stag.toString() + ">>req:" + request.apiRequest.getClass().getSimpleName());
                APILog.logNetDebug("stag:addRq", stag + ">>req:" + request.apiRequest.getClass().getSimpleName());
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/internet/StagManager");
                e.printStackTrace();
            }
        }
    }

    public static String appendStagToUrl(String url, String stag) {
        // With stag S, "a?x=1" becomes "a?stag=S&x=1", "a#f" becomes "a?stag=S#f", and "a" becomes
        // "a?stag=S".
        if (TextUtils.isEmpty(url)) return url;
        String insert = stagKey + "=" + stag;
        if (url.contains("?")) {
            return url.replace("?", "?" + insert + "&");
        } else if (url.contains("#")) {
            return url.replace("#", "?" + insert + "#");
        } else {
            return url + "?" + insert;
        }
    }

    // region page level stag

    public static void registerPage(View view, IStagPage page) {
        // A null page is stored as a weak reference to null, which findPageForView treats as no
        // registration.
        if (view == null) return;
        pageRefs.put(viewKey(view), new WeakReference<>(page));
    }

    private static String viewKey(Object view) {
        // Uses the identity hash rather than hashCode, so the key stays per instance even for
        // views that override hashCode.
        return view.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(view));
    }

    public static String buildViewStag(View view) {
        IStagPage curPage = findPageForView(view);

        // The page stag is the parent and the view tag the child, so non-empty values set on the
        // view override the page's.
        return mergeStag(curPage == null ? "" : curPage.getMyStag(), StagManager.getViewTag(view));
    }

    /**
     * 获取页面的业务埋点
     */
    public static String getPageApiTag(IStagPage page) {
        return page == null ? "" : page.getApiTag();
    }

    /**
     * 获取当前页面的全部stag
     */
    public static String getCurrentStag() {

        return findCurrentPage() == null ? "" : findCurrentPage().getCurrentAllStag();
    }

    private static IStagPage findCurrentPage() {
        // Only an activity implementing IStagPage supplies a page; otherwise, or with no current
        // activity, the result is null.
        return BaseYMTApp.getInstance().getCurrentActivity() == null ? null :
                BaseYMTApp.getInstance().getCurrentActivity() instanceof IStagPage ? ((IStagPage) BaseYMTApp.getInstance().getCurrentActivity()).getCurrentStagPage() :
                        null;
    }

    /**
     * 获取View上设置的stag
     */
    public static String getViewTag(View v) {
        if (v == null) return "";
        Object tag = v.getTag(stagTagKey);
        return tag == null ? "" : tag.toString();
    }

    public static IStagPage findPageForView(View view) {
        if (view == null) return null;

        WeakReference<IStagPage> pageRef = pageRefs.get(viewKey(view));
        // A cleared weak reference counts as missing here, but its entry is not removed.
        if (pageRef != null && pageRef.get() != null) {
            return pageRef.get();
        }

        //向上查找父View注册的页面
        ViewParent parent = view.getParent();
        // Walks up while the parent is a View; the first non-View parent ends the search, and the
        // current activity's page is the fallback.
        while (parent != null && parent instanceof View) {
            pageRef = pageRefs.get(viewKey(parent));
            if (pageRef != null && pageRef.get() != null) {
                return pageRef.get();
            }
            parent = parent.getParent();
        }

        return StagManager.findCurrentPage();
    }

    public static Map<String, WeakReference<IStagPage>> getPageRefs() {
        return pageRefs;
    }

    /**
     * 合并stag, child中非空的值覆盖parent中的同名字段
     */
    public static String mergeStag(String parent, String child) {

        // If either side is empty the other is returned as is, without parsing.
        if (TextUtils.isEmpty(parent)) return TextUtils.isEmpty(child) ? "" : child;
        if (TextUtils.isEmpty(child) && !TextUtils.isEmpty(parent)) return TextUtils.isEmpty(parent) ? "" : parent;

        try {
            JSONObject last;
            JSONObject cur;
            // Example: parent {"a":"1","b":"2"} and child {"b":"","c":3} give
            // {"a":"1","b":"2","c":3}; child values that are not strings replace the parent's
            // regardless of content.
            last = new JSONObject(child);
            cur = new JSONObject(parent);
            Iterator<String> it = last.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = last.get(key);
                if (value instanceof String) {
                    if (!TextUtils.isEmpty((String) value))
                        cur.put(key, last.get(key));
                } else {
                    cur.put(key, last.get(key));
                }

            }
            return cur.toString();

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/internet/StagManager");
            e.printStackTrace();
        }

        // Reached when either string is not a JSON object, so both inputs are dropped and "" is
        // returned.
        return "";
    }

    //endregion

    //region page view life cycle

    /**
     * 清除View的注册信息
     */
    public static void unregisterPage(View view) {
        if (view == null) return;
        pageRefs.remove(viewKey(view));
    }

    public static void removePage(IStagPage removedPage) {
        if (removedPage == null) return;
        // Besides entries for removedPage, matched by identity, this loop also prunes every entry
        // whose page has been collected.
        Iterator<Map.Entry<String, WeakReference<IStagPage>>> it = pageRefs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, WeakReference<IStagPage>> entry = it.next();
            if (entry.getValue() == null || entry.getValue().get() == null) {
                it.remove();
                continue;
            }
            if (entry.getValue().get() == removedPage) {
                it.remove();
            }
        }
    }
    //endregion


    /**
     * 从网络请求中获取统计数据并写回到当前页面数据中
     */
    @SuppressLocalLog
    public static void writeBackStag(DataResponse dataResponse, IStagPage page) {
        if (page == null) return;
        if (dataResponse == null) return;
        try {
            // Null rawBytes leave text empty, which new JSONObject rejects; the outer catch
            // swallows that and the page is not updated.
            String text = "";
            try {
                byte[] rawBytes = dataResponse.rawBytes;
                if (rawBytes != null) {
                    text = new String(rawBytes, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = new JSONObject(text);

            String stagStr = jsonObject.optString(stagKey);
            // A response without a stag clears the page's merged stag by passing "".
            if (TextUtils.isEmpty(stagStr)) {
                page.putMergeStag("");
                return;
            }
            JSONObject stag = new JSONObject(stagStr);
            // Example: {"fst":{"x":1},"y":"2"} becomes {"y":"2","x":"1"}; fst values are converted
            // with optString and overwrite same-named top-level keys, and an fst that is not an
            // object is simply removed.
            if (stag.has(fstKey)) {
                //将fst中的字段展开到顶层
                JSONObject fst = stag.optJSONObject(fstKey);
                if (fst != null) {
                    Iterator<String> it = fst.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        stag.put(key, fst.optString(key));
                    }
                }
                stag.remove(fstKey);
            }
            APILog.logDebugPair("stag:writeBack", stag.toString() + "req>>" + dataResponse.getLogID());
            APILog.logNetDebug("stag:writeBack", stag.toString() + "req>>" + dataResponse.getLogID());
            page.putMergeStag(stag.toString());

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same result as getCurrentStag.
     */
    public static String getStag() {
        return getCurrentStag();
    }
}
