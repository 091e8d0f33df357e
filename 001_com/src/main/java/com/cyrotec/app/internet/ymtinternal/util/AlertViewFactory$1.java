/*
 * Handles a button click on a dialog built by AlertViewFactory. It dismisses the dialog and
 * forwards the click to the listener stored for that dialog in the factory's listenersByDialog
 * map. It then drops the map entry and clears the factory's dialogShowing flag once no dialog has
 * listeners left.
 */
package com.cyrotec.app.internet.ymtinternal.util;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AlertViewFactory$1 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final AlertViewFactory factory;

    AlertViewFactory$1(AlertViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
        // When the patch proxy reports that it handled the call, the rest is skipped, so the
        // dialog is neither dismissed nor removed from the map here.
        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, patchRedirect, false, 779, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dialogInterface.dismiss();
        AlertViewFactory.Listeners listeners = this.factory.listenersByDialog.get(dialogInterface);
        if (listeners != null) {
            // The codes are DialogInterface.BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) and
            // BUTTON_NEUTRAL (-3); a button whose listener is null does nothing.
            if (i == -1 && listeners.positiveListener != null) {
                listeners.positiveListener.onClick(dialogInterface, i);
            } else if (i == -2 && listeners.negativeListener != null) {
                listeners.negativeListener.onClick(dialogInterface, i);
            } else if (i == -3 && listeners.neutralListener != null) {
                listeners.neutralListener.onClick(dialogInterface, i);
            }
        }
        // The entry is removed even when no listener ran.
        this.factory.listenersByDialog.remove(dialogInterface);
        if (this.factory.listenersByDialog.isEmpty()) {
            this.factory.dialogShowing = false;
        }
    }
}
