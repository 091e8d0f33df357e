/*
 * Timeout check posted five seconds after a script request starts. If requestStartTime is still
 * positive and more than 5000 ms have passed, it records a trace with the page URL and name. When
 * finishOnTimeout is set, it also finishes the host activity.
 */
package com.cyrotec.app.mass.weex.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.trace.Trace;

public class WeexFragment$6$1 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexFragment$6 listener;

    WeexFragment$6$1(WeexFragment$6 httpListener) {
        this.listener = httpListener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11862, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // onHttpFinish sets requestStartTime to -1, so a response that arrived in time makes the
        // first test fail and this runnable does nothing.
        if (this.listener.fragment.requestStartTime > 0 && System.currentTimeMillis() - this.listener.fragment.requestStartTime > 5000) {
            Trace.infoTaggedDetailed("weex_js_request_fail", "5 seconds no response,finish page. Js url is : " + this.listener.fragment.pageConfig.url + ",pagename : " + this.listener.fragment.pageConfig.name, "com/cyrotec/app/mass/weex/fragment/WeexFragment$6$1");
            if (this.listener.fragment.finishOnTimeout) {
                this.listener.fragment.getAttachActivity().finish();
            }
        }
    }
}
