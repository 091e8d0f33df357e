/*
 * Keeps the enclosing view's agreement switch state up to date each time the user toggles the
 * switch.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class FollowPhoneBookView$4 implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowPhoneBookView outerView;

    FollowPhoneBookView$4(FollowPhoneBookView view) {
        this.outerView = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        // The boolean is boxed as a Byte of 1 or 0 to pass through the Robust argument array, with
        // Boolean.TYPE naming the real parameter type.
        if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14114, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored as an int flag: 1 when checked, 0 when unchecked.
        this.outerView.agreementSwitchState = isChecked ? 1 : 0;
    }
}
