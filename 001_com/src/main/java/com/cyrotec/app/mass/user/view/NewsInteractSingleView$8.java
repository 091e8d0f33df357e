/*
 * Click handler for following a single customer. It shows a progress dialog, starts an
 * add-to-contacts request for that customer's id, and stores the returned subscription on the
 * owner view. $8$1 receives the result, drops the subscription and schedules $8$1$1 to close the
 * dialog and update the follow button.
 */
package com.cyrotec.app.mass.user.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user.apiEntity.NewsCustomerEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

    public class NewsInteractSingleView$8 implements View.OnClickListener {

         NewsInteractSingleView$8(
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
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8289, new Class[]{View.class}, Void.TYPE).isSupported) return;
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/user/view/NewsInteractSingleView$8");
            ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).showProgressDialog();
            NewsInteractSingleView$8$1 simpleEventCallback = new NewsInteractSingleView$8$1(this);
            // This assignment overwrites any subscription left on the view by an earlier request.
            owner.subscription = PluginWorkHelper.addInPhoneBook(customer.customer_id, "", simpleEventCallback, "", "");
            NBSActionInstrumentation.onClickEventExit();
        }
    }
