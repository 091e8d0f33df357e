/*
 * Click handler that, for an item with a customer list, reports an analytics event and opens the
 * first customer's user card.
 */
package com.cyrotec.app.mass.user.view;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user.apiEntity.NewsInteractEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

    public class NewsInteractSingleView$7 implements View.OnClickListener {

         NewsInteractSingleView$7(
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
            // Patched clicks return here, before onClickEventEnter, which keeps the enter and exit
            // calls paired.
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8288, new Class[]{View.class}, Void.TYPE).isSupported) return;
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/user/view/NewsInteractSingleView$7");
            // Unlike the other handlers, this one also checks entity itself for null. The event is
            // sent only when a customer list is present, so items without customers produce no
            // event at all.
            if (entity != null && entity.customers != null) {
                // isEmpty rejects both null and empty types.
                if (!TextUtils.isEmpty(entity.type))
                    StatServiceUtil.trackEvent("interact_news_click", "function", entity.type);
                PluginWorkHelper.showUserCard(entity.customers.get(0).customer_id);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
