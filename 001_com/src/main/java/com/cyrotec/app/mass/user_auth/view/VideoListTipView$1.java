/*
 * Handles a tap on one tab in the tip bar. It passes that tab's tag string to the outer view's
 * listener, then selects the tab at the index captured when the listener was built. When no
 * listener is set, the tap is only tracked and does not change the selection.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class VideoListTipView$1 implements View.OnClickListener {
    final VideoListTipView outer;
    final VideoTagListTabView tabView;
    final int index;

    VideoListTipView$1(VideoListTipView videoListTipView, VideoTagListTabView videoTagListTabView, int i) {
        this.outer = videoListTipView;
        this.tabView = videoTagListTabView;
        this.index = i;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // If a patch handles this method, the body is skipped before the instrumentation enter
        // call, so no exit call is needed.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11185, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/VideoListTipView$1");
        if (this.outer.clickListener != null) {
            // The tag must be a String or the cast throws; the listener is told before the tab is
            // selected.
            this.outer.clickListener.onTabClick((String) this.tabView.getTag());
            this.outer.selectTab(this.index);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
