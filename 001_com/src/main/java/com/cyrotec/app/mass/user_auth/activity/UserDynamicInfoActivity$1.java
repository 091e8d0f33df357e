/*
 * Handles clicks on the purchase action. When the activity holds a skuEntity, it shows a progress
 * dialog and sends a create-order request. The request is built from that entity plus the
 * adapter's selected dynamic id, and UserDynamicInfoActivity$1$1 handles the reply. Without a
 * skuEntity the click does nothing beyond tracking and logging.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.api.MarketApi;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserDynamicInfoActivity$1 implements View.OnClickListener {
	
	final UserDynamicInfoActivity activity;

	UserDynamicInfoActivity$1(UserDynamicInfoActivity activity0) {
			activity = activity0;
		}


	public static ChangeQuickRedirect changeQuickRedirect; 
	
	@Override
	public void onClick(View v) {

		// Tracking runs before the redirect check, so the click is recorded even when the body is
		// replaced.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9178, new Class[]{View.class}, Void.TYPE).isSupported){
			return;
		}
		NBSActionInstrumentation.onClickEventEnter(v, this);
		LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserDynamicInfoActivity$1");
		if (activity.skuEntity != null) {
			activity.showProgressDialog();
			activity.api.fetch(new MarketApi.MarketCreateOrderRequest(activity.skuEntity.spu_id, activity.skuEntity.sku_id, activity.skuEntity.promotion_id, activity.skuEntity.price, activity.skuEntity.pay_type, activity.adapter.getSelectedDynamicId()), new UserDynamicInfoActivity$1$1(this));
		}
		// Closes the onClickEventEnter call above; the path without a skuEntity also reaches it.
		NBSActionInstrumentation.onClickEventExit();
	}
}
