package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.entity.FocusDialogEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FocusDialog$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FocusDialog dialog;
    final FocusDialogEntity entity;
    final ImageView imageView;

    FocusDialog$3(final FocusDialog dialog, final FocusDialogEntity entity, final ImageView imageView) {
        this.dialog = dialog;
        this.entity = entity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(final View view) {
        // Click tracking runs before the PatchProxy check, so the click is recorded even when a
        // patch handles it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, com.cyrotec.app.mass.ymt_main.view.FocusDialog$3.changeQuickRedirect, false, 15605, new Class[] { View.class }, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/FocusDialog$3");
        // The flag flips first, so the branch acts on the new state: false to true adds the id,
        // true to false removes it.
        this.entity.focusStatus = !this.entity.focusStatus;
        if (this.entity.focusStatus) {
            this.imageView.setImageResource(2131232174);
            // Long.parseLong throws NumberFormatException on a non-numeric customer_id, after the
            // flag and icon have already changed.
            this.dialog.addCustomerId(Long.parseLong(this.entity.customer_id));
        }
        else {
            this.imageView.setImageResource(2131232175);
            this.dialog.removeCustomerId(Long.parseLong(this.entity.customer_id));
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
