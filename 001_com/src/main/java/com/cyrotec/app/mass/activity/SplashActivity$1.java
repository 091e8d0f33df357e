/*
 * Click handler that shows the full protocol again. It fills the text view with buildProtocolText
 * applied to PROTOCOL_TEXT, shows the layout, hides the button, and logs startup event type 1. Its
 * view changes are the reverse of those in SplashActivity$3, so the two handlers switch between
 * the same two states.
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

public class SplashActivity$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SplashActivity activity;
    final RelativeLayout layout;
    final TextView text;
    final Button button;

    /**
     * The constructor takes the TextView before the RelativeLayout, while the fields are declared
     * in the other order. Callers must match this argument order.
     */
    SplashActivity$1(SplashActivity splashActivity, TextView textView, RelativeLayout relativeLayout, Button button) {
        this.activity = splashActivity;
        this.text = textView;
        this.layout = relativeLayout;
        this.button = button;
    }

    @Override 
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1386, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/activity/SplashActivity$1");
        this.text.setText(this.activity.buildProtocolText(this.activity.PROTOCOL_TEXT));
        // 0 is View.VISIBLE and 8 is View.GONE, so the layout reappears and the button leaves the
        // layout space.
        this.layout.setVisibility(0);
        this.button.setVisibility(8);
        StartupMonitor.getInstance().logEvent(1, "返回隐私协议");
        NBSActionInstrumentation.onClickEventExit();
    }
}
