/*
 * Click listener that refreshViews installs on the action button for every status other than 4.
 * Instead of deleting at once, it asks PopupViewManager for a confirmation popup over the
 * fragment's activity.
 */
package com.cyrotec.app.mass.pay.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CorporateAccountDetailFragment$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CorporateAccountDetailFragment outer;

    CorporateAccountDetailFragment$2(CorporateAccountDetailFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3269, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/pay/fragment/CorporateAccountDetailFragment$2");
        // The texts ask the user to confirm deleting the corporate account and warn that adding it
        // again needs re-verification. The "确认" button runs CorporateAccountDetailFragment$2$1,
        // while "取消" has a null listener, so cancelling sends no request.
        PopupViewManager.getInstance().showPopup_3(outer.getAttachActivity(), "确认删除对公账户？", "删除后再添加，需要重新验证!", "确认", new CorporateAccountDetailFragment$2$1(this), "取消", null, true);
        NBSActionInstrumentation.onClickEventExit();
    }
}
