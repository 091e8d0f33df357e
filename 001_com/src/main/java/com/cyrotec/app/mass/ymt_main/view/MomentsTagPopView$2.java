/*
 * Click listener that hides its MomentsTagPopView. It does the same Sensors tracking, NBS hooks
 * and local logging as the sibling listener, then sets the popup's visibility to GONE.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MomentsTagPopView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MomentsTagPopView popView;

    MomentsTagPopView$2(MomentsTagPopView popView) {
        this.popView = popView;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16400, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);//统计
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MomentsTagPopView$2");
        // The value 8 is View.GONE, which hides the popup and frees its layout space. It is set
        // before onClickEventExit, so the hide falls inside the NBS-tracked click.
        this.popView.setVisibility(8);
        NBSActionInstrumentation.onClickEventExit();
    }
}
