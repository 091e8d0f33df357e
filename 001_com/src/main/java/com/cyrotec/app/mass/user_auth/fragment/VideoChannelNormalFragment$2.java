/*
 * Click handler that closes the fragment's host activity. It records the click for analytics and
 * wraps the work in NBS click enter/exit calls. Repeated taps within 500 ms are ignored.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class VideoChannelNormalFragment$2 implements android.view.View.OnClickListener {

    VideoChannelNormalFragment$2(VideoChannelNormalFragment videochannelnormalfragment) {
        super();
        this.fragment = videochannelnormalfragment;
    }

    public void onClick(View view) {
        // Tracking runs before the patch check, so the click is recorded even when a patch takes
        // over the method.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10442, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/fragment/VideoChannelNormalFragment$2");
        // A tap that follows the previous one within 500 ms counts as a double click and is
        // dropped. onClickEventExit must still be called on this path to balance the earlier enter
        // call.
        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // This requires the fragment to still be attached, since getAttachActivity's result is
        // dereferenced without a check.
        fragment.getAttachActivity().finish();

        NBSActionInstrumentation.onClickEventExit();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    final VideoChannelNormalFragment fragment;
}
