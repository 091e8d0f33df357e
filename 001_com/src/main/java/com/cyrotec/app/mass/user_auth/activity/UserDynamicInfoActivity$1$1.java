/*
 * Handles the reply to the create-order request sent by the purchase click listener.
 * completedResponse casts the response and hands it to onCreateOrderResponse. After closing the
 * progress dialog, that method builds a MerchantSku from the activity's skuEntity and the server
 * result, then passes it to EventManagerHelper.doPayWithTcoin. failedResponse closes the same
 * dialog and shows a toast. Both paths reach the activity through outerListener.activity.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.MarketApi;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.manager.EventManagerHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class UserDynamicInfoActivity$1$1 extends APICallback {
	
	final UserDynamicInfoActivity$1 outerListener;

	UserDynamicInfoActivity$1$1(UserDynamicInfoActivity$1 outerListener0) {
			outerListener = outerListener0;
		}


	public static ChangeQuickRedirect changeQuickRedirect; 
	public void onCreateOrderResponse(IAPIRequest request,MarketApi.MarketCreateOrderResponse xmlResponse ){
		// When the object in changeQuickRedirect handles this method, proxy reports isSupported
		// and the body below is skipped.
		if (PatchProxy.proxy(new Object[]{request, xmlResponse}, this, changeQuickRedirect, false, 9179, new Class[]{IAPIRequest.class, MarketApi.MarketCreateOrderResponse.class}, Void.TYPE).isSupported){
			 return;
		}
		// The dialog is dismissed before the checks, so it closes even when no payment starts.
		outerListener.activity.dismissProgressDialog();
		// Payment starts only for a non-error status whose result holds a non-empty order_id; any
		// other reply ends here with no message.
		if (!xmlResponse.isStatusError() && xmlResponse.result != null && !TextUtils.isEmpty(xmlResponse.result.order_id)) {
			MerchantSku merchantSku = new MerchantSku();
			// Product ids, title and price type come from the activity's skuEntity, while price,
			// order, merchant and category come from the server result.
			merchantSku.spu_id = outerListener.activity.skuEntity.spu_id;
			merchantSku.sku_id = outerListener.activity.skuEntity.sku_id;
			// Narrows the result price to int; if it is a floating value the fraction is dropped,
			// so 9.9 becomes 9.
			merchantSku.price = (int) xmlResponse.result.price;
			merchantSku.desc = "一键上热门";
			merchantSku.title = outerListener.activity.skuEntity.desc;
			merchantSku.price_type = outerListener.activity.skuEntity.pay_type;
			merchantSku.order_id = xmlResponse.result.order_id;
			merchantSku.merchant_id = xmlResponse.result.merchant_id;
			merchantSku.trans_category = xmlResponse.result.trans_category;
			EventManagerHelper.doPayWithTcoin(merchantSku);
		}

	}
	
	@Override
	public void completedResponse(IAPIRequest request, IAPIResponse response) {

			// A response of any other type makes this cast throw.
			onCreateOrderResponse(request, (MarketApi.MarketCreateOrderResponse) response);
			
		}


	@Override
	public void failedResponse(int statusCode, String content, Header[] headers) {
		if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this, changeQuickRedirect, false, 9180, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported){
			return;
		}
		// The base handling runs first, then the dialog is closed and a fixed toast tells the user
		// the order service is unavailable and to retry later.
		super.failedResponse(statusCode,content,headers);
		outerListener.activity.dismissProgressDialog();
		ToastUtil.show("下单服务暂不可用,请稍后重试");
	}
}
