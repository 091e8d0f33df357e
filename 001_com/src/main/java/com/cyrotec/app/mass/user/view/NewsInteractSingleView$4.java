/*
 * Click handler that reports an analytics event for the item's type and opens the user card of the
 * first attached customer.
 */
package com.cyrotec.app.mass.user.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user.apiEntity.NewsInteractEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

    public class NewsInteractSingleView$4 implements View.OnClickListener {

         NewsInteractSingleView$4(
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
            // When a patch handles the click, the method returns before onClickEventEnter, so
            // neither instrumentation call is made.
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8285, new Class[]{View.class}, Void.TYPE).isSupported) return;
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/user/view/NewsInteractSingleView$4");
            // Unlike the handlers that use TextUtils.isEmpty, this one checks only for null, so an
            // empty type still sends an event with an empty function value.
            if (entity.type != null)
                StatServiceUtil.trackEvent("interact_news_click", "function", entity.type);
            // A null customer list skips the card; otherwise only the entry at index 0 is used.
            if(entity.customers != null)
                PluginWorkHelper.showUserCard(entity.customers.get(0).customer_id);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
