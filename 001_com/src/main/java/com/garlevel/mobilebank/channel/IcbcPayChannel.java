/*
 * Handles a bank payment either by posting to an embedded web view or by passing the parameters to
 * the bank's payment SDK. In the type "1" branch, launched or manualPending records whether the
 * bank app was installed when the SDK was called. getPayResult uses those flags to choose its
 * answer and reads the outcome from static fields of PayResultHandler. isReturnEnabled is always
 * true, so the factory always returns this channel.
 */
package com.garlevel.mobilebank.channel;

import android.app.Activity;
import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.icbc.pay.PayResultHandler;
import com.garlevel.base.util.BaseUtil;
import com.garlevel.mobilebank.view.TitleBar2;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工商银行支付类
 */
public class IcbcPayChannel extends BaseWebPayment {

	LinearLayout container;
	/**
	 * Set when the SDK was called without the bank app installed; after the type "1" branch,
	 * exactly one of launched and manualPending is true.
	 */
	private boolean manualPending = false;

	public IcbcPayChannel(Context ctx, String bankId) {
		super(ctx, bankId);
		buildLayout();
	}

	/**
	 * Installs thread and VM policies that log disk, network and custom slow calls. They apply
	 * process-wide and stay in force after isAppPay returns. The thread policy replaces the
	 * default one, so network access on the main thread is logged instead of throwing.
	 */
	private void enableStrictMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectCustomSlowCalls().detectDiskReads()
				.detectDiskWrites().detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());
	}

	private void buildLayout() {
		container = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(context.getResources().getColor(2131100035));
		TitleBar2 titleBar = new TitleBar2(context, "中国工商银行");
		container.addView(titleBar);

		webView.setLayoutParams(params);
		container.addView(webView);
		((Activity) context).setContentView(container);
		container.setVisibility(View.GONE);
	}

	@Override
	public void onPayCallback(JSONObject result, String originalUrl,
			JSONObject params, String type) {
		super.onPayCallback(result, originalUrl, params, type);
		// Type "3", a null type and an empty type all give LE9999 here.
		if ("3".equals(type) || null == type || TextUtils.isEmpty(type)) {
			if ("3".equals(type)) {
				try {
					BaseUtil.returnMerchant(new JSONObject(
							"{'ret_code':'LE9999','ret_msg':'系统繁忙，请稍候重试'}"),
							true, context);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (null == type || TextUtils.isEmpty(type)) {
				try {
					BaseUtil.returnMerchant(new JSONObject(
							"{'ret_code':'LE9999','ret_msg':'系统繁忙，请稍候重试'}"),
							true, context);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (type.equals("0")) {
			container.setVisibility(View.VISIBLE);
			String postData = toQueryString(params);
			try {
				webView.postUrl(originalUrl, postData.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (type.equals("1")) {
			// Both flags are reset first, so state from an earlier attempt does not decide the
			// result.
			launched = false;
			manualPending = false;

			HashMap<String, String> dataMap = new HashMap<String, String>();
			Iterator<String> it = params.keys();

			while (it.hasNext()) {
				String key = String.valueOf(it.next());
				// Each parameter is copied into a string map with optString, and the map is then
				// handed, with the context, to the SDK call below.
				String value = params.optString(key);
				dataMap.put(key, value);
			}
			com.icbc.nucc.paysdk.a_2.a().d(context, dataMap);
			// The install check runs after the SDK call and decides which of the two flags is set.
			if (isAppPay()) {//判断是否安装本地iCBC客户端
				launched = true;
			} else {
				manualPending = true;
			}
		}
	}

	@Override
	public boolean isAppPay() {
		boolean isInstalled = false;
		try {
			// enableStrictMode runs on every install check, before the lookup; an exception from
			// either is printed and the check returns false.
			enableStrictMode();
			isInstalled = new com.icbc.nucc.paysdk.c.a_2().a(context,
					"com.icbc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isInstalled;
	}


	@Override
	public boolean isReturnEnabled() {
		return true;
	}

	@Override
	public JSONObject getPayResult() {
		// If neither flag is set, the type "1" branch has not run, so null is returned.
		if (!launched && !manualPending) {
			return null;
		}
		JSONObject result = null;
		try {
			if (manualPending) {
				result = new JSONObject(
						"{'ret_code':'LE0002','ret_msg':'交易在WAP中处理完成'}");
			} else {
				com.icbc.nucc.paysdk.b.b_2 failPayResult = PayResultHandler.c;
				com.icbc.nucc.paysdk.b.a_2 successPayResult = PayResultHandler.b;
				// The c field is checked before b, so when both are set the result is LE1001; when
				// neither is set, the user is treated as having cancelled.
				if (failPayResult == null && successPayResult == null) {
					result = new JSONObject(
							"{'ret_code':'LE1006','ret_msg':'用户中途取消支付操作'}");
				} else if (failPayResult != null) {
					result = new JSONObject(
							"{'ret_code':'LE1001','ret_msg':'支付处理失败!'}");
				} else if (successPayResult != null) {
					String resultString = successPayResult.a();
					// The value "1" from b's a() maps to LE0000, "4" maps to LE1006, and any other
					// value maps to LE1001.
					if (resultString.equals("1")) {
						result = new JSONObject(
								"{'ret_code':'LE0000','ret_msg':'用户操作完成，请通过轮询查询方式获取订单支付结果'}");
					} else if (resultString.equals("4")) {
						result = new JSONObject(
								"{'ret_code':'LE1006','ret_msg':'用户中途取消支付操作'}");
					} else {
						result = new JSONObject(
								"{'ret_code':'LE1001','ret_msg':'支付处理失败!'}");
					}
				} else {
					result = new JSONObject(
							"{'ret_code':'LE1001','ret_msg':'支付处理失败!'}");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
