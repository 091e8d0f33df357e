/*
 * Click handler that calls the first customer attached to a news interaction item through
 * CallTransferManager, passing the customer id both as a string and as its raw value. The click is
 * reported to the tracking helpers first, and a patch hook may take over the whole method.
 */
package com.cyrotec.app.mass.user.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user.apiEntity.NewsInteractEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

    public class NewsInteractSingleView$1 implements View.OnClickListener {

         NewsInteractSingleView$1(
                NewsInteractSingleView view, NewsInteractEntity entity) {
            this.owner = view;
            this.entity = entity;
        }

        public static ChangeQuickRedirect changeQuickRedirect;
        final NewsInteractEntity entity;
        final NewsInteractSingleView owner;

        @Override
        public void onClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            // If PatchProxy reports that a patch handles this method, the body is skipped, and
            // that includes the enter/exit instrumentation pair below.
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8280, new Class[]{View.class}, Void.TYPE).isSupported) return;
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/user/view/NewsInteractSingleView$1");
            // No call is placed when customers is null, and only the entry at index 0 is used, so
            // the list is expected to hold at least one customer.
            if (this.entity.customers != null)
                CallTransferManager.getInstance().call400(owner.getContext(), "imc_call", String.valueOf(entity.customers.get(0).customer_id), entity.customers.get(0).customer_id);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
