/*
 * Click handler for the follow action on a news interaction item. It logs an analytics event,
 * shows a progress dialog, and starts an add-to-contacts request for the first customer, keeping
 * the returned subscription on the owner view. The result comes back through $3$1, which drops
 * that subscription and posts $3$1$1 to the UI thread to close the dialog and update the follow
 * button.
 */
package com.cyrotec.app.mass.user.view;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user.apiEntity.NewsInteractEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

    public class NewsInteractSingleView$3 implements View.OnClickListener {

         NewsInteractSingleView$3(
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
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8282, new Class[]{View.class}, Void.TYPE).isSupported) return;
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/user/view/NewsInteractSingleView$3");
            if (!TextUtils.isEmpty(entity.type))
                StatServiceUtil.trackEvent("interact_news_click", "function", entity.type);
            // The dialog and the request sit behind the same null check. So a dialog is shown only
            // when a request starts whose callback will later dismiss it.
            if (entity.customers != null)
                ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).showProgressDialog();
            NewsInteractSingleView$3$1 simpleEventCallback = new NewsInteractSingleView$3$1(this);
            if(entity.customers != null)
                owner.subscription = PluginWorkHelper.addInPhoneBook(entity.customers.get(0).customer_id, "", simpleEventCallback, "", "");
            NBSActionInstrumentation.onClickEventExit();
        }
    }
