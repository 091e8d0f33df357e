/*
 * Handles the order-creation response. On a valid order it merges the server's order data with the
 * caller's payment options into a string map and hands that map to PayUtil.requestPayConfig, which
 * continues the flow. On a network failure it reports code 1001 to the caller, then alarms and
 * logs. The completed path (for the matching request) and the failure path both close the progress
 * dialog and reset the shared PayUtil.isPaying and lastPayTime.
 */
package com.cyrotec.app.sdk.pay;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.sdk.pay.interfaces.PayResultCallBack;
import com.cyrotec.app.sdk.pay.ymtinternal.api.MarketApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayResultEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.util.MonitoringAlarmUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public final class PayUtil$1 extends APICallback {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Only responses to this exact request are acted on; any other request is ignored.
	 */
	final MarketApi.MarketCreateOrderRequest request;

	final String orderName;
	final String orderInfo;
	final String targetUrl;
	final int payType;
	final String weexNotifyStr;
	final String cashierType;
	final boolean autoPay;
	final String defaultPayWay;
	final String backPage2;
	final String backPage;
	final String backPop;
	final PayResultCallBack callback;

	/**
	 * Caller options are kept here until the response arrives, then copied into the parameter map.
	 */
	PayUtil$1(MarketApi.MarketCreateOrderRequest marketCreateOrderRequest, String productName, String productDesc, String targetUrl, int payType, String weexNotifyStr,
			  String cashierType, boolean autoPay, String defaultPayWay, String backPage2, String backPage, String backPop, PayResultCallBack callBack) {
		this.request = marketCreateOrderRequest;
		this.orderName = productName;
		this.orderInfo = productDesc;
		this.targetUrl = targetUrl;
		this.payType = payType;
		this.weexNotifyStr = weexNotifyStr;
		this.cashierType = cashierType;
		this.autoPay = autoPay;
		this.defaultPayWay = defaultPayWay;
		this.backPage2 = backPage2;
		this.backPage = backPage;
		this.backPop = backPop;
		this.callback = callBack;
	}

	@Override
	public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
		handleCreateOrderResponse(iAPIRequest, (MarketApi.MarketCreateOrderResponse) iAPIResponse);
	}

	public void handleCreateOrderResponse(IAPIRequest iAPIRequest, MarketApi.MarketCreateOrderResponse marketCreateOrderResponse) {
		// If an installed patch handles the call, it returns before any dialog or flag is touched.
		if (PatchProxy.proxy(new Object[]{iAPIRequest, marketCreateOrderResponse},
				this, changeQuickRedirect,
				false,
				26338,
				new Class[]{IAPIRequest.class, MarketApi.MarketCreateOrderResponse.class},
				Void.TYPE).isSupported) {
			return;
		}

		// A non-matching request leaves the dialog open and the isPaying and lastPayTime values
		// unchanged.
		if (iAPIRequest.equals(this.request)) {
			DialogHelper.dismissProgressDialog();
			// Success needs a non-error status, a result body and a non-empty order_id; otherwise
			// no config request is made.
			if (!marketCreateOrderResponse.isStatusError() && marketCreateOrderResponse.result != null && !TextUtils.isEmpty(marketCreateOrderResponse.result.order_id)) {
				Map map = new HashMap();
				map.put("order_id", marketCreateOrderResponse.result.order_id);
				// Price is stringified, so the config step receives every amount as text.
				map.put("amt", String.valueOf(marketCreateOrderResponse.result.price));
				map.put("order_name", this.orderName);
				map.put("order_info", this.orderInfo);
				map.put("partner", marketCreateOrderResponse.result.merchant_id);
				map.put("trans_category", marketCreateOrderResponse.result.trans_category);
				map.put("target_url", this.targetUrl);
				map.put("auto_jump_result", "1");
				map.put("pay_type", String.valueOf(this.payType));
				map.put("advance", "-1");
				map.put("weexNotifyStr", this.weexNotifyStr);
				map.put("cashier_type", TextUtils.isEmpty(this.cashierType) ? "" : this.cashierType);
				// The literal is never empty, so business_type is always "service_store".
				map.put("business_type", TextUtils.isEmpty("service_store") ? "" : "service_store");
				map.put("autopay", String.valueOf(this.autoPay));
				map.put("default_pay_way", this.defaultPayWay);
				map.put("back_page_2", this.backPage2);
				map.put("back_page", this.backPage);
				map.put("back_pop", this.backPop);
				PayUtil.requestPayConfig(map, this.callback);
			} else if (marketCreateOrderResponse.getStatus() != -1) {
				MonitoringAlarmUtil.report("5", getHeaders("X-Logid"), "商城下单接口返回的参数有误");
			}
			// Reached on both the success and the error branch, after requestPayConfig has already
			// been called on success.
			PayUtil.isPaying = false;
			PayUtil.lastPayTime = 0;
		}
	}

	@Override
	public void failedResponse(int i, String message, Header[] headers) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), message, headers}, this, changeQuickRedirect, false, 26339, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
			return;
		}
		// Base handling runs first, then the flags reset so a new payment is not blocked.
		super.failedResponse(i, message, headers);
		PayUtil.isPaying = false;
		PayUtil.lastPayTime = 0;
		// The caller is told of the failure with code 1001 and empty result and payload entities
		// before any logging, so a logging error cannot suppress the callback.
		this.callback.payCallBack(1001, "下单服务暂不可用,请稍后重试", new YMTPayResultEntity(), new YMTPayLoadEntity());
		DialogHelper.dismissProgressDialog();
		// Any throwable from alarming or code logging is caught and only logged locally.
		try {
			// The alarm is sent only when headers exist, but the code log below is submitted
			// either way.
			if (headers != null) {
				MonitoringAlarmUtil.report("4", getHeaders("X-Logid"), "商城下单接口 failed: mstore/order/place");
			}
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("default", "x_log:" + getHeaders("X-Logid") + "-request_error：/mstore/order/place");
			new CodeLogBuilder(LogLevel.ERROR).setEventId("ymt_pay_info").setSource("handle_auto_pay_sku").setBrief("request_error").setPayload(jsonObject).submitTo("com/cyrotec/app/sdk/pay/PayUtil$1");
		} catch (Throwable throwable) {
			LocalLog.log(throwable, "com/cyrotec/app/sdk/pay/PayUtil$1");
			throwable.printStackTrace();
		}
	}
}
