/*
 * Checked-change listener that saves the double-ringtone setting through AlwaysOnNotificationUtil,
 * but only for changes the user makes by pressing the switch.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.util.AlwaysOnNotificationUtil;

public class NoticeSettingActivity$5 implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeSettingActivity activity;

    NoticeSettingActivity$5(NoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        if (PatchProxy.proxy(new Object[]{buttonView, new Byte((byte) (isChecked ? 1 : 0))}, this, changeQuickRedirect, false, 12888, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A change made by setChecked from code leaves isPressed() false, so the method returns
        // here and the stored setting is not written; code that checks the switch itself must save
        // the value separately.
        if (!buttonView.isPressed()) {
            return;
        }
        // The stored value follows isChecked directly; no request is sent and no other switch is
        // touched here.
        AlwaysOnNotificationUtil.switchDoubleRingtone(isChecked);
    }
}
