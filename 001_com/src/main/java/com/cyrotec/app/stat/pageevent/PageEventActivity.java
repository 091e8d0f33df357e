/*
 * Base activity that keeps page-statistics state across the Android lifecycle. In onCreate it
 * reads the incoming "stag" extra into pre_stag and snapshots the identity of the app's
 * still-current activity as lastPage. Only after that does it register itself as current. Stags
 * from API responses build up in merge_stag through putMergeStag and are merged into every
 * outgoing intent by resolveStagIntent. onResume and onPause bracket a visit whose duration goes
 * to YMTPageLogUtil, and the gap from onCreate to the first window focus becomes renderTime. When
 * pageEventFragment is set, the getAll*, getCurrent* and jump-stag accessors answer from the
 * fragment instead of the activity.
 */
package com.cyrotec.app.stat.pageevent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.interfaces.IYmtPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.APIFetch;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.YMTClickAgent;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.stat.utils.PageInfoUtils;
import com.cyrotec.app.stat.ymtinternal.YMTPageLogUtil;
import com.cyrotec.app.stat.ymtinternal.entity.PageInfoEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import pageid.StagPageIdResolver;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PageEventActivity extends FragmentActivity implements IYmtPage {

    /**
     * While non-null, getCurrentAllStag, getCurrentStagPage, getAllJumpStag and the getSub*
     * methods answer from this fragment; onDestroy clears it so they fall back to the activity.
     */
    public PageEventFragment pageEventFragment;

    /**
     * Filled lazily by getPageInfo with the class's PageInfo annotation or, when there is none, an
     * anonymous fallback.
     */
    PageInfo pageInfo;
    /**
     * Stamped by pageStart on each resume; pageEnd subtracts it from the current time and only
     * traces while it is still 0.
     */
    public long page_event_start_time = 0;
    /**
     * Starts as a fresh entity so the last-page getters have an object before onCreate replaces it
     * with the previous page's identity.
     */
    private PageInfoEntity lastPage = new PageInfoEntity();
    /**
     * Stag inherited from the launching intent's "stag" extra; the splash and main activities
     * force it to empty.
     */
    public String pre_stag = "";
    /**
     * Stag accumulated from API responses through putMergeStag; onNewIntent resets it.
     */
    public String merge_stag = "";
    /**
     * Set by every putMergeStag call; combined with an empty merge_stag it makes getJumpStag
     * return empty.
     */
    boolean has_api = false;
    /**
     * Timestamp taken in onCreate; onWindowFocusChanged turns it into renderTime and zeroes it.
     */
    public long renderStart = 0;
    /**
     * Milliseconds from onCreate to the first window focus, e.g. created at 1000 and focused at
     * 1350 gives 350.
     */
    public long renderTime = 0;
    /**
     * Built in a field initializer, so it is bound to this instance before onCreate runs.
     */
    protected APIFetch api = APIFactory.getApiInstance(this);

    /**
     * 首次获得焦点时计算页面渲染耗时
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Weex-container and Flutter pages are excluded, and renderStart > 0 limits the
        // measurement to the first focus gain after onCreate.
        if (hasFocus && !"WXPageActivity".equals(this.getClass().getSimpleName()) && !isFlutterPage() && renderStart > 0) {
            renderTime = System.currentTimeMillis() - renderStart;
            // Zeroing keeps later focus changes from overwriting the first measurement.
            renderStart = 0;
        }
    }

    /**
     * Native pages report no Weex render time or version.
     */
    @Override
    public long getWeexRenderTime() {
        return 0;
    }

    @Override
    public long getWeexVersion() {
        return 0;
    }

    /**
     * The object's toString serves as the API tag, which tells instances apart as long as toString
     * is not overridden.
     */
    @Override
    public String getApiTag() {
        return toString();
    }


    public Activity getActivity() {
        return this;
    }

    /**
     * Registration errors are logged, not thrown, so a failure here cannot abort onCreate.
     */
    private void bindViewAndStagPage() {
        try {
            StagManager.registerPage(getWindow().getDecorView(), this);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/stat/pageevent/PageEventActivity");
        }
    }


    /**
     * The annotation is read at most once and cached. Without one, an anonymous PageInfo is built
     * whose owner and business depend on the app id (0, 20, 30 or any other) and whose pageName
     * comes from a PageName annotation.
     */
    private PageInfo getPageInfo() {
        if (pageInfo == null)
            pageInfo = this.getClass().getAnnotation(PageInfo.class);
        if (pageInfo == null) {
            pageInfo = new PageInfo() {
                @Override
                public Class<? extends Annotation> annotationType() {
                    return null;
                }

                @Override
                public String owner() {
                    // The app id is read again on each call, so the result follows the config
                    // provider's current value.
                    if (BaseYMTApp.getInstance().getConfigProvider().getAppId() == 0) {
                        return "张三";
                    } else if (BaseYMTApp.getInstance().getConfigProvider().getAppId() == 20) {
                        return "李四";
                    } else if (BaseYMTApp.getInstance().getConfigProvider().getAppId() == 30) {
                        return "王五";
                    } else {
                        return "赵六";
                    }

                }

                @Override
                public String business() {
                    if (BaseYMTApp.getInstance().getConfigProvider().getAppId() == 0) {
                        return "jishi";
                    } else if (BaseYMTApp.getInstance().getConfigProvider().getAppId() == 20) {
                        return "zhuayu";
                    } else if (BaseYMTApp.getInstance().getConfigProvider().getAppId() == 30) {
                        return "feige";
                    } else {
                        return "other";
                    }
                }

                @Override
                public String pageName() {
                    // A fixed placeholder name is used when the class carries no PageName
                    // annotation.
                    PageName pageName = PageEventActivity.this.getClass().getAnnotation(PageName.class);
                    if (pageName == null) {
                        return "无中文名";
                    }
                    return pageName.value();
                }

                @Override
                public String pageSubtitle() {
                    return "";
                }
            };
        }
        return pageInfo;
    }

    @Override
    public String getPageName() {
        // A non-empty getStatPageName override takes precedence over the annotation-based name.
        if (!TextUtils.isEmpty(getStatPageName())) return getStatPageName();
        return getPageInfo().pageName();
    }

    @Override
    public String getLastPageId() {
        // These last-page getters read the entity built in onCreate; before that they read the
        // initial empty entity.
        if (lastPage != null)
            return lastPage.page_id;
        return "";
    }

    @Override
    public String getLastPageName() {
        if (lastPage != null)
            return lastPage.page_name;
        return "";
    }

    @Override
    public String getPageId() {
        // The app package name is stripped from the fully qualified class name, e.g. package a.b
        // and class a.b.ui.Home give ".ui.Home".
        return getClass().getName().replace(BaseYMTApp.getInstance().getPackageName(), "");
    }


    @Override
    public String getBusiness() {
        return getPageInfo().business();
    }

    @Override
    public String getMyStag() {
        // Combines the inherited pre_stag with the response-derived merge_stag through
        // StagManager.mergeStag.
        return StagManager.mergeStag(pre_stag, merge_stag);
    }

    @Override
    public String getPageType() {
        return "native";
    }

    String getPre_stag() {
        return pre_stag;
    }

    String getMerge_stag() {
        return merge_stag;
    }

    @Override
    public void putMergeStag(String stag) {
        // Each call merges the new stag into the existing merge_stag rather than replacing it.
        this.merge_stag = StagManager.mergeStag(merge_stag, stag);
        if (BaseYMTApp.getInstance().getConfigProvider().isPageInfoDebugEnabled())
            BaseYMTApp.getInstance().getCommonUIProvider().updatePageInfo("activity_request_update", getCurrentAllStag());
        this.has_api = true;
    }

    @Override
    public String getAllPageId() {
        // The fragment's id is preferred when a fragment is attached and reports a non-empty id;
        // otherwise the activity's own id is used.
        String sub_pageid = getSubPageId();
        if (!TextUtils.isEmpty(sub_pageid)) {
            return sub_pageid;
        } else {
            return getPageId();
        }
    }

    @Override
    public String getAllPageName() {
        String sub_page_name = getSubPageName();
        if (!TextUtils.isEmpty(sub_page_name)) {
            return sub_page_name;
        } else {
            return getPageName();
        }
    }

    @Override
    public String getAllRefExt() {
        String sub_ref_ext = getSubRefExt();
        if (!TextUtils.isEmpty(sub_ref_ext)) {
            return sub_ref_ext;
        } else {
            return getRefExt();
        }
    }

    @Override
    public String getCurrentAllStag() {
        // With a fragment attached, only the fragment's stag is returned, not merged with the
        // activity's.
        if (pageEventFragment != null) {
            return getSubAllStag();
        } else {
            return getMyStag();
        }
    }

    @Override
    public IStagPage getCurrentStagPage() {
        if (pageEventFragment != null) {
            return pageEventFragment;
        } else {
            return this;
        }
    }


    public String getJumpStag() {
        // Example: after a putMergeStag call that leaves merge_stag empty, has_api is true and
        // nothing is forwarded; before any putMergeStag call, has_api is false and getMyStag is
        // forwarded even with an empty merge_stag.
        if (has_api && TextUtils.isEmpty(merge_stag))
            return "";//有发跳转的时候，如果api没响应，不缓存当前页面stag到下个页面。
        else
            return getMyStag();
    }

    public String getAllJumpStag() {
        // Navigation started while a fragment is attached forwards the fragment's jump stag
        // instead of the activity's.
        if (pageEventFragment != null) {
            return pageEventFragment.getJumpStag();
        } else {
            return getJumpStag();
        }
    }

    public String getSubAllStag() {
        if (pageEventFragment != null) {
            return pageEventFragment.getMyStag();
        } else {
            return "";
        }
    }

    /**
     * These getSub* methods return empty without a fragment, which makes the matching getAll*
     * methods fall back to the activity's values.
     */
    public String getSubPageId() {
        if (pageEventFragment != null) {
            return pageEventFragment.getAllPageId();
        } else {
            return "";
        }
    }

    public String getSubPageName() {
        if (pageEventFragment != null) {
            return pageEventFragment.getAllPageName();
        } else {
            return "";
        }
    }

    public String getSubRefExt() {
        if (pageEventFragment != null) {
            return pageEventFragment.getAllRefExt();
        } else {
            return "";
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Timing starts before super.onCreate so the measurement includes the framework's creation
        // work; recordLoadTime is re-armed so getRenderTime reports the new value once.
        renderStart = System.currentTimeMillis();
        recordLoadTime = true;
        super.onCreate(savedInstanceState);
        com.tencent.mars.xlog.Log.i("activityChange", getLogPageName() + " onCreate");
        // This extra was filled by the previous page's resolveStagIntent when it launched this
        // one.
        if (getIntent().hasExtra("stag")) {
            pre_stag = getIntent().getStringExtra("stag");
        }
        // The splash and main activities start a fresh stag chain instead of inheriting one.
        if (this.getClass().getName().equals("com.cyrotec.app.mass.activity.SplashActivity") || isMainActivity()) {
            pre_stag = "";
        }
        // The app still points at the previous activity here because setCurrentActivity(this) runs
        // later in this method; that order is what lets the previous page be captured.
        Activity lastActivity = BaseYMTApp.getInstance().getCurrentActivity();
        if (lastActivity instanceof PageEventActivity) {
            PageEventActivity page = ((PageEventActivity) lastActivity);
            lastPage = new PageInfoEntity();
            // For a Weex container, getDeclaredMethod finds only a method declared directly on
            // that class. When the lookup or call fails or yields empty, both ids fall back to
            // getAllPageId.
            if ("WXPageActivity".equals(page.getClass().getSimpleName())) {
                lastPage.page_name = page.getAllPageName();
                Method method = null;
                try {
                    method = page.getClass().getDeclaredMethod("getWeexPageName");
                } catch (NoSuchMethodException e) {
                    LocalLog.log(e, "com/ymt360/app/stat/pageevent/PageEventActivity");
                    e.printStackTrace();
                }
                String weexClassName = "";
                if (method != null) {
                    try {
                        weexClassName = (String) method.invoke(page);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        LocalLog.log(e, "com/ymt360/app/stat/pageevent/PageEventActivity");
                        e.printStackTrace();
                    }

                }
                // e.g. a Weex name "detail" gives page_id "detail" and net_page_id "WEEX$detail".
                lastPage.page_id = TextUtils.isEmpty(weexClassName) ? page.getAllPageId() : weexClassName;
                lastPage.net_page_id = TextUtils.isEmpty(weexClassName) ? page.getAllPageId() : "WEEX$" + weexClassName;
                lastPage.ref_ext = page.getAllRefExt();
            } else if ("FlutterPageActivity".equals(page.getClass().getSimpleName())) {
                lastPage.page_name = page.getAllPageName();
                lastPage.page_id = page.getAllPageId();
                String flutterPageName = "";
                Method method = null;
                try {
                    method = page.getClass().getDeclaredMethod("getStatPageName");
                } catch (NoSuchMethodException e) {
                    LocalLog.log(e, "com/ymt360/app/stat/pageevent/PageEventActivity");
                    e.printStackTrace();
                }
                if (method != null) {
                    try {
                        flutterPageName = (String) method.invoke(page);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        LocalLog.log(e, "com/ymt360/app/stat/pageevent/PageEventActivity");
                        e.printStackTrace();
                    }

                }
                lastPage.net_page_id = "FL$" + flutterPageName;
                lastPage.ref_ext = page.getAllRefExt();
            } else {
                lastPage.page_name = page.getAllPageName();
                lastPage.page_id = page.getAllPageId();
                lastPage.net_page_id = lastPage.page_id;
                if (page.isWebContainer()) {
                    lastPage.net_page_name = page.getWebContainerPageName();
                } else {
                    lastPage.net_page_name = lastPage.page_name;
                }
                lastPage.ref_ext = page.getAllRefExt();
            }
        }

        // Registers the decor view during creation; onAttachedToWindow registers it again later.
        bindViewAndStagPage();

        // This activity becomes current only after the previous page has been captured above.
        BaseYMTApp.getInstance().setCurrentActivity(this);
        // Debug-only: passes the stag and the current and previous page names to the page-info
        // display.
        if (BaseYMTApp.getInstance().getConfigProvider().isPageInfoDebugEnabled()) {
            Map<String, String> map = PageInfoUtils.buildPageStagMap(getMyStag(), getPageName(), getLastPageName(), pre_stag);
            BaseYMTApp.getInstance().getCommonUIProvider().onPageInfoCreate(map);
        }
    }


    /**
     * Returning true here and a name from getWebContainerPageName makes the next page record that
     * name as net_page_name.
     */
    public boolean isWebContainer() {
        return false;
    }

    public String getWebContainerPageName() {
        return "";
    }

    @Override
    public void onAttachedToWindow() {
        StagManager.registerPage(getWindow().getDecorView(), this);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // peekDecorView returns null instead of creating a decor view, so detaching never builds
        // one just to unregister it.
        StagManager.unregisterPage(getWindow().peekDecorView());
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDestroy() {
        pageEventFragment = null;
        // The app's current activity is cleared only while it still points here; a newer activity
        // that is already current is left alone.
        if (this == BaseYMTApp.getInstance().getCurrentActivity()) {
            BaseYMTApp.getInstance().setCurrentActivity(null);
        }
        // Cleanup failures are logged so super.onDestroy still runs.
        try {
            StagManager.removePage(this);
            API.cancelRequest(this);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/stat/pageevent/PageEventActivity");
            e.printStackTrace();
        }
        super.onDestroy();
        com.tencent.mars.xlog.Log.i("activityChange", getLogPageName() + " onDestroy");

    }

    @Override
    public void finish() {
        super.finish();
        com.tencent.mars.xlog.Log.i("activityChange", getLogPageName() + " finish");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused activity takes the new intent's stag, or keeps the old pre_stag when the extra
        // is absent. Stags merged for the old content are then dropped so getJumpStag starts over.
        if (intent.hasExtra("stag"))
            pre_stag = intent.getStringExtra("stag");
        if (this.getClass().getName().equals("com.cyrotec.app.mass.activity.SplashActivity") || isMainActivity()) {
            pre_stag = "";
        }
        merge_stag = "";
        has_api = false;
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        // onStart, onRestart and onResume each set this activity as current again, so returning to
        // it replaces whichever activity was recorded in between.
        BaseYMTApp.getInstance().setCurrentActivity(this);
        super.onStart();
        com.tencent.mars.xlog.Log.i("activityChange", getLogPageName() + " onStart");
        if (BaseYMTApp.getInstance().getConfigProvider().isPageInfoDebugEnabled()) {
            Map<String, String> map = PageInfoUtils.buildPageStagMap(getMyStag(), getPageName(), getLastPageName(), pre_stag);
            BaseYMTApp.getInstance().getCommonUIProvider().onPageInfoStart(map,this);
        }
    }


    @Override
    protected void onRestart() {
        BaseYMTApp.getInstance().setCurrentActivity(this);
        super.onRestart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Flutter pages skip this; native pages log the visit duration through pageEnd and then
        // notify YMTClickAgent, pairing with the calls in onResume.
        if (!isFlutterPage()) {
            pageEnd();
            YMTClickAgent.onEventBegin(TextUtils.isEmpty(getStatPageName()) ? this.getClass().getName() : getStatPageName());
            YMTClickAgent.onPause(this);
        }
        com.tencent.mars.xlog.Log.i("activityChange", getLogPageName() + " onPause");
        // Runs for every page, Flutter ones included.
        BaseYMTApp.getInstance().getCommonUIProvider().onPageInfoPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.tencent.mars.xlog.Log.i("activityChange", getLogPageName() + " onStop");
    }


    @Override
    protected void onResume() {
        BaseYMTApp.getInstance().setCurrentActivity(this);
        super.onResume();
        com.tencent.mars.xlog.Log.i("activityChange", getLogPageName() + " onResume");
        // Mirror of onPause: pageStart stamps the start time that the next pageEnd measures
        // against.
        if (!isFlutterPage()) {
            YMTClickAgent.onResume(this);
            YMTClickAgent.onEventEnd(TextUtils.isEmpty(getStatPageName()) ? this.getClass().getName() : getStatPageName());
            pageStart();
        }
    }



    /**
     * Logs the visit as now minus the last pageStart time, e.g. resumed at 10000 and paused at
     * 14500 gives 4500 ms; without a recorded start it only traces, and any exception is logged.
     */
    private void pageEnd() {
        try {
            Log.d("[page_event]", getPageId() + " end", "com/ymt360/app/stat/pageevent/PageEventActivity");
            if (page_event_start_time == 0) {
                Trace.d("pageName error has no start", this.getClass().toString(), "com/ymt360/app/stat/pageevent/PageEventActivity");
                return;
            }
            YMTPageLogUtil.getInstance().logExit(this, System.currentTimeMillis() - page_event_start_time);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/stat/pageevent/PageEventActivity");
        }
    }

    /**
     * A true result makes onCreate and onNewIntent drop the inherited stag.
     */
    public boolean isMainActivity() {
        return false;
    }

    private void pageStart() {
        Log.d("[page_event]", getPageId() + " start", "com/ymt360/app/stat/pageevent/PageEventActivity");
        page_event_start_time = System.currentTimeMillis();
        YMTPageLogUtil.getInstance().logEnter(this);

    }

    /**
     * 解析stag公共部分
     */
    public static void parseBaseStagFromString(JSONObject jsonObject, IYmtPage page) {
        // Leaves jsonObject untouched when the page has no stag.
        if (TextUtils.isEmpty(page.getMyStag())) {
            return;
        }
        int intKey;
        try {
            // The stag must parse as a JSON object. Any exception outside the numeric cases, a
            // non-object stag included, ends the loop in the outer catch, and keys already copied
            // stay in jsonObject.
            JSONObject stagJsonObject = new JSONObject(page.getMyStag());
            Iterator<String> iterator = stagJsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // The first switch maps each recognised key to a slot number; an unknown key gets
                // -1 and is skipped by the second switch.
                switch (key) {
                    case "st_channel":
                        intKey = 0;
                        break;
                    case "st_channel_l2":
                        intKey = 1;
                        break;
                    case "st_channel_l3":
                        intKey = 2;
                        break;
                    case "st_type":
                        intKey = 3;
                        break;
                    case "st_id":
                        intKey = 4;
                        break;
                    case "st_pos":
                        intKey = 5;
                        break;
                    case "st_related_id":
                        intKey = 6;
                        break;
                    default:
                        intKey = -1;
                }
                switch (intKey) {
                    case 0:
                        // String fields are copied as text, and org.json's getString turns
                        // non-string values into their string form.
                        String channel = stagJsonObject.getString(key);
                        jsonObject.put("st_channel", channel != null ? channel : "");
                        break;
                    case 1:
                        String channelL2 = stagJsonObject.getString(key);
                        jsonObject.put("st_channel_l2", channelL2 != null ? channelL2 : "");
                        break;
                    case 2:
                        String channelL3 = stagJsonObject.getString(key);
                        jsonObject.put("st_channel_l3", channelL3 != null ? channelL3 : "");
                        break;
                    case 3:
                        String type = stagJsonObject.getString(key);
                        jsonObject.put("st_type", type != null ? type : "");
                        break;
                    case 4:
                        try {
                            // Numeric fields must convert to long. A value that cannot is logged
                            // and only that field is skipped, e.g. st_id "12" becomes 12 while
                            // "abc" is dropped.
                            jsonObject.put("st_id", stagJsonObject.getLong(key));
                        } catch (NumberFormatException | JSONException e) {
                            LocalLog.log(e, "com/ymt360/app/stat/pageevent/PageEventActivity");
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        try {
                            jsonObject.put("st_pos", stagJsonObject.getLong(key));
                        } catch (NumberFormatException | JSONException e) {
                            LocalLog.log(e, "com/ymt360/app/stat/pageevent/PageEventActivity");
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        try {
                            jsonObject.put("st_related_id", stagJsonObject.getLong(key));
                        } catch (NumberFormatException | JSONException e) {
                            LocalLog.log(e, "com/ymt360/app/stat/pageevent/PageEventActivity");
                            e.printStackTrace();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/stat/pageevent/PageEventActivity");
            e.printStackTrace();
        }
    }

    public void killSelf() {
        try {
            // Any error while flushing advert tracking is logged, and debug mode is switched off
            // regardless; the activity itself is not finished here.
            AdvertTrackUtil.getInstance().flushSoon();
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/stat/pageevent/PageEventActivity");
            e.printStackTrace();
        }
        BaseYMTApp.getInstance().setDebugMode(false);
    }


    private void startClearLastTask() {
        Intent intent = new Intent();
        intent.setClass(this, BaseYMTApp.getInstance().getMainActivityClass());
        // Starts the main activity as the root of a new, cleared task, then finishes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Returning true skips render timing in onWindowFocusChanged and the visit logging in onPause
     * and onResume.
     */
    public boolean isFlutterPage() {
        return false;
    }

    @Override
    public String getRefExt() {
        // A native page's ref ext is its stat page name, which is empty unless a subclass
        // overrides getStatPageName.
        return getStatPageName();
    }

    public String getNetLastPageId() {
        // The net variants carry the container-specific ids built in onCreate, such as the WEEX$
        // or FL$ prefixed ones.
        if (lastPage != null)
            return lastPage.net_page_id;
        return "";
    }

    public String getNetLastPageName() {
        if (lastPage != null)
            return lastPage.net_page_name;
        return "";
    }

    @Override
    public String getLastRefExt() {
        if (lastPage != null)
            return lastPage.ref_ext;
        return "";
    }

    public String getStatPageName() {
        // A non-empty override takes precedence in getPageName, getRefExt, getLogPageName and the
        // YMTClickAgent event names.
        return "";
    }

    protected String getLogPageName() {
        // The log label falls back to the fully qualified class name when no stat page name is
        // set.
        if (!TextUtils.isEmpty(getStatPageName())) {
            return getStatPageName();
        } else {
            return this.getClass().getName();
        }
    }


    @Override
    public String getStagPageId() {
        return StagPageIdResolver.resolve(this);
    }

    /**
     * 同一个页面第一次使用的时候才返回renderTime
     */
    @Override
    public long getRenderTime() {
        // Example: the first call after onCreate returns the measured 350 and clears the flag, and
        // later calls return 0 until the next onCreate re-arms it. A call before the first focus
        // consumes the flag and returns 0.
        if(recordLoadTime){
            recordLoadTime = false;
            return renderTime;
        }else
            return 0;
    }

    /**
     * 跳转前把当前页面的stag合并到intent中
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @androidx.annotation.Nullable Bundle options) {
        // Activity routes startActivity through this overload as well, so ordinary launches also
        // carry the merged stag.
        resolveStagIntent(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    public void resolveStagIntent(Intent intent) {
        // An "ist_replace" extra of "1" leaves the intent's stag untouched. Otherwise this page's
        // jump stag is merged with any stag already on the intent, e.g. jump stag A and intent
        // stag B become mergeStag(A, B).
        if (!intent.hasExtra("ist_replace") || !"1".equals(intent.getStringExtra("ist_replace"))) {
            String stag = intent.getStringExtra("stag");
            intent.putExtra("stag", StagManager.mergeStag(getAllJumpStag(), stag));
        }
    }
    /**
     * Starts true; onCreate sets it again and getRenderTime clears it after the first read.
     */
    private boolean recordLoadTime = true;//确保每次打开页面只取一次renderTime

}
