/*
 * Click handler that records an analytics event for the item's type, then opens the user card of
 * the first attached customer through PluginWorkHelper. The two steps are independent: a missing
 * type skips only the event, and a null customer list skips only the card.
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

    public class NewsInteractSingleView$2 implements View.OnClickListener {

         NewsInteractSingleView$2(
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
            // When a patch handles the click, the whole body is replaced, including the enter/exit
            // instrumentation pair.
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8281, new Class[]{View.class}, Void.TYPE).isSupported) return;
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/user/view/NewsInteractSingleView$2");
            // TextUtils.isEmpty treats null and "" alike, so neither one produces an event; the
            // type value is sent as the function property.
            if (!TextUtils.isEmpty(entity.type))
                StatServiceUtil.trackEvent("interact_news_click", "function", entity.type);
            if(entity.customers != null)
                PluginWorkHelper.showUserCard(entity.customers.get(0).customer_id);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
