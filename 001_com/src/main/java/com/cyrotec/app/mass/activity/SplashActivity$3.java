/*
 * Click handler for declining the protocol. It logs startup event type 2, replaces the text with
 * buildProtocolText applied to PROTOCOL_HINT_TEXT, hides the layout and shows the button. These
 * view changes are the reverse of SplashActivity$1, which restores the full text.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.util.StartupMonitor;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SplashActivity$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SplashActivity activity;
    final RelativeLayout layout;
    final TextView text;
    final Button button;

    /**
     * As in SplashActivity$1, the TextView argument comes before the RelativeLayout, unlike the
     * field order.
     */
    SplashActivity$3(SplashActivity splashActivity, TextView textView, RelativeLayout relativeLayout, Button button) {
        this.activity = splashActivity;
        this.text = textView;
        this.layout = relativeLayout;
        this.button = button;
    }

    @Override 
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1388, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/activity/SplashActivity$3");
        StartupMonitor.getInstance().logEvent(2, "拒绝隐私协议");
        // The hint text is set before the layout is hidden, so the text view already holds the
        // hint when the layout becomes GONE.
        this.text.setText(this.activity.buildProtocolText(this.activity.PROTOCOL_HINT_TEXT));
        // 8 is View.GONE and 0 is View.VISIBLE, so the layout is removed from the layout space and
        // the button appears.
        this.layout.setVisibility(8);
        this.button.setVisibility(0);
        NBSActionInstrumentation.onClickEventExit();
    }
}
