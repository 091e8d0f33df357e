/*
 * Listener for one button of the confirmation dialog that LivePlayerActivity$8$2 opens. It only
 * reports the click to the Sensors Data auto-tracker and changes no link state.
 */
package com.cyrotec.app.mass.live.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class LivePlayerActivity$8$2$1 implements android.content.DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity$8$2 owner;

    LivePlayerActivity$8$2$1(LivePlayerActivity$8$2 clickListener) {
        owner = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        SensorsDataAutoTrackHelper.trackDialog(dialoginterface, i);
    }
}
