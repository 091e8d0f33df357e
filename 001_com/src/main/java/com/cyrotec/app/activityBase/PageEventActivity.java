/*
 * Reports page-view events and carries a source tag ("stag") from screen to screen. onCreate reads
 * the incoming stag, takes a snapshot of the name, id and referrer of the page that was current
 * before this one, then makes itself the app's current activity. Each resume stamps a start time.
 * Each pause builds a page event holding the time on screen and, once per creation, the delay to
 * first window focus. Intents passed to startActivityForResult get this page's stag merged in.
 * When a PageEventFragment is set, it overrides the names, ids, referrers and stag.
 */
package com.cyrotec.app.activityBase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.applicaiton.YMTLogFactory;
import com.cyrotec.app.entity.LogEntity;
import com.cyrotec.app.stat.ymtinternal.entity.PageInfoEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.fetchers.api.APIFactory;
import com.cyrotec.app.fetchers.api.APIFetch;
import com.cyrotec.app.manager.StagManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.Trace;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class PageEventActivity extends FragmentActivity implements IStagPage {

    /**
     * Set at each resume and read at each pause. It is zero only before the first resume, and
     * traceEnd logs that case as an error.
     */
    public long startTime = 0;
    /**
     * Names, id and referrer of the previous page, captured once in onCreate. When no page was
     * current, this keeps a fresh empty entity.
     */
    private PageInfoEntity pageInfo = new PageInfoEntity();
    public String stag = "";
    public String extraStag = "";
    /**
     * Set true by appendStag and reset by onNewIntent. getStagOrEmpty combines it with extraStag
     * to decide whether to report an empty stag.
     */
    boolean stagExtended = false;
    public long createTime = 0;
    public long elapsedTime = 0;
    protected APIFetch apiFetch = APIFactory.createFetch(this);
    /**
     * Lets consumeElapsedTime hand out the render delay only once for each onCreate.
     */
    private boolean reportPending = true;

    //存放fragment的页面对应的fragment对象
    public PageEventFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Stamped before super.onCreate, so the measured delay covers all of creation up to the
        // first window focus.
        createTime = System.currentTimeMillis();
        reportPending = true;
        super.onCreate(savedInstanceState);
        //记录启动当前Activity的页面标识
        if(getIntent().hasExtra("stag")) {
            this.stag = getIntent().getStringExtra("stag");
        }
        if (getClass().getName().equals("com.cyrotec.app.mass.activity.SplashActivity") || getClass().getName().equals("com.cyrotec.app.mass.ymt_main.activity.MainActivity")){
            this.stag = "";//启动页和首页的stag置空
        }

        //记录上一个页面的page_name、page_id和ref_ext
        PageEventActivity lastPage = currentPage();
        if (lastPage != null) {
            pageInfo = new PageInfoEntity();
            // For that container class, its getWeexPageName method is looked up by reflection. A
            // non-empty result replaces the page id. If lookup or invocation fails, the error is
            // logged and the id falls back to resolvePageId.
            if("WXPageActivity".equals(lastPage.getClass().getSimpleName())) {
                //weex页面通过反射获取getWeexPageName作为page_id
                pageInfo.page_name = lastPage.resolvePageName();

                Method method = null;
                try {
                    method = lastPage.getClass().getDeclaredMethod("getWeexPageName");
                } catch (NoSuchMethodException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
                String alias = "";
                if (method != null) {
                    try {
                        alias = (String) method.invoke(lastPage);
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
                pageInfo.page_id = TextUtils.isEmpty(alias) ? lastPage.resolvePageId() : alias;
                pageInfo.ref_ext = lastPage.resolveReferrer();
            }else {
                pageInfo.page_name = lastPage.resolvePageName();
                pageInfo.page_id = lastPage.resolvePageId();
                pageInfo.ref_ext = lastPage.resolveReferrer();
            }
        }

        // Also registered again in onAttachedToWindow and unregistered in onDetachedFromWindow.
        StagManager.register(getWindow().getDecorView(), this);
        BaseYMTApp.getInstance().setCurrentActivity(this);//记录实际在容器中运行的页面
    }


    public String resolveReferrer() {
        // The fragment's referrer wins. If it is empty, or there is no fragment, the base page
        // name is used, which is empty unless a subclass overrides it.
        String ref = getFragmentReferrer();
        if (TextUtils.isEmpty(ref)) {
            ref = resolveDefaultRef();
        }
        return ref;
    }

    public String resolveDefaultRef() {
        return getBasePageName();
    }

    public String resolvePageId() {
        String pageId = getFragmentPageId();
        if (TextUtils.isEmpty(pageId)) {
            pageId = getPageKey();
        }
        return pageId;
    }

    private String computeDefaultPageName() {
        // Falls back to the class name with the app package name removed. For example,
        // "com.x.app.ui.Foo" in package "com.x.app" gives ".ui.Foo".
        return !TextUtils.isEmpty(getBasePageName()) ? getBasePageName() : getClass().getName().replace(BaseYMTApp.getInstance().getPackageName(), "");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // createTime > 0 limits this to the first focus after onCreate. For example, creation at
        // 1000 ms and focus at 1450 ms gives 450.
        if (hasFocus == true && !"WXPageActivity".equals(this.getClass().getSimpleName()) && createTime > 0) {
            elapsedTime = System.currentTimeMillis() - createTime;
            createTime = 0;//在生命周期中只记录一次，首屏渲染结束时间
        }
    }

    public abstract String getPageKey();

    public String getBasePageName() {
        return "";
    }
    
    public String resolvePageName() {
        String pageName = getFragmentPageName();
        if (TextUtils.isEmpty(pageName)) {
            pageName = getDefaultPageName();
        }
        return pageName;
    }

    public String getDefaultPageName() {
        return computeDefaultPageName();
    }

    public String getFragmentPageName() {
        return fragment != null ? fragment.getFragmentPageName() : "";
    }

    public String getFragmentPageId() {
        return fragment != null ? fragment.getFragmentPageId() : "";
    }

    public String getFragmentReferrer() {
        return fragment != null ? fragment.getFragmentReferrer() : "";
    }

    public String getRefExt() {
        return pageInfo != null ? pageInfo.ref_ext : "";
    }

    public String getPageId() {
        return pageInfo != null ? pageInfo.page_id : "";
    }

    public String getPageName() {
        return pageInfo != null ? pageInfo.page_name : "";
    }

    @Override
    public void onPause() {
        // Reporting errors are logged and swallowed, so the pause always reaches super.onPause.
        try {
            traceEnd();
        }catch (Exception e){
            LocalLog.log(e);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The current activity is set on start, restart and resume, so a screen that comes back
        // takes the place again from whichever screen held it.
        BaseYMTApp.getInstance().setCurrentActivity(this);
        super.onResume();
        // Each resume resets startTime, so one event covers one span from resume to pause.
        traceStart();
    }


    @Override
    public void onStart() {
        BaseYMTApp.getInstance().setCurrentActivity(this);
        super.onStart();
    }

    @Override
    public void onRestart() {
        BaseYMTApp.getInstance().setCurrentActivity(this);
        super.onRestart();
    }

    private void traceStart() {
        Log.i("[page_event]", getPageKey() + " start");
        startTime = System.currentTimeMillis();
    }

    public void traceEnd() {
        Log.i("[page_event]", getPageKey() + " end");
        if (startTime == 0) {
            Trace.logErrorPair("pageName error has no start", getClass().toString());
        } else {
            if (!getClass().getSimpleName().equals("WXPageActivity")) {
                // The event gets this page's own name, key and default referrer, the previous
                // page's name, id and referrer, the time since the last resume, the one-time
                // render delay and the page type. For example, resumed at 5000 ms and paused at
                // 8000 ms gives 3000. A null entity is not sent.
                LogEntity logEntity = YMTLogFactory.createPageEventLogWithRenderTime(getDefaultPageName(),
                        getPageKey(),
                        resolveDefaultRef(),
                        getPageName(),
                        getPageId(),
                        getRefExt(),
                        System.currentTimeMillis() - startTime,
                        consumeElapsedTime(),
                        getPageType(),
                        getWeexVersion());
                if (logEntity != null) {
                    LogUtil.logMapping("page_event", logEntity.getPayload());
                    UpLogManager.getInstance().pushLog(logEntity);
                }
            }

        }
    }

    public String getPageType() {
        return "native";
    }

    public long getWeexVersion() {
        return 0;
    }

    @Override
    public void onDestroy() {
        fragment = null;
        // Cleared only if the current activity is still this one, so a newer screen that took its
        // place keeps it.
        if(this == BaseYMTApp.getInstance().getCurrentActivity()){
            BaseYMTApp.getInstance().setCurrentActivity(null);//记录实际在容器中运行的页面
        }
        try {
            StagManager.removePage(this);
            // Requests are cancelled under this activity's toString value, the same string
            // getPageIdentity returns.
            API.cancelRequest(toString());
        }catch (Exception e){
            LocalLog.log(e);
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        // peekDecorView does not create a decor view while the window is being torn down.
        StagManager.unregister(getWindow().peekDecorView());
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        StagManager.register(getWindow().getDecorView(), this);
        super.onAttachedToWindow();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        attachStag(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent's stag is handled as in onCreate, and then tags from appendStag are
        // dropped.
        if(intent.hasExtra("stag")) {
            this.stag = intent.getStringExtra("stag");
        }
        if (getClass().getName().equals("com.cyrotec.app.mass.activity.SplashActivity") || getClass().getName().equals("com.cyrotec.app.mass.ymt_main.activity.MainActivity")){
            this.stag = "";//启动页和首页的stag置空
        }
        extraStag = "";
        stagExtended = false;
        super.onNewIntent(intent);
    }

    public String getEffectiveStag() {
        // With a fragment, the fragment's stag is used. Without one, this page's base and extra
        // stag are merged.
        return fragment != null ? getFragmentStag() : getStag();
    }

    public String getPageStag(){
        return fragment != null ? fragment.getStagOrEmpty() : getStagOrEmpty();
    }

    public String getStagOrEmpty() {
        // Returns empty when appendStag was called but the merged extra is still empty. Otherwise
        // returns the merged stag.
        return (stagExtended && TextUtils.isEmpty(extraStag)) ? "" : getStag();
    }

    @Override
    public String getStag() {
        return StagManager.mergeStagJson(stag, extraStag);
    }

    public String getFragmentStag(){
        return fragment !=null ? fragment.getStag():"";
    }

    @Override
    public void setStag(String stag) {
        this.stag = stag;
    }

    String getExtraStag() {
        return extraStag;
    }

    String getBaseStag() {
        return stag;
    }

    @Override
    public void appendStag(String stag) {
        // Only the extra part is merged into, so the base stag from the intent stays separate and
        // onNewIntent can drop the extras.
        extraStag = StagManager.mergeStagJson(extraStag, stag);
        stagExtended = true;
    }

    public IStagPage getStagPage() {
        return fragment != null ? fragment : this;
    }

    @Override
    public String getPageIdentity() {
        return toString();
    }

    public Activity getPageActivity() {
        return this;
    }

    public void attachStag(Intent intent) {
        // Merging is skipped only when "ist_replace" is "1", and then the intent's own stag stands
        // as given. Otherwise this page's stag is merged with any stag already on the intent.
        if(!intent.hasExtra("ist_replace") || !"1".equals(intent.getStringExtra("ist_replace"))) {
            intent.putExtra("stag", StagManager.mergeStagJson(getPageStag(), intent.getStringExtra("stag")));
        }
    }

    public long consumeElapsedTime() {
        // The first call after onCreate returns the measured delay, or zero if focus has not come
        // yet. Every later call returns zero.
        if(reportPending) {
            reportPending = false;
            return elapsedTime;
        } else {
            return 0;
        }
    }

    /**
     * The running app's current activity when it is one of these pages, else null.
     */
    public static PageEventActivity currentPage() {
        // Null when no activity is current or when the current one is another kind of Activity.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        return activity instanceof PageEventActivity ? (PageEventActivity) activity : null;
    }
}
