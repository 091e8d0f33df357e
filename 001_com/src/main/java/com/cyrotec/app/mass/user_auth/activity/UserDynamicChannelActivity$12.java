/*
 * Click handler for a QuickBuyEntity in the top action popup. action_type 1 takes the purchase
 * path, which depends on the login state. When logged in, it records two statistics events and
 * opens the hot-purchase flow. When logged out, it shows a toast and starts SMS verification. Any
 * other action_type records a go_mall event and opens the mall detail for the entity's spu and sku
 * ids.
 */
package com.cyrotec.app.mass.user_auth.activity;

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

public class UserDynamicChannelActivity$12 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity activity;
    final QuickBuyEntity entity;

    UserDynamicChannelActivity$12(UserDynamicChannelActivity userDynamicChannelActivity, QuickBuyEntity quickBuyEntity) {
        this.activity = userDynamicChannelActivity;
        this.entity = quickBuyEntity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9081, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/UserDynamicChannelActivity$12");
        // Only the exact value 1 selects the purchase path. Every other value, including 0 and
        // negative numbers, goes to the mall branch.
        if (this.entity.action_type == 1) {
            if (PhoneNumberManager.getInstance().isLogin()) {
                StatServiceUtil.trackEvent("dynamic_frag", "select", "buy_hot");
                // This second event is sent only on the logged-in purchase path, together with the
                // dynamic_frag select event above it.
                StatServiceUtil.trackEventParams(new String[]{"spend_tcoin", "source", "top_banner", "function", "buy_hot_dynamic"});
                PluginWorkHelper.goBuyDynamicHot(this.entity);
            } else {
                ToastUtil.show("\u8bf7\u5148\u767b\u5f55");
                // The logged-out user gets no purchase and no statistics event; verification is
                // started with an empty first argument and this activity.
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.activity);
            }
        } else {
            StatServiceUtil.trackEvent("dynamic_frag", "select", "go_mall");
            PluginWorkHelper.goMallDetail(this.entity.spu_id, this.entity.sku_id);
        }
        // Dismissal follows every branch, including the logged-out toast. It is skipped only if
        // the popup was never created.
        if (this.activity.topActionPopup != null) {
            this.activity.topActionPopup.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
