/*
 * Listener set on the take button of the verification prompt: it hides the verification layout and
 * jumps to the face OCR authorization action with scenario 7, leaving the red-envelope dialog
 * itself open.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class RedEnvelopesDialog$5$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RedEnvelopesDialog$5 callback;

    RedEnvelopesDialog$5$1(RedEnvelopesDialog$5 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13702, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/dialog/RedEnvelopesDialog$5$1");
        // 8 is View.GONE, so the prompt disappears before the jump; unlike the cancel path, the
        // dialog is not dismissed.
        this.callback.dialog.verifyLayout.setVisibility(8);
        PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.face_ocr/getOcrAuthParam?scenario=7");
        NBSActionInstrumentation.onClickEventExit();
    }
}
