/*
 * Shared base for the SDK's screens. Every instance registers with SDKActivityManager in onCreate,
 * and onBackPressed reads that manager's count. With one activity left, back reports
 * ReturnInfo.CODE1006 through BaseUtil.returnMerchant instead of normal navigation. The title,
 * back, close and loading helpers look up fixed view ids and skip their work when the layout lacks
 * the view. Subclasses therefore call them only after setContentView.
 */
package com.garlevel.securepay.token.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevel.base.SDKActivityManager;
import com.garlevel.base.model.ReturnInfo;
import com.garlevel.base.util.BaseUtil;
import com.garlevel.base.util.LogUtil;
import com.garlevel.securepay.token.SecurePayConstants;
import com.garlevel.securepay.token.model.ViewIds;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {

	/**
	 * Opens MoreActivity with "type" set to WEBVIEW_URL_TYPE_MORE. Being private, it is not
	 * overridden by the subclasses' own startMoreActivity methods.
	 */
	private void startMoreActivity() {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.this, MoreActivity.class);
		intent.putExtra("type", SecurePayConstants.WEBVIEW_URL_TYPE_MORE);
		startActivity(intent);
	}

	public void setupBackButton() {
		// Without a view under viewId100000, the back button setup does nothing.
		ImageView backBtn = (ImageView) this.findViewById(ViewIds.viewId100000);
		if (null != backBtn) {
			backBtn.setVisibility(ImageView.VISIBLE);
			backBtn.setOnClickListener(new BaseBackClickListener(this));
		}
	}

	public void setupCloseButton() {
		ImageView closeBtn = (ImageView) this.findViewById(ViewIds.viewId100002);
		if (null != closeBtn) {
			closeBtn.setVisibility(ImageView.VISIBLE);
			closeBtn.setOnClickListener(new BaseCloseClickListener(this));
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// The count comes from the registrations made in onCreate. If a put throws, only the trace
		// is printed and neither returnMerchant nor super runs.
		if (SDKActivityManager.getInstance().getActivitysNum() == 1) {
			JSONObject returnInfo = new JSONObject();
			try {
				ReturnInfo info = ReturnInfo.CODE1006;
				returnInfo.put("ret_code", info.retCode);
				returnInfo.put("ret_msg", info.retMsg);
				BaseUtil.returnMerchant(returnInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.logi("BaseActivity", "onCreate " + this);
		// Registration happens after super.onCreate for every subclass that calls up to this
		// method.
		SDKActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.logi("BaseActivity", "onDestroy " + this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.logi("BaseActivity", "onPause " + this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.logi("BaseActivity", "onResume " + this);
	}

	@Override
	public void setTitle(CharSequence title) {
		// When the layout has no title view, the window's own title is set instead.
		TextView text = (TextView) this.findViewById(ViewIds.viewId100001);
		if (null != text) {
			text.setText(title);
		} else {
			super.setTitle(title);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	public void setTitleIcon(int red) {
		TextView text = (TextView) this.findViewById(ViewIds.viewId100001);
		if (null != text) {
			// 0 means no icon and clears all four compound drawables; any other value is a
			// drawable resource id placed on the left.
			if (0 == red) {
				text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			} else {
				// An id that is not a drawable resource makes getDrawable throw
				// Resources.NotFoundException.
				Drawable drawables = getResources().getDrawable(red);
				text.setCompoundDrawablesWithIntrinsicBounds(drawables, null, null, null);
			}
		}
	}

	/**
	 * Same as setTitleIcon(icon).
	 */
	public void initTitleBar(int icon) {
		setTitleIcon(icon);
	}

	/**
	 * Same as setTitleIcon(0).
	 */
	public void initTitleBar() {
		setTitleIcon(0);
	}

	/**
	 * Same as setupBackButton.
	 */
	public void initBackButton() {
		setupBackButton();
	}

	/**
	 * Leaves the SDK: the merchant gets CODE1006 (cancelled) and every SDK screen closes.
	 */
	public void closeActivity() {
		JSONObject returnInfo = new JSONObject();
		try {
			ReturnInfo info = ReturnInfo.CODE1006;
			returnInfo.put("ret_code", info.retCode);
			returnInfo.put("ret_msg", info.retMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike onBackPressed, the merchant is notified even when a put failed, with whatever
		// fields were set.
		BaseUtil.returnMerchant(returnInfo);
	}

	/**
	 * Shows the layout's loading indicator, if it has one.
	 */
	public void showLoading() {
		// Looked up under loadingViewId; layouts without it are left unchanged.
		View loading = findViewById(ViewIds.loadingViewId);
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
	}
}
