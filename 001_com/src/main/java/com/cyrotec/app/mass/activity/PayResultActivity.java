/*
 * Shows the outcome of an order payment as success, pending or failure. onCreate reads the result
 * type, payment method, amount, order fields, a message and an optional serialized result entity
 * from the launching intent. initView then picks the icon, texts and colors from parallel resource
 * arrays indexed by the result type minus one, and sets up the two action buttons for that case.
 * onClick turns the buttons into follow-ups: retrying payment with another method after a failure,
 * messaging or calling the seller after success, or opening the order details. The two static
 * getIntent2Me builders write the extras that onCreate reads.
 */
package com.cyrotec.app.mass.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.AppConstants;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.CallInfoEntity;
import com.cyrotec.app.mass.apiEntityV5.YMTPayResultEntity;
import com.cyrotec.app.mass.manager.CallTransferManager;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.purchase.view.RightTopPopupView;
import com.cyrotec.app.util.StatServiceUtil;

@PageName(value = "确认付款方式|采购商确认付款方式页面")
public class PayResultActivity extends YMTActivity implements View.OnClickListener {
	private BroadcastReceiver br;
	private TextView tv_result, tv_title, tv_hint;
	private TextView tv_amount_values, tv_order_id_values, tv_order_pay_no, tv_product_values, tv_detail_values,
			tv_order_pay_time, tv_order_created_time;
	private ImageView im_rigth;
	private LinearLayout ll_action;
	private Button btn_order_detail;
	private TextView tv_action_left, tv_action_right;

