package com.cyrotec.app.mass.weex.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.mass.weex.manager.WXCacheManager;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;

public class WeexFragment$1 extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexFragment fragment;
    final WeexConfigEntity config;

    WeexFragment$1(WeexFragment fragment, WeexConfigEntity weexConfigEntity) {
        super("\u200bcom.ymt360.app.mass.weex.fragment.WeexFragment$1");
        this.fragment = fragment;
        this.config = weexConfigEntity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11855, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.run();
        Log.i("weex_page", "start load weex cache");
        synchronized (fragment.cacheLock) {
            WXCacheManager.getInstance().loadCache(this.config);
        }
    }
}
