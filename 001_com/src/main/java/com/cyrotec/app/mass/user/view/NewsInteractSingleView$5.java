/*
 * Click handler that reports an analytics event and then opens the item's target_url through
 * PluginWorkHelper.jump; it never reads the customer list.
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

    public class NewsInteractSingleView$5 implements View.OnClickListener {

         NewsInteractSingleView$5(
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
            // A supported patch replaces the body, which skips both the event and the jump;
            // SensorsDataAutoTrackHelper has already seen the click by this point.
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8286, new Class[]{View.class}, Void.TYPE).isSupported) return;
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/user/view/NewsInteractSingleView$5");
            // Only null is filtered here, so an empty type is still reported.
            if (entity.type != null)
                StatServiceUtil.trackEvent("interact_news_click", "function", entity.type);
            // Null and empty URLs are both ignored, so clicking an item without a link records the
            // event and does nothing else.
            if (!TextUtils.isEmpty(entity.target_url)) {
                PluginWorkHelper.jump(entity.target_url);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
