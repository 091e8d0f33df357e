/*
 * Click handler that opens the user card of the single customer it was built with; apart from the
 * auto-track call, it records no analytics event of its own.
 */
package com.cyrotec.app.mass.user.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user.apiEntity.NewsCustomerEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

    public class NewsInteractSingleView$9 implements View.OnClickListener {

         NewsInteractSingleView$9(
                NewsInteractSingleView view, NewsCustomerEntity customer) {
            this.owner = view;
            this.customer = customer;
        }

        public static ChangeQuickRedirect changeQuickRedirect;
        final NewsCustomerEntity customer;
        final NewsInteractSingleView owner;

        @Override
        public void onClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            // If PatchProxy reports that a patch handles the click, the card is not opened here
            // and the instrumentation pair is skipped.
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8292, new Class[]{View.class}, Void.TYPE).isSupported) return;
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/user/view/NewsInteractSingleView$9");
            // The customer is fixed at construction and held in a final field, so the card always
            // matches the customer this listener was bound to.
            PluginWorkHelper.showUserCard(customer.customer_id);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
