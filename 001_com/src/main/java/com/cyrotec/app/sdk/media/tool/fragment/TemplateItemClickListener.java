/*
 * Click handler for one template item. It keeps the item's adapter position from when the listener
 * was created and, on click, asks the owning fragment (through the adapter's fragment field) to
 * scroll that position to the centre. It passes true as the second argument, whereas the scroll
 * listener and the tab task pass false.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class TemplateItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShootVideoFragment.MyTemplateAdapter adapter;
    final int dataItemPosition;

    TemplateItemClickListener(ShootVideoFragment.MyTemplateAdapter myTemplateAdapter, int i) {
        this.adapter = myTemplateAdapter;
        // The position is fixed when the listener is created. If items are inserted or removed
        // without rebinding, a click scrolls to the position recorded then.
        this.dataItemPosition = i;
    }

    public void onClick(View view) {
        // Click tracking runs before the Robust check, so the click is recorded even when a patch
        // takes over the handler.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25893, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The instrumentation enter and exit calls bracket the scroll request.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/sdk/media/tool/fragment/ShootVideoFragment$MyTemplateAdapter$1");
        int adapterPosition = this.dataItemPosition;
        this.adapter.fragment.scrollToCenter(adapterPosition, true);
        NBSActionInstrumentation.onClickEventExit();
    }
}
