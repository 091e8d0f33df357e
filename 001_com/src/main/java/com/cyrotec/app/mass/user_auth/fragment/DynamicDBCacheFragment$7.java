/*
 * Click handler for the QA-info header. It records an event tagged with the fragment type. A
 * logged-out user is sent to SMS verification and the header stays. A logged-in user is taken to
 * the entity's target_url, if there is one, and the header is removed from the list.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user_auth.apiEntity.QaInfoEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DynamicDBCacheFragment$7 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment fragment;
    final QaInfoEntity entity;

    DynamicDBCacheFragment$7(DynamicDBCacheFragment fragment, QaInfoEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9808, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/DynamicDBCacheFragment$7");
        // Recorded before the login check, so logged-out taps are counted too; a null fragmentType
        // is sent as "".
        StatServiceUtil.trackEvent("business_circle_qa_info", "function", fragment.fragmentType == null ? "" : fragment.fragmentType);
        if (!PhoneNumberManager.getInstance().isLogin()) {
            // Uses the application context instead of the fragment's activity.
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getApp(), false);
        } else {
            // A null entity or an empty target_url skips the jump, but the header is still removed
            // below.
            if (entity != null && !TextUtils.isEmpty(entity.target_url)) {
                PluginWorkHelper.jump(entity.target_url);
            }
            // qaHeaderView is not cleared here; DynamicDBCacheFragment$9 removes it again and
            // replaces or nulls it on its next successful response.
            if (fragment.listView.getHeaderViewsCount() > 0 && fragment.qaHeaderView != null) {
                fragment.listView.removeHeaderView(fragment.qaHeaderView);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
