/*
 * Shows a payment web page under a title bar inside the current Activity. The constructor installs
 * a hidden vertical layout that holds the title bar and the inherited webView. After the base
 * handling, onPayCallback reads returnFlag. It then either reveals the layout and POSTs the
 * request fields to url, or sends an error result back through BaseUtil.returnMerchant.
 */
package com.garlevel.mobilebank.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.garlevel.base.util.BaseUtil;
import com.garlevel.mobilebank.view.TitleBar2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PsbcPayService extends BaseWebPayment {
	static String TAG = "MobilePSBCPayService";
	private LinearLayout container;
	public PsbcPayService(Context context, String bankCode) {
		super(context, bankCode);
		buildLayout();
	}
	
	/**
	 * Requires context to be an Activity because the layout replaces its content view; any other
	 * Context fails the cast.
	 */
	private void buildLayout() {
		container = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(layoutParams);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(context.getResources().getColor(2131100035));
		TitleBar2 titleBar = new TitleBar2(context, "邮政储蓄银行");
		container.addView(titleBar);
		webView.setLayoutParams(layoutParams);
		container.addView(webView);
		((Activity) context).setContentView(container);
		// Stays hidden until onPayCallback receives flag 0 or 3.
		container.setVisibility(View.GONE);
	}

	@Override
	public String getAppInformation() {
		return null;
	}

	@Override
	public boolean isAppPay() {
		return false;
	}

	@Override
	public JSONObject getPayResult() {
		// launched is inherited; in this class it is set only on the flag-3 branch when isAppPay
		// is true, so until then the result is null.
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

	@Override
	public void onPayCallback(JSONObject returnObj, String url, JSONObject reqObjJsonObject, String returnFlag) {
		super.onPayCallback(returnObj, url, reqObjJsonObject, returnFlag);
		// Flag 0 posts the form, flag 1 returns LE1022, and any other non-empty flag besides 3
		// does nothing.
		if (!"3".equals(returnFlag) && returnFlag != null && !TextUtils.isEmpty(returnFlag)) {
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
			if ("3".equals(returnFlag)){
				// isAppPay here returns false, so flag 3 posts the form exactly as flag 0 does.
				if (isAppPay()){
					launched = true;
				}else{
					container.setVisibility(View.VISIBLE);
					String postData = toQueryString(reqObjJsonObject);
					try {
						webView.postUrl(url, postData.getBytes("UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}else if (returnFlag != null && !TextUtils.isEmpty(returnFlag)) {
				return;
			}else{
				// A null or empty flag is answered with LE9999.
				try {
					BaseUtil.returnMerchant(new JSONObject("{'ret_code':'LE9999','ret_msg':'系统繁忙，请稍候重试'}"), true, context);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
