/*
 * Checkbox listener that copies the checked state into the popup's agreed flag. The
 * confirm-purchase handler ($5) reads that flag before starting payment.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BossPurchaseRIghtsBuyPopUp$3 implements CompoundButton.OnCheckedChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

        // The boolean goes into the patch argument array boxed as a Byte of 1 or 0, while the
        // declared parameter types list Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19606, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The $4 click handler also writes agreed, so whichever of the two ran last decides the
        // flag.
        popUp.agreed = isChecked;
    }

    /**
     * Owning popup whose agreed field this listener writes.
     */
    final com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsBuyPopUp popUp;

    BossPurchaseRIghtsBuyPopUp$3(BossPurchaseRIghtsBuyPopUp popupWindow) {
        popUp = popupWindow;
    }
}