	/**
	 * Result codes 1 to 3; initView subtracts one to index drawables, results, titles, hints and
	 * bgs, so success reads index 0 and failure index 2.
	 */
	public static final int RESULTSUC = 0x01;
	public static final int RESULTDOING = 0x02;
	public static final int RESULTERROR = 0x03;
	/**
	 * Stays 0 when the intent lacks the payResult extra, but initView indexes its arrays with
	 * resultType - 1, so a launch must supply 1, 2 or 3.
	 */
	private int resultType = 0;
	private String order_id, order_info, order_name, order_pay_time, order_created_time, order_pay_no;
	/**
	 * Amount in hundredths of the currency unit; initView divides it by 100 only for display.
	 */
	private int order_amount;
	/**
	 * Payment method code; on failure, 2 offers the llsdk retry and any other value the alisdk
	 * retry, while onClick maps 1 to method 2 and 2 to method 1.
	 */
	private int payWay;
	RightTopPopupView view_popup_back_to_main_page;
	/**
	 * These five arrays are parallel: position i of each belongs to result code i + 1.
	 */
	private Integer[] drawables = { R.drawable.pay_way_result_suc, R.drawable.pay_way_result_doing,
			R.drawable.pay_way_result_error };
	private Integer[] results = { R.string.payway_result_succ_title, R.string.payway_result_doing_title,
			R.string.payway_result_error_title };
	private Integer[] titles = { R.string.payway_result_succ_info_title, R.string.payway_result_doing_info_title,
			R.string.payway_result_error_info_title };
	private Integer[] hints = { R.string.payway_result_succ_info_hint, R.string.payway_result_doing_info_hint,
			R.string.payway_result_error_info_hint };
	private String result_msg;
	/**
	 * Success and pending share one header color; only failure gets the orange one.
	 */
	private Integer[] bgs = { R.color.color_00ac8b, R.color.color_00ac8b,
			R.color.btn_supplydetail_orange };
	private CallInfoEntity call_info;
	private YMTPayResultEntity pay_result_entity;
	/**
	 * Square edge in pixels for every action icon, loaded at the start of initView before any
	 * setBounds call uses it.
	 */
	private int imgHeigth = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		if (getIntent() != null) {
			resultType = getIntent().getIntExtra("payResult", 0);
			payWay = getIntent().getIntExtra("payWay", 0);
			order_amount = getIntent().getIntExtra("order_amount", 0);
			order_name = getIntent().getStringExtra("order_name");
			order_info = getIntent().getStringExtra("order_info");
			order_id = getIntent().getStringExtra("order_id");
			// result_msg and pay_result_entity are written only by the longer getIntent2Me; after
			// the shorter one both stay null.
			result_msg = getIntent().getStringExtra("result_msg");
			pay_result_entity = (YMTPayResultEntity) getIntent().getSerializableExtra("pay_result_entity");
		}
		// Runs after the extras are read because every branch in initView depends on resultType,
		// payWay and the entity.
		initView();
		StatServiceUtil.trackEventV5("pay_result_click", "0", "on_create", "" + resultType, payWay + "");
	}

	private void initView() {
		imgHeigth = getResources().getDimensionPixelOffset(R.dimen.px_54);

		((ImageView) findViewById(R.id.iv_result)).setImageDrawable(getResources().getDrawable(
				drawables[resultType - 1]));
		view_popup_back_to_main_page = (RightTopPopupView) findViewById(R.id.view_popup_back_to_main_page);
		im_rigth = (ImageView) findViewById(R.id.im_rigth);
		// mutate() gives this drawable its own state, so tinting it white does not change other
		// users of the same icon resource.
		im_rigth.setImageDrawable(BitmapUtil.tintDrawable(getResources().getDrawable(R.drawable.icon_right_more_white).mutate(), ColorStateList.valueOf(Color.argb(255, 255, 255, 255))));
		im_rigth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				StatServiceUtil.trackEventV5("pay_result_click", "0", "to_home", "", "");
				view_popup_back_to_main_page.showOrHide();
			}
		});
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		btn_order_detail = (Button) findViewById(R.id.btn_order_detail);
		btn_order_detail.setOnClickListener(this);

		ll_action = (LinearLayout) findViewById(R.id.ll_action);
		tv_action_left = (TextView) findViewById(R.id.tv_action_left);
		tv_action_left.setOnClickListener(this);
		tv_action_right = (TextView) findViewById(R.id.tv_action_right);
		tv_action_right.setOnClickListener(this);
		// The created time, pay time and pay number come only from the entity; without it they
		// stay null and their rows are hidden further down.
		if (pay_result_entity != null) {
			order_created_time = pay_result_entity.order_create_time;
			order_pay_time = pay_result_entity.order_pay_time;
			order_pay_no = pay_result_entity.order_pay_no;
		}

		if (resultType == RESULTERROR) {
			tv_hint.setVisibility(View.GONE);  //总是关闭提交错误页面的提示

			// The left button offers the retry method that matches payWay; with that method
			// switched off in AppConstants the button is hidden instead.
			if (payWay == 2) {
				if (AppConstants.llsdkPayEnabled) {
					tv_action_left.setText(YMTApp.getApp().getMutableString(R.string.payway_pay_llsdk_single));
					Drawable drawable = getResources().getDrawable(
							R.drawable.pay_way_off_llsdk);
					// setCompoundDrawables draws with the drawable's own bounds, so without this
					// call the icon would not be sized to imgHeigth by imgHeigth.
					drawable.setBounds(0, 0, imgHeigth, imgHeigth);
					tv_action_left.setCompoundDrawables(null, drawable, null, null);
				} else {
					tv_action_left.setVisibility(View.GONE);
				}
			} else {
				if (AppConstants.alisdkPayEnabled) {
					tv_action_left.setText(YMTApp.getApp().getMutableString(R.string.payway_pay_alisdk_single));
					Drawable drawable = getResources().getDrawable(
							R.drawable.pay_way_off_alisdk);
					drawable.setBounds(0, 0, imgHeigth, imgHeigth);
					tv_action_left.setCompoundDrawables(null, drawable, null, null);
				} else {
					tv_action_left.setVisibility(View.GONE);
				}
			}
			if (AppConstants.offbankPayEnabled) {
				tv_action_right.setText(YMTApp.getApp().getMutableString(R.string.payway_pay_offbank));
				Drawable drawable = getResources().getDrawable(
						R.drawable.pay_way_off_bank);
				drawable.setBounds(0, 0, imgHeigth, imgHeigth);
				tv_action_right.setCompoundDrawables(null, drawable, null, null);
			} else {
				tv_action_right.setVisibility(View.GONE);
			}
			// When both buttons share one state, the container follows it: both GONE hides the
			// whole row, both VISIBLE keeps it shown; mixed states leave it alone.
			if (tv_action_right.getVisibility() == tv_action_left.getVisibility())
				findViewById(R.id.rel_action).setVisibility(tv_action_right.getVisibility());
		} else if (resultType == RESULTSUC) {
			Drawable drawable_left = getResources().getDrawable(
					R.drawable.icon_msg_contact);
			Drawable drawable_right = getResources().getDrawable(
					R.drawable.icon_dial_contact);
			drawable_left.setBounds(0, 0, imgHeigth, imgHeigth);
			drawable_right.setBounds(0, 0, imgHeigth, imgHeigth);
			tv_action_left.setCompoundDrawables(null, drawable_left, null, null);
			tv_action_right.setCompoundDrawables(null, drawable_right, null, null);

			if (pay_result_entity != null) {
				// call_info is what the right (call) button needs; without it the whole action row
				// is hidden on success, the message button included.
				call_info = pay_result_entity.call_info;
			}
			if (call_info == null){
				findViewById(R.id.rel_action).setVisibility(View.GONE);
			}


		} else {
			// Pending shows no actions, only the resized title and hint.
			tv_title.setTextSize(DisplayUtil.getDimenPx(R.dimen.px_24));
			tv_hint.setTextSize(DisplayUtil.getDimenPx(R.dimen.px_24));
			ll_action.setVisibility(View.GONE);
		}
		if (resultType == RESULTERROR) {
			// Only the failure result string takes an argument, the message passed in; after the
			// shorter builder that argument is null.
			tv_result.setText(YMTApp.getApp().getMutableString(results[resultType - 1], result_msg));
		} else {
			tv_result.setText(YMTApp.getApp().getMutableString(results[resultType - 1]));
		}
		if (resultType == RESULTSUC) {
			// The success title is formatted with the seller name, and stays blank when the entity
			// or its seller info is absent.
			if (pay_result_entity != null && pay_result_entity.seller_info != null) {
				tv_title.setText(YMTApp
						.getApp()
						.getMutableString(titles[resultType - 1],
								pay_result_entity.seller_info.seller_name));
			} else {
				tv_title.setText("");
			}
		} else {
			tv_title.setText(YMTApp.getApp().getMutableString(titles[resultType - 1]));
		}

		tv_hint.setText(YMTApp.getApp().getMutableString(hints[resultType - 1]));
		// Both header areas get the same color so the title bar and result banner read as one
		// block.
		findViewById(R.id.rel_result_title).setBackgroundColor(
				getResources().getColor(bgs[resultType - 1]));
		findViewById(R.id.rel_title).setBackgroundColor(
				getResources().getColor(bgs[resultType - 1]));

		btn_order_detail = (Button) findViewById(R.id.btn_order_detail);

		tv_amount_values = (TextView) findViewById(R.id.tv_amount_values);
		tv_order_id_values = (TextView) findViewById(R.id.tv_order_id_values);
		tv_product_values = (TextView) findViewById(R.id.tv_product_values);
		tv_detail_values = (TextView) findViewById(R.id.tv_detail_values);
		tv_detail_values.setText(order_info);
		// Concatenating a double gives e.g. 12345 → "123.45" and 500 → "5.0"; the formatted string
		// is rendered as HTML.
		tv_amount_values.setText(Html.fromHtml(YMTApp.getApp().getMutableString(
				R.string.payway_result_amount_values, (order_amount * 1.0 / 100) + "")));
		tv_order_id_values.setText(order_id);
		tv_product_values.setText(order_name);

		tv_order_created_time = (TextView) findViewById(R.id.tv_order_created_time);
		tv_order_pay_time = (TextView) findViewById(R.id.tv_order_pay_time);
		tv_order_pay_no = (TextView) findViewById(R.id.tv_order_pay_no);
		// Each optional row is shown only with a non-empty value, so null and "" both hide it.
		if (!TextUtils.isEmpty(order_created_time)) {
			tv_order_created_time.setVisibility(View.VISIBLE);
			tv_order_created_time.setText(YMTApp.getApp().getMutableString(
					R.string.payway_result_order_created_time, order_created_time));
		} else {
			tv_order_created_time.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(order_pay_time)) {
			tv_order_pay_time.setVisibility(View.VISIBLE);
			tv_order_pay_time.setText(YMTApp.getApp().getMutableString(
					R.string.payway_result_order_pay_time, order_pay_time));
		} else {
			tv_order_pay_time.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(order_pay_no)) {
			tv_order_pay_no.setVisibility(View.VISIBLE);
			tv_order_pay_no.setText(YMTApp.getApp().getMutableString(
					R.string.payway_result_order_pay_no, order_pay_no));
		} else {
			tv_order_pay_no.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.btn_order_detail:
				// Without an order id no details page opens, but the page still finishes.
				if (!TextUtils.isEmpty(order_id)) {
					StatServiceUtil.trackEventV5("pay_result_click", "0",
							"to_detail", "" + order_id, "");
					startActivity(TradingOrderDetailsActivity.getIntent2Me(this, order_id, "1"));
				}
				finish();
				break;
			case R.id.tv_action_left:
				if (resultType == RESULTERROR) {
					// Retries with the other online method: payWay 1 opens method 2 and payWay 2
					// opens method 1; any other value starts nothing and the page just finishes.
					if (payWay == 1) {
						StatServiceUtil.trackEventV5("pay_result_click", "0",
								"to_ll", "" + order_id, "");
						startActivity(BuyerConfirmPaymentWayActivity.getIntent2Me(this,
								2, order_id, order_amount, order_name, order_info));
					} else if (payWay == 2) {
						StatServiceUtil.trackEventV5("pay_result_click", "0",
								"to_alipay", "" + order_id, "");
						startActivity(BuyerConfirmPaymentWayActivity.getIntent2Me(this,
								1, order_id, order_amount, order_name, order_info));
					}
				} else {
					// On success the left button opens a chat with the seller, which needs a
					// positive seller id; otherwise break skips finish() so the page stays open.
					if (pay_result_entity != null
							&& pay_result_entity.seller_info != null
							&& pay_result_entity.seller_info.seller_id > 0) {
						StatServiceUtil.trackEventV5("pay_result_click", "0", "to_im",
								"" + order_id, "");
						startActivity(NativeChatDetailActivity.getIntent2Me(this,
								pay_result_entity.seller_info.seller_id + "", "0",
								pay_result_entity.seller_info.seller_name,
								pay_result_entity.seller_info.seller_avatar,
								"message_contact", ""));
					} else {
						// no seller to contact: stay on this page
						break;
					}
				}
				finish();
				break;
			case R.id.tv_action_right:
				// On failure the right button always switches to method 3, the bank option shown
				// there.
				if (resultType == RESULTERROR) {
					StatServiceUtil.trackEventV5("pay_result_click", "0", "to_offbank",
							"" + order_id, "");
					startActivity(BuyerConfirmPaymentWayActivity.getIntent2Me(this,
							3, order_id, order_amount, order_name, order_info));
				} else {
					// Calling needs both the call info and a seller with a positive id; otherwise
					// break skips finish() and the page stays.
					if (call_info != null && pay_result_entity != null
							&& pay_result_entity.seller_info != null
							&& pay_result_entity.seller_info.seller_id > 0) {
						StatServiceUtil.trackEventV5("pay_result_click", "0", "to_call", ""
								+ pay_result_entity.seller_info.seller_id, "");
						CallTransferManager inst = CallTransferManager
								.getInstance();
						// The manager is given the call details first and only then asked to
						// handle the call, since handleCallInfo runs on what setCallInfo stored.
						inst.setCallInfo(call_info.source, order_id,
								pay_result_entity.seller_info.seller_id, call_info.handle_type, call_info.phone);
						inst.handleCallInfo(PayResultActivity.this, call_info, null);
					} else {
						// no call info: stay on this page
						break;
					}
				}

				// Reached only after an action started; the break branches above return early and
				// skip it.
				finish();
				break;
		}
	}

	/*
		 * resultType   成功 1 进行中2，失败 3
		 * 	order_info  订单描述
		 * 	order_name   采购单描述
	*/
	public static Intent getIntent2Me(Context activity, int payResult, int payWay, String order_id, int order_amount, String order_name, String order_info) {
		// Sets neither result_msg nor pay_result_entity, so a page started this way shows no
		// seller name, call action or time rows.
		Intent intent = new Intent();
		intent.setClass(activity, PayResultActivity.class);
		intent.putExtra("payWay", payResult);
		intent.putExtra("payResult", payWay);
		intent.putExtra("order_id", order_id);
		intent.putExtra("order_amount", order_amount);
		intent.putExtra("order_name", order_name);
		intent.putExtra("order_info", order_info);
		return intent;
	}


	/*
	 * resultType   成功 1 进行中2，失败 3
	 * 	order_info  订单描述
	 * 	order_name   采购单描述
	 * 	pay_result_entity  支付成功卖家信息
	 */
	public static Intent getIntent2Me(Context activity, int payResult, int payWay, String order_id, int order_amount, String order_name, String order_info, String result_msg, YMTPayResultEntity pay_result_entity) {
		// Adds the failure message and the entity, which supplies the seller info, call info and
		// time rows used by initView and onClick.
		Intent intent = new Intent();
		intent.setClass(activity, PayResultActivity.class);
		intent.putExtra("payWay", payResult);
		intent.putExtra("payResult", payWay);
		intent.putExtra("order_id", order_id);
		intent.putExtra("order_amount", order_amount);
		intent.putExtra("order_name", order_name);
		intent.putExtra("order_info", order_info);
		intent.putExtra("pay_result_entity", pay_result_entity);
		intent.putExtra("result_msg", result_msg);
		return intent;
	}

}
