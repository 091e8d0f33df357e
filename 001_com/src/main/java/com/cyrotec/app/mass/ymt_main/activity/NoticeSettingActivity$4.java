/*
 * Checked-change listener that saves the always-on setting through AlwaysOnNotificationUtil when
 * the user toggles the switch. When the setting is switched on, it also ticks
 * doubleRingtoneSwitch.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.util.AlwaysOnNotificationUtil;

public class NoticeSettingActivity$4 implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeSettingActivity activity;

    NoticeSettingActivity$4(NoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        if (PatchProxy.proxy(new Object[]{buttonView, new Byte((byte) (isChecked ? 1 : 0))}, this, changeQuickRedirect, false, 12887, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // isPressed() is true only while the user is touching the button, so setChecked calls made
        // from code reach this method but stop here without saving anything.
        if (!buttonView.isPressed()) {
            return;
        }
        AlwaysOnNotificationUtil.switchAlwaysOn(isChecked);
        //打开常驻时，强制打开双响铃
        if (isChecked && !this.activity.doubleRingtoneSwitch.isChecked()) {
            // Only the on direction is linked: turning always-on off leaves doubleRingtoneSwitch
            // as it is, and an already-checked switch is not set again.
            this.activity.doubleRingtoneSwitch.setChecked(true);
        }
    }
}
