/*
 * Handles a bank payment either by posting to an embedded web view or by opening the bank's app
 * through a jump URL built from the payment parameters. The constructor installs a hidden layout
 * as the activity content, and onPayCallback dispatches on the type string. Only the type "1"
 * branch, with the app installed, sets launched. After that, getPayResult always reports LE0003.
 */
package com.garlevel.mobilebank.channel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garlevel.base.util.BaseUtil;
import com.garlevel.mobilebank.util.UrlUtil;
import com.garlevel.mobilebank.view.TitleBar2;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招商银行的支付实现类
 */
public class CmbPayChannel extends BaseWebPayment {

	static String TAG = "MobileCMBPayService";

	LinearLayout container;

	public CmbPayChannel(Context ctx, String bankId) {
		super(ctx, bankId);
		buildLayout();
	}

	/**
	 * Opens the URL with an ACTION_VIEW intent; any exception, such as no activity handling the
	 * URL, is logged and swallowed, so the caller cannot tell whether the launch worked.
	 */
	private void launchUrl(String url) {
		try {
			Intent intent = new Intent();
			intent.setData(Uri.parse(url));
			intent.setAction(Intent.ACTION_VIEW);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.d(TAG, "Exception", e);
		}
	}

	private void buildLayout() {
		container = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(context.getResources().getColor(2131100035));
		TitleBar2 titleBar = new TitleBar2(context, "招商银行");
		container.addView(titleBar);

		webView.setLayoutParams(params);
		container.addView(webView);
		((Activity) context).setContentView(container);
		container.setVisibility(View.GONE);
	}

	@Override
	public String getAppInformation() {
		PackageManager pm;
		ActivityInfo ai;
		String packageName;
		String cmbinfo = null;
		try {
			pm = context.getPackageManager();
			packageName = context.getPackageName();
			ai = pm.getActivityInfo(new ComponentName(packageName,
					"com.garlevel.mobilebank.activity.PayReturnCMBActivity"),
					PackageManager.GET_META_DATA);
			cmbinfo = ai.metaData.getString("CMBINFO");
			if (!cmbinfo.contains("://")) {
				cmbinfo = cmbinfo + "://";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return cmbinfo;
	}

	@Override
	public JSONObject getPayResult() {
		if (!launched) {
			return null;
		}
		JSONObject result = null;
		try {
			result = new JSONObject(
					"{'ret_code':'LE0003','ret_msg':'交易在APP中处理完成'}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onPayCallback(JSONObject result, String originalUrl,
			JSONObject params, String type) {
		super.onPayCallback(result, originalUrl, params, type);

		// Type "3" is always rejected here with LE1022, whether or not the app is installed; a
		// null or empty type gives LE9999.
		if ("3".equals(type) || null == type || TextUtils.isEmpty(type)) {
			if ("3".equals(type)) {
				try {
					BaseUtil.returnMerchant(new JSONObject(
							"{'ret_code':'LE1022','ret_msg':'该银行渠道暂不支持！'}"), true,
							context);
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
			if (isAppPay()) {
				String data = new String();
				try {
					
					Iterator it = params.keys();
					// Builds a JSON object by hand: a fixed version entry, then one string entry
					// for each non-empty key, each entry followed by a comma.
					data = "{\"version\": \"1.0\",";
					
				    while (it.hasNext()) {
				      String key = it.next().toString();
				      if(key!=null&&!"".equals(key)){
				    	  data+="\""+key+"\": \""+params.getString(key)+"\",";
				      }
				      
				    }
				    // Dropping the last character removes the trailing comma, so params {"a":"1"}
				    // give {"version": "1.0","a": "1"}, and empty params give {"version": "1.0"}.
				    data=data.substring(0, data.length()-1);
					data+="}";
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				launchUrl(UrlUtil.buildJumpUrl(data));
				// launched is set once launchUrl returns, whether or not the intent started,
				// because launchUrl swallows its exceptions.
				launched = true;
			} else {
				try {
					BaseUtil.returnMerchant(new JSONObject(
									"{'ret_code':'LE1022','ret_msg':'该银行渠道暂不支持！'}"),
							true, context);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public boolean isAppPay() {
		PackageInfo info = null;
		try {
			// Presence check for the package named here: NameNotFoundException leaves info null,
			// and the method returns false.
			info = context.getPackageManager().getPackageInfo("cmb.pb", 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return info == null ? false : true;
	}
}
