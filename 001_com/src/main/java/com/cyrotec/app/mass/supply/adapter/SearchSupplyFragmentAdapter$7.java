/*
 * Click handler that asks the server to remove a supply from the user's favorites. It shows a
 * progress dialog, then sends the request asynchronously with a $7$1 callback that updates the
 * list and closes the dialogs. supplyId, position and adapter are package-visible finals so the
 * callback can read them.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

//点击后取消收藏该供应
public class SearchSupplyFragmentAdapter$7 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The id sent in the removal request and later reported to SupplyPurchaseManager.
     */
    final long supplyId;
    final int position;
    final SearchSupplyFragmentAdapter adapter;

    SearchSupplyFragmentAdapter$7(SearchSupplyFragmentAdapter searchSupplyFragmentAdapter, long j, int i) {
        this.adapter = searchSupplyFragmentAdapter;
        this.supplyId = j;
        this.position = i;
    }

    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5432, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/supply/adapter/SearchSupplyFragmentAdapter$7");
            StatServiceUtil.track("my_favor_supply", "click", "long_click_cancel_favor", "", "");

            // The progress dialog is shown before the request goes out, so the callback's
            // dismissDialog has a dialog to close.
            DialogHelper.showProgressDialog(adapter.activity);
            // The request is tied to the clicked view, and the callback holds this listener to
            // reach the id, row position and adapter.
            API.sendAsyncForView(new UserInfoApi.RemoveCollectSupplyShopRequest(this.supplyId, "", "scgyinfo"), new SearchSupplyFragmentAdapter$7$1(this), view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
