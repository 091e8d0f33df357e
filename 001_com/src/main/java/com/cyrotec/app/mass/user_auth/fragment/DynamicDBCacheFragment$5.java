/*
 * Click handler for one quick-buy entry taken from list at index. action_type 1 opens the
 * hot-dynamic purchase, but only for a logged-in user; a logged-out user is sent to SMS
 * verification. Every other action_type opens the mall detail page for the entry's spu_id and
 * sku_id. Each path records its own statistics event.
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

public class DynamicDBCacheFragment$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment fragment;
    final List list;
    final int index;

    DynamicDBCacheFragment$5(DynamicDBCacheFragment fragment, List list, int index) {
        this.fragment = fragment;
        this.list = list;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Recorded before the patch check, so the click is counted even when PatchProxy takes
        // over; the NBS enter/exit pair runs only on the unpatched path.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9806, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/DynamicDBCacheFragment$5");
        // Only the value 1 takes the purchase branch; any other value, including 0, opens the mall
        // detail.
        if (((QuickBuyEntity) list.get(index)).action_type == 1) {
            // The two statistics events are recorded only for logged-in users; a logged-out tap
            // shows a toast and opens verification from the attached activity.
            if (PhoneNumberManager.getInstance().isLogin()) {
                StatServiceUtil.trackEvent("dynamic_frag", "select", "buy_hot");
                StatServiceUtil.trackEventParams("spend_tcoin", "source", "top_banner", "function", "buy_hot_dynamic");
                PluginWorkHelper.goBuyDynamicHot(((QuickBuyEntity) list.get(index)));
            } else {
                ToastUtil.show("请先登录");
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", fragment.getAttachActivity());

            }
        } else {
            StatServiceUtil.trackEvent("dynamic_frag", "select", "go_mall");
            PluginWorkHelper.goMallDetail(((QuickBuyEntity) list.get(index)).spu_id, ((QuickBuyEntity) list.get(index)).sku_id);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
