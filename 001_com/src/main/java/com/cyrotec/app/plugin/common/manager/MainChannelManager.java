/*
 * Holds a one-shot flag, shared through a lazily created singleton, that one caller sets and the
 * next isChannelChange call consumes.
 */
package com.cyrotec.app.plugin.common.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MainChannelManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * tab是否切换标志
     */
    private boolean channelChange = false;

    private MainChannelManager(){}

    /**
     * Read-and-clear: after setChannelChange(true), the first call returns true and every later
     * call returns false until the flag is set again.
     */
    public boolean isChannelChange() {
        boolean tmp = this.channelChange;
        // 读取后复位
        this.channelChange = false;
        return tmp;
    }

    public void setChannelChange(boolean channelChange) {
        this.channelChange = channelChange;
    }

    /**
     * Holder idiom: SingletonHolder is loaded, and the instance built, only when getInstance first
     * reaches it.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final MainChannelManager instance = new MainChannelManager();
    }

    public static MainChannelManager getInstance() {
        // When a patch handles this method, the object it returns is used instead of the holder's
        // instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17389, new Class[0], MainChannelManager.class);
        if (result.isSupported) {
            return (MainChannelManager) result.result;
        } else {
            return SingletonHolder.instance;
        }
    }
}
