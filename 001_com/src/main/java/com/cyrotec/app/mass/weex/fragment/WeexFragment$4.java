package com.cyrotec.app.mass.weex.fragment;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXRenderStrategy;
import com.cyrotec.app.mass.weex.manager.WXCacheManager;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

public class WeexFragment$4 extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexFragment fragment;

    WeexFragment$4(WeexFragment fragment) {
        super("\u200bcom.ymt360.app.mass.weex.fragment.WeexFragment$4");
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11858, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.run();
        String cacheFileStr;
        synchronized (this.fragment.cacheLock) {
            cacheFileStr = WXCacheManager.getInstance().loadCache(this.fragment.weexConfig);
        }
        if (!TextUtils.isEmpty(cacheFileStr)) {
            if (!WXSDKEngine.isInitialized()) {
                fragment.renderWhenReady(cacheFileStr);
            } else {
                com.cyrotec.app.log.codelog.Log.c("weex_page", "md5校验成功，渲染页面", "com/cyrotec/app/mass/weex/fragment/WeexFragment$4");
                fragment.wxInstance.render(fragment.weexConfig.url, cacheFileStr, fragment.renderOptions, null, WXRenderStrategy.APPEND_ASYNC);
                Activity activity = fragment.getAttachActivity();
                if (activity instanceof PageEventActivity) {
                    PageEventActivity eventActivity = (PageEventActivity) activity;
                    if (eventActivity != null && eventActivity.renderStart > 0) {
                        fragment.renderCostTime = System.currentTimeMillis() - eventActivity.renderStart;
                    }
                }
            }
        } else {
            if (TextUtils.isEmpty(cacheFileStr))
                com.cyrotec.app.log.codelog.Log.c("weex_page", "缓存为空，走网络", "com/cyrotec/app/mass/weex/fragment/WeexFragment$4");
            fragment.loadFromNetwork(fragment.networkSource);
        }
    }
}
