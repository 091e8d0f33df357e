/*
 * Checked-change listener that forwards user toggles to the activity's setPushBizEnable() with the
 * new checked state; changes made from code are ignored.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class NoticeSettingActivity$7 implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeSettingActivity activity;

    NoticeSettingActivity$7(NoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        if (PatchProxy.proxy(new Object[]{buttonView, new Byte((byte) (isChecked ? 1 : 0))}, this, changeQuickRedirect, false, 12890, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without this guard, any setChecked from code on the switch this listener is attached to
        // would also reach setPushBizEnable(), as if the user had toggled it.
        if (!buttonView.isPressed()) {
            return;
        }
        this.activity.setPushBizEnable(isChecked);
    }
}
