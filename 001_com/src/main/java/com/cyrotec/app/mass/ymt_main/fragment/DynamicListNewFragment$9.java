/*
 * Click handler for the Q&A header built from a QaInfoEntity. It first logs an analytics event
 * tagged with the fragment's fragmentType, when that is set. Users without a verified phone are
 * sent to SMS verification and nothing else happens. Verified users are taken to the entity's
 * target_url if it has one, and the Q&A header view is then removed from the adapter's headers.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.entity.QaInfoEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DynamicListNewFragment$9 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicListNewFragment fragment;
    final QaInfoEntity entity;

    DynamicListNewFragment$9(DynamicListNewFragment fragment, QaInfoEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14355, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/fragment/DynamicListNewFragment$9");
            if (this.fragment.fragmentType != null) {
                StatServiceUtil.trackEventWithValidation("business_circle_qa_info", "function", this.fragment.fragmentType);
            }

            if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
                // Unlike the quick-buy click handler, this one passes the application instance as
                // context, with a false flag. On this path the header stays in place.
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance(), false);
                NBSActionInstrumentation.onClickEventExit();
            } else {
                // A null entity or an empty target_url skips the jump, but the header is still
                // removed below when both the view and the adapter exist.
                if (this.entity != null && !TextUtils.isEmpty(this.entity.target_url)) {
                    PluginWorkHelper.jump(this.entity.target_url);
                }

                if (this.fragment.headerQaView != null && this.fragment.adapter != null) {
                    this.fragment.adapter.removeHeader(this.fragment.headerQaView);
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }
}
