/*
 * Listener for the HTTP download of a Weex page script. onHttpStart stamps the fragment's
 * requestStartTime and schedules the five-second timeout check; onHttpFinish clears that stamp and
 * validates the status code. Outside debug builds it also checks the body's MD5 against
 * pageConfig.md5. Each failure goes to WeexFragment.reportRenderError with a code and message. A
 * valid script is cached through WXCacheManager, then rendered, or handed to retryRender while the
 * SDK is not yet initialized; the render step also records renderDuration from the host activity.
 */
package com.cyrotec.app.mass.weex.fragment;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXResponse;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.ymtinternal.utils.Md5;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.weex.manager.WXCacheManager;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;
import java.util.Map;

public class WeexFragment$6 implements IWXHttpAdapter.OnHttpListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexFragment fragment;
    /**
     * Monotonic stamp taken in onHttpStart from SystemClock.elapsedRealtime and read in
     * onHttpFinish; requestStartTime uses wall-clock time instead.
     */
    long startTime = 0;

    @Override
    public void onHeadersReceived(int i, Map<String, List<String>> map) {
    }

    @Override
    public void onHttpResponseProgress(int i) {
    }

    @Override
    public void onHttpUploadProgress(int i) {
    }

    WeexFragment$6(WeexFragment weexFragment) {
        this.fragment = weexFragment;
    }

    @Override
    public void onHttpStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11860, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The timeout runnable compares against this wall-clock value, so it is set before
        // posting. With no container, no timeout check is scheduled at all.
        this.fragment.requestStartTime = System.currentTimeMillis();
        if (this.fragment.mContainer != null) {
            this.fragment.mContainer.postDelayed(new WeexFragment$6$1(this), 5000);
        }
        this.startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onHttpFinish(WXResponse wXResponse) {
        if (PatchProxy.proxy(new Object[]{wXResponse}, this, changeQuickRedirect, false, 11861, new Class[]{WXResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // -1 marks the request as done, so a pending WeexFragment$6$1 check sees a non-positive
        // start time and skips its timeout handling.
        this.fragment.requestStartTime = -1;
        SystemClock.elapsedRealtime();
        long j = this.startTime;
        // The status stays 0 when statusCode cannot be parsed, which fails the 200–299 test below
        // and takes the error path. For example, a statusCode of "abc" gives i = 0.
        int i = 0;
        try {
            i = Integer.parseInt(wXResponse.statusCode);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/weex/fragment/WeexFragment$6");
            e.printStackTrace();
        }
        // Only a non-null response with body bytes and a status from 200 through 299 goes on; 304
        // or 500 lands here. A null response reports code -1. Otherwise the code is errorCode if
        // non-empty, else statusCode. The message is errorMsg if non-empty, else the response
        // serialized to JSON.
        if (wXResponse == null || wXResponse.originalData == null || i < 200 || i >= 300) {
            Log.infoDetailed("weex_page", "网络请求失败，尝试托底", "com/cyrotec/app/mass/weex/fragment/WeexFragment$6");
            if (wXResponse == null) {
                Trace.infoTaggedDetailed("weex_js_request_fail", "http response null. Js url is : " + this.fragment.pageConfig.url + ",pagename : " + this.fragment.pageConfig.name, "com/cyrotec/app/mass/weex/fragment/WeexFragment$6");
                WeexFragment.reportRenderError(this.fragment, "-1", "response null");
                return;
            }
            Trace.infoTaggedDetailed("weex_js_request_fail", "response is:" + JsonHelper.toJson(wXResponse) + " . Js url is : " + this.fragment.pageConfig.url + ",pagename : " + this.fragment.pageConfig.name, "com/cyrotec/app/mass/weex/fragment/WeexFragment$6");
            WeexFragment.reportRenderError(this.fragment, TextUtils.isEmpty(wXResponse.errorCode) ? wXResponse.statusCode : wXResponse.errorCode, TextUtils.isEmpty(wXResponse.errorMsg) ? JsonHelper.toJson(wXResponse) : wXResponse.errorMsg);
            return;
        }
        String str = new String(wXResponse.originalData);
        // The MD5 comparison runs only in non-debug builds. A mismatch reports code -3 with both
        // the required and the actual hash, and returns before anything is cached.
        if (!BaseYMTApp.getApp().isDebug()) {
            String actualMd5 = Md5.hexDigest(wXResponse.originalData);
            WeexFragment weexFragment = this.fragment;
            if (!actualMd5.equals(weexFragment.pageConfig.md5)) {
                Log.infoDetailed("weex_page", "md5校验失败，尝试托底", "com/cyrotec/app/mass/weex/fragment/WeexFragment$6");
                Trace.infoTaggedDetailed("weex_js_request_fail", "md5 check fail. Js url is : " + this.fragment.pageConfig.url + ",pagename : " + this.fragment.pageConfig.name, "com/cyrotec/app/mass/weex/fragment/WeexFragment$6");
                WeexFragment weexFragment2 = this.fragment;
                WeexFragment.reportRenderError(weexFragment2, "-3", "md5 check fail,required md5:" + this.fragment.pageConfig.md5 + ";actually is :" + Md5.hexDigest(wXResponse.originalData));
                return;
            }
        }
        // The script is cached only after validation and before the SDK check, so a script waiting
        // on retryRender is already saved.
        WXCacheManager.getInstance().saveScript(this.fragment.pageConfig, str);
        if (!WXSDKEngine.isInitialized()) {
            WeexFragment.retryRender(this.fragment, str);
            return;
        }
        Log.infoDetailed("weex_page", "md5校验成功，渲染页面", "com/cyrotec/app/mass/weex/fragment/WeexFragment$6");
        this.fragment.weexInstance.render(this.fragment.pageConfig.url, str, this.fragment.options, null, WXRenderStrategy.APPEND_ASYNC);
        Activity attachActivity = this.fragment.getAttachActivity();
        // renderDuration is set only when the host is a PageEventActivity with a positive
        // renderStart. It is the wall-clock time from renderStart to just after render was called.
        if (attachActivity instanceof PageEventActivity) {
            PageEventActivity pageEventActivity = (PageEventActivity) attachActivity;
            if (pageEventActivity != null && pageEventActivity.renderStart > 0) {
                this.fragment.renderDuration = System.currentTimeMillis() - pageEventActivity.renderStart;
            }
        }
    }
}
