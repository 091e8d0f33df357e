/*
 * Click listener for one quick-buy item in the top-action header. It reads the QuickBuyEntity at
 * the captured position from the captured list. It then either starts the buy flow or opens the
 * mall detail page. Analytics and click instrumentation wrap the action.
 */
package com.cyrotec.app.mass.user_auth.fragment;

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

public class DynamicNewDBCacheFragment$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicNewDBCacheFragment fragment;
    final List val$items;
    final int val$position;

    DynamicNewDBCacheFragment$5(DynamicNewDBCacheFragment dynamicNewDBCacheFragment, List list, int i) {
        this.fragment = dynamicNewDBCacheFragment;
        this.val$items = list;
        this.val$position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The click is recorded before the PatchProxy check, so it is tracked even when a patch
        // replaces the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9981, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/fragment/DynamicNewDBCacheFragment$5");
        // action_type 1 takes the buy branch, which needs a logged-in user. Any other value opens
        // mall detail with the item's spu_id and sku_id. The item is cast to QuickBuyEntity on
        // every access, so the list must hold that type at this position.
        if (((QuickBuyEntity) this.val$items.get(this.val$position)).action_type == 1) {
            //购买
            if (PhoneNumberManager.getInstance().isLoggedIn()) {
                StatServiceUtil.trackEvent("dynamic_frag", "select", "buy_hot");
                StatServiceUtil.trackEventParams(new String[]{"spend_tcoin", "source", "top_banner", "function", "buy_hot_dynamic"});
                PluginWorkHelper.goBuyDynamicHot((QuickBuyEntity) this.val$items.get(this.val$position));
            } else {
                // A logged-out user gets a toast and SMS verification is opened from the attached
                // activity. The buy flow is not started.
                ToastUtil.show("请先登录");
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.fragment.getAttachActivity());
            }
        } else {
            StatServiceUtil.trackEvent("dynamic_frag", "select", "go_mall");
            PluginWorkHelper.goMallDetail(((QuickBuyEntity) this.val$items.get(this.val$position)).spu_id, ((QuickBuyEntity) this.val$items.get(this.val$position)).sku_id);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
