/*
 * Click handler for one QuickBuyEntity in a list, bound to the list and the position given at
 * construction. An entry with action_type 1 goes to goBuyDynamicHot for users with a verified
 * phone, after two analytics events; other users get a login toast and SMS verification. Any other
 * action_type logs a mall event and opens mall detail with the entry's spu_id and sku_id.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class DynamicListNewFragment$8 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicListNewFragment fragment;
    final List items;
    final int position;

    DynamicListNewFragment$8(DynamicListNewFragment fragment, List list, int position) {
        this.fragment = fragment;
        this.items = list;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the tracking helper before the patch check, so it is counted
        // even when a patch replaces the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14354, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/fragment/DynamicListNewFragment$8");
            // The entry is looked up by the stored position at click time, so the position must
            // still be within the list when the click arrives.
            if (((QuickBuyEntity) this.items.get(this.position)).action_type == 1) {
                if (PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
                    StatServiceUtil.trackEventWithValidation("dynamic_frag", "select", "buy_hot");
                    StatServiceUtil.trackEventWithParams(new String[]{"spend_tcoin", "source", "top_banner", "function", "buy_hot_dynamic"});
                    PluginWorkHelper.goBuyDynamicHot((QuickBuyEntity) this.items.get(this.position));
                } else {
                    // Users without a verified phone get a toast and the SMS verification flow,
                    // which uses the fragment's attached activity as context.
                    ToastUtil.show("请先登录");
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.fragment.getAttachActivity());
                }
            } else {
                StatServiceUtil.trackEventWithValidation("dynamic_frag", "select", "go_mall");
                PluginWorkHelper.goMallDetail(((QuickBuyEntity) this.items.get(this.position)).spu_id, ((QuickBuyEntity) this.items.get(this.position)).sku_id);
            }

            // This exit hook pairs with the enter hook above. It runs on both branches but is
            // skipped when a patch has handled the click.
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
