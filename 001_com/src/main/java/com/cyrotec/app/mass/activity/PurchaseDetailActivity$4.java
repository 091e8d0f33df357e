/*
 * Click listener on the special-sale mark, attached only when the purchase has a special_sale. It
 * reads that sale's url and does nothing when the url is empty. Otherwise it opens either an
 * in-app screen or a web page.
 */
package com.cyrotec.app.mass.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.util.StatServiceUtil;

class PurchaseDetailActivity$4 implements View.OnClickListener {
	final BidPurchaseEntity purchaseEntity;
	final PurchaseDetailActivity activity;

	PurchaseDetailActivity$4(PurchaseDetailActivity paramPurchaseDetailActivity,
			BidPurchaseEntity paramBidPurchaseEntity) {
		activity = paramPurchaseDetailActivity;purchaseEntity = paramBidPurchaseEntity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		String url = purchaseEntity.purchase_info.special_sale.url;
		if (TextUtils.isEmpty(url))
			return;
		// A url starting with "ymtpage" is turned into an intent for a native screen by
		// NativePageJumpManager, and the tap is tracked. Any exception while building or starting
		// that intent is caught and printed.
		if (url.startsWith("ymtpage")) {
			StatServiceUtil.trackEventV4("advertisement_mainpage_banner");
			try {
				Intent targetIntent = NativePageJumpManager.getInstance().getTargetIntent(activity, url);
				activity.startActivity(targetIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			
			// Any other url opens in WebviewInformationActivity with the title 特卖会.
			activity.startActivity(WebviewInformationActivity.getIntent2Me(activity, url, "特卖会"));
		}
	}
}
