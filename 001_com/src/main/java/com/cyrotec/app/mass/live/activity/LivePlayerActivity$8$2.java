/*
 * Click listener put on the connect button after a link request succeeds. Each click opens a
 * confirmation dialog with two buttons. LivePlayerActivity$8$2$1 handles one of them and only
 * tracks the click. LivePlayerActivity$8$2$2 handles the other and cancels the link.
 */
package com.cyrotec.app.mass.live.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LivePlayerActivity$8$2 implements android.view.View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity$8 owner;

    @Override
    public void onClick(View view) {
        // Click tracking happens before the patch check, so a patch does not skip it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1767, new Class[]{View.class}, Void.TYPE).isSupported) {
            // onClickEventEnter and onClickEventExit bracket the handler and stay paired on this
            // path.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/live/activity/LivePlayerActivity$8$2");
            // The dialog gets a title string, an empty second text, false, and then each button
            // label followed by its listener. Passing this to both listeners lets them reach the
            // activity.
            PopupViewManager.getInstance().showConfirmDialog(owner.activity, "\u786E\u8BA4\u53D6\u6D88\u4E0E\u4E3B\u64AD\u8FDE\u9EA6\uFF1F", "", false, "\u53D6\u6D88", new LivePlayerActivity$8$2$1(this), "\u786E\u5B9A", new LivePlayerActivity$8$2$2(this));
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
    }

    LivePlayerActivity$8$2(LivePlayerActivity$8 callBack) {
        owner = callBack;
    }
}
