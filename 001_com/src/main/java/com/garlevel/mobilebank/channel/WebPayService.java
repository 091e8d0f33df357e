/*
 * Runs a payment as a web page inside the current Activity, with no title bar. The constructor
 * makes a hidden full-screen layout around the inherited webView the Activity's content.
 * onPayCallback then uses returnFlag to decide whether to reveal it and POST the request fields to
 * url, or to return an error code to the merchant.
 */
package com.garlevel.mobilebank.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.garlevel.base.util.BaseUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPayService extends BaseWebPayment {
	static String TAG = "MobileWebPayService";
	private LinearLayout container;
	public WebPayService(Context context, String bankCode) {
		super(context, bankCode);
		buildLayout();
	}

	/**
	 * The cast requires context to be an Activity; the container replaces whatever content view it
	 * had.
	 */
	private void buildLayout() {
		container = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(layoutParams);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(context.getResources().getColor(2131100035));
		webView.setLayoutParams(layoutParams);
		container.addView(webView);
		((Activity) context).setContentView(container);
		// Only flag 0 makes this visible.
		container.setVisibility(View.GONE);
	}

	@Override
	public void onPayCallback(JSONObject returnObj, String url, JSONObject reqObjJsonObject, String returnFlag) {
		super.onPayCallback(returnObj, url, reqObjJsonObject, returnFlag);
		// Flag 0 posts the form, flag 1 returns LE1022, and other non-empty flags except 3 are
		// ignored.
		if (!"3".equals(returnFlag) && returnFlag != null && ! TextUtils.isEmpty(returnFlag)) {
			if (returnFlag.equals("0")) {
				container.setVisibility(View.VISIBLE);
				String postData = toQueryString(reqObjJsonObject);
				try {
					webView.postUrl(url, postData.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (returnFlag.equals("1")) {
				try {
					BaseUtil.returnMerchant(new JSONObject("{'ret_code':'LE1022','ret_msg':'该银行渠道暂不支持！'}"), true, context);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Flag 3 is treated here as a failure, so it returns LE9999 instead of loading the
			// page.
			if ("3".equals(returnFlag)){
				try {
					BaseUtil.returnMerchant(new JSONObject("{'ret_code':'LE9999','ret_msg':'系统繁忙，请稍候重试'}"), true, context);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (returnFlag != null && !TextUtils.isEmpty(returnFlag)) {
				return;
			}else{
				// A null or empty flag is also answered with LE9999.
				try {
					BaseUtil.returnMerchant(new JSONObject("{'ret_code':'LE9999','ret_msg':'系统繁忙，请稍候重试'}"), true, context);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean isAppPay() {
		return false;
	}

	@Override
	public JSONObject getPayResult() {
		// launched is never assigned in this class, so the result stays null unless the base class
		// sets it.
		if (!launched) {
			return null;
		}
		try {
			return new JSONObject("{'ret_code':'LE0003','ret_msg':'交易在APP中处理完成'}");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
