/*
 * Plugin activity whose start and stop hooks only defer to the parent class, each after first
 * offering the call to the Robust patch proxy. It also exposes shared string constants, used by
 * name elsewhere as an identify type and as source tags, plus a request code for identification.
 */
package com.cyrotec.app.mass.user;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class UserAuthActivity extends YmtPluginActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These strings are not final, so any caller can reassign them at runtime.
     */
    public static String identifyType = "identify_type";
    public static String hotCircle = "hot_circle";
    public static String myCircle = "my_circle";
    public static String channelVideo = "channel_video";
    public static String classifyCircle = "classify_circle";
    public static String businessCircleSearch = "business_circle_search";
    public static String publicAccount = "public_account";
    /**
     * 0x21 is 33 in decimal.
     */
    public static final int identifyRequestCode = 0x21;

    @Override
    public void onStart() {
        // When a patch handles this call, super.onStart is not run at all.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6968, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6969, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
    }
}
