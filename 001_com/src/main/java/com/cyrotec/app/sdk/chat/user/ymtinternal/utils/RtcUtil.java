/*
 * Checks whether the RTC plugin is loaded before the video call feature is used, and when it is
 * not, opens the lazy plugin-loading page instead.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

public class RtcUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    //确保模块加载完成
    public static boolean ensureRtcLoaded(int extraFlags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(extraFlags)}, null, changeQuickRedirect, true, 24941, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns false after opening the loading page with a wait message and the caller's
        // extraFlags. It returns true only when the plugin is already loaded, and then it does
        // nothing else.
        if (!PluginManager.getInstance().isPluginLoaded("com.cyrotec.app.mass.rtc")) {
            PluginWorkHelper.go2LazyPluginLoadPage("com.cyrotec.app.mass.rtc", "视频通话模块正在加载, 请稍候...", extraFlags);
            return false;
        }
        return true;
    }
}
