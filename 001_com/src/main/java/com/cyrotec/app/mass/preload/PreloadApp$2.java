/*
 * Answers IMessageProvider's user card message count by building a new SubPollingMsgDao on every
 * call and returning its queryUserCardMessageNum result, unless a Robust patch supplies the count
 * instead.
 */
package com.cyrotec.app.mass.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.dao.SubPollingMsgDao;
import com.cyrotec.app.sdk.chat.base.proxy.IMessageProvider;

public class PreloadApp$2
implements IMessageProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PreloadApp app;

    PreloadApp$2(PreloadApp preloadApp) {
        this.app = preloadApp;
    }

    @Override
    public int queryUserCardMessageNum() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3840, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (Integer) patchProxyResult.result;
        }
        // No DAO is cached, and the count is passed through without adjustment.
        return new SubPollingMsgDao().queryUserCardMessageNum();
    }
}
