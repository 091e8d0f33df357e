/*
 * Collects the payer's name, phone, remittance bank and payment date for a bank transfer on one
 * purchase order, and submits them to the server. The launching intent supplies the amount, the
 * order id, a flag saying whether bank transfer must first be selected as the payment method, and
 * an optional bank. Payer details come from saved preferences or, when none are saved, from the
 * first entry of the server's payer list. Child screens for picking a payer, adding a payer and
 * picking a bank report back through onActivityResult, which updates the shown fields and the
 * shared fields payerInfo and bankInfoEntity. On submit, checkDataOk gates the request, and a
 * successful commit sets RESULT_OK and closes the screen.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.PurchaseIntentionApi;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntity.ShippingAdressEntity;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

/**
 * 采购商完善打款信息
 *
 * 目前用于直接完善打款信息，  跟从选择支付方式跳转到完善打款信息
 */
@PageName("采购商完善付款信息|填写银行汇款凭证页")
public class BuyerPaymentBankInfoEditActivity extends YMTActivity implements View.OnClickListener {

	/**
	 * sv_input_info holds the input form and ll_input_info_success holds the success panel. Only
	 * one of ll_have_payer_info and ll_no_payer_info is shown, depending on whether a payer is
	 * known.
	 */
	private View sv_input_info;
	private View ll_input_info_success;
	private View ll_have_payer_info;
	private View ll_no_payer_info;
	TextView tv_name;
	TextView tv_phone;
	private TextView tv_ymt_bank_name;
	TextView tv_pay_date;
	private TextView tv_pay_amount;
	private Button btn_select_payer_info;
	private Button btn_confirm_info;
	private Button btn_check_order_detail;

	/**
	 * Read once from the intent in onCreate; it is zero when the caller's text could not be
	 * parsed.
	 */
	double payAmount;
	YmtPaymentBankInfoEntity bankInfoEntity;
	ShippingAdressEntity payerInfo;
	/**
	 * When true, the first submit must register bank transfer as the payment method before
	 * committing the bank info. It is reset to false once that call succeeds, so a later retry
	 * only commits.
	 */
	boolean ispay;
	long purchase_intention_id;

	/**
	 * 请求code 快速获取付款人信息
	 */
	private static final int REQUEST_CODE_SELECT_PAYER_INFO = 1;

	/**
	 * 请求code 选择打款银行信息
	 */
	private static final int REQUEST_CODE_SELECT_PAY_BANK = 2;

	/**
	 * 请求code 添加常用付款人信息
	 */
	private static final int REQUEST_CODE_FIRST_PAYER_INFO_ADD = 3;

	/**
	 * @param payAmount
	 *            应支付金额
	 * @param purchase_intention_id
	 *            采购单主键id
	 * @param ispay
	 *            是否需先提交银行汇款支付方式
	 * @param bankInfoEntity
	 *            汇款银行信息
	 */
	public static Intent getIntent2Me(Context context, String payAmount, String purchase_intention_id,
			boolean ispay, YmtPaymentBankInfoEntity bankInfoEntity) {
		// Amount and id arrive as strings and are parsed here. Any parse failure, including null
		// input, keeps the default, so "abc" becomes 0.0 and an unparsable id becomes 0.
		Intent intent = new Intent(context, BuyerPaymentBankInfoEditActivity.class);
		double payamount = 0.0;
		try {
			payamount = Double.parseDouble(payAmount);
		} catch (Exception e) {
		}
		long intentidL = 0;
		try {
			intentidL = Long.parseLong(purchase_intention_id);
		} catch (Exception e) {
		}
		intent.putExtra(EXTRA_PAY_AMOUNT, payamount);
		intent.putExtra("isPay", ispay);
		intent.putExtra(EXTRA_PURCHASE_INTENTION_ID, intentidL);
		intent.putExtra(EXTRA_PAYMENT_BANK_INFO, bankInfoEntity);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_buyer_bank_info);

		payAmount = getIntent().getDoubleExtra(EXTRA_PAY_AMOUNT, 0.0);
		purchase_intention_id = getIntent().getLongExtra(EXTRA_PURCHASE_INTENTION_ID, 0);
		ispay = getIntent().getBooleanExtra("isPay", false);
		bankInfoEntity = getIntent().getParcelableExtra(EXTRA_PAYMENT_BANK_INFO);

		// A payer saved on an earlier visit is reused directly; the server list is fetched only
		// when none is saved.
		payerInfo = YMTApp.getApp().getAppPrefs().getLastPayerInfo();
		if (payerInfo == null) {
			initPayerInfo();// 初始化付款人信息
		}
		// initView ends with refreshPayerInfo, which shows the no-payer panel if initPayerInfo has
		// not yet set a payer.
		initView();
	}

	/**
	 * 采购商付款人信息请求 收货地址
	 */
	private void initPayerInfo() {
		UserInfoApi.PurchasePayerListRequest request = new UserInfoApi.PurchasePayerListRequest();
		API.fetch(request, new IAPICallback() {

			@Override
			public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
				// Takes the first entry of the returned list as the payer and saves it, so the
				// next visit skips this request. An error status, a null body or an empty list
				// leaves the no-payer panel in place.
				if (dataResponse != null && dataResponse.responseData != null) {
					UserInfoApi.PurchasePayerListResponse response = (UserInfoApi.PurchasePayerListResponse) dataResponse.responseData;
					if (!response.isStatusError()) {
						ArrayList<ShippingAdressEntity> listAdress = response.getResult();
						if (listAdress != null && listAdress.size() != 0) {
							payerInfo = listAdress.get(0);
							YMTApp.getApp().getAppPrefs().setLastPayerInfo(payerInfo);
							refreshPayerInfo();
						}
					}
				}
			}

			@Override
			public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

			}
		});
	}

	private void initView() {
		setTitleText(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_title));
		sv_input_info = findViewById(R.id.sv_input_info);
		ll_input_info_success = findViewById(R.id.ll_input_info_success);
		ll_have_payer_info = findViewById(R.id.ll_have_payer_info);
		ll_no_payer_info = findViewById(R.id.ll_no_payer_info);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
		tv_ymt_bank_name = (TextView) findViewById(R.id.tv_ymt_bank_name);
		tv_pay_date = (TextView) findViewById(R.id.tv_pay_date);
		btn_select_payer_info = (Button) findViewById(R.id.btn_select_payer_info);
		btn_confirm_info = (Button) findViewById(R.id.btn_confirm_info);
		btn_check_order_detail = (Button) findViewById(R.id.btn_check_order_detail);

		tv_ymt_bank_name.setOnClickListener(this);
		tv_pay_date.setOnClickListener(this);
		btn_select_payer_info.setOnClickListener(this);
		btn_confirm_info.setOnClickListener(this);
		btn_check_order_detail.setOnClickListener(this);
		ll_have_payer_info.setOnClickListener(this);

		// Uses Chinese-locale formatting with at most two decimals, so 1234.567 is shown as
		// 1,234.57 and 50.0 as 50. The result is inserted into the string resource, which is
		// rendered as HTML.
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
		nf.setMaximumFractionDigits(2);
		tv_pay_amount.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_pay_amount, nf.format(payAmount) + "")));

		// The bank passed in may be null; the user can then pick one by tapping the bank name
		// field.
		if (bankInfoEntity != null) {
			tv_ymt_bank_name.setText(bankInfoEntity.getBank_name());
		}

		refreshPayerInfo();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// Opens address management with request code 1, which equals
		// REQUEST_CODE_SELECT_PAYER_INFO, so its result is handled by that case in
		// onActivityResult.
		case R.id.ll_have_payer_info:
			Intent intent = ShippingAdressManageActivity.getIntent2Me(this, "2", "0");
			startActivityForResult(intent, 1);
			break;
		// Opens the address editor to add a payer; a result code of 3 triggers a fresh fetch of
		// the payer list.
		case R.id.btn_select_payer_info:
			Intent intent1 = ShippingAdressEditActivity.getIntent2Me(this, 2, true);
			// 快速获取收货人信息
			startActivityForResult(intent1, REQUEST_CODE_FIRST_PAYER_INFO_ADD);
			break;
		// The chosen bank is not returned in the result intent; it is read from UserInfoManager
		// when this request code comes back.
		case R.id.tv_ymt_bank_name:
			// 打款银行列表
			Intent intent2 = BuyerConfirmPaymentSelectionActivity.getIntent2Me(this, "2", "1");
			startActivityForResult(intent2, REQUEST_CODE_SELECT_PAY_BANK);
			break;
		case R.id.tv_pay_date:
			final Calendar calendar = Calendar.getInstance();
			DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
					Calendar chooseCalendar = Calendar.getInstance();
					// chooseCalendar is set one day before the picked date, at the current time of
					// day, while calendar holds the moment the dialog opened. Picking today gives
					// yesterday, which is not after calendar, so the date is accepted. Picking
					// tomorrow gives a time later today, which is after calendar, so the error
					// toast shows. Only dates up to today pass.
					chooseCalendar.set(year, month, day - 1);
					if (calendar.before(chooseCalendar) ) {
						ToastUtil.show(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_date_err));
					} else {
						Calendar realCalendar = Calendar.getInstance();
						realCalendar.set(year, month, day);
						StringBuilder sb = new StringBuilder();
						Formatter formatter = new Formatter(sb);
						// Writes the picked date as zero-padded year-month-day text, which is sent
						// as-is in the commit request.
						formatter.format("%1$tY-%1$tm-%1$td", realCalendar.getTime());
						formatter.close();
						tv_pay_date.setText(sb.toString());
					}
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show(getSupportFragmentManager(), null);

			break;
		case R.id.btn_confirm_info:
			if (checkDataOk()) {
				// Two-step path: first register bank transfer as the payment method. Only if that
				// succeeds is the bank info commit sent, using the same callback as the one-step
				// path.
				if (ispay) {
					// 选择银行汇款支付  
					PurchaseIntentionApi.BuyerSelectPaymentWayRequest payWayRequest = new PurchaseIntentionApi.BuyerSelectPaymentWayRequest(purchase_intention_id + "", bankInfoEntity.getBank_id());
					API.fetch(payWayRequest, new APICallback() {

						@Override
						public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
							if (!iapiResponse.isStatusError()) {
								// Cleared before committing, so if the commit then fails, pressing
								// confirm again skips the payment-method call.
								ispay = false;
								// 提交打款账户
								PurchaseIntentionApi.BuyerPaymentBankInfoCommitRequest commitRequest = new PurchaseIntentionApi.BuyerPaymentBankInfoCommitRequest(
										purchase_intention_id, bankInfoEntity.getBank_id(), tv_name.getText().toString().trim(), tv_phone
												.getText().toString().trim(), payAmount, tv_pay_date.getText().toString().trim());
								showProgressDialog();
								API.fetch(commitRequest, callback);
							}
						}
					});
				} else {
					// 提交银行账户信息
					request = new PurchaseIntentionApi.BuyerPaymentBankInfoCommitRequest(
							purchase_intention_id, bankInfoEntity.getBank_id(), tv_name.getText().toString().trim(), tv_phone
									.getText().toString().trim(), payAmount, tv_pay_date.getText().toString().trim());
					showProgressDialog();
					API.fetch(request, callback);
				}
			}
			break;
		case R.id.btn_check_order_detail:
			// 跳转到订单页面
			Intent intent3 = TradingOrderDetailsActivity.getIntent2Me(this, purchase_intention_id+"","1");
			startActivity(intent3);
			finish();
			break;
		}
	}

	/**
	 * Set only by the one-step branch; dismissProgressDialog uses it to cancel that request
	 * through the API manager.
	 */
	private PurchaseIntentionApi.BuyerPaymentBankInfoCommitRequest request;
	IAPICallback callback = new IAPICallback() {

		@Override
		public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
			// Hiding the progress dialog also runs the cancel in the overridden
			// dismissProgressDialog, before the response goes to onNetSucc.
			dismissProgressDialog();
			onNetSucc(dataResponse);
		}

		@Override
		public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

		}
	};

	/**
	 * Overridden so that closing the progress dialog also cancels any stored commit request
	 * together with its callback.
	 */
	@Override
	public void dismissProgressDialog() {
		super.dismissProgressDialog();
		if (request != null) {
			YMTApp.getApiManager().cancel(request, callback);
		}
	}

	/**
	 * A null response, a null body or an error status are all treated as failure and show the same
	 * toast. On success the form is swapped for the success panel, RESULT_OK is reported to the
	 * caller and the screen finishes.
	 */
	final void onNetSucc(DataResponse response) {
		if (response != null && response.responseData != null) {
			PurchaseIntentionApi.BuyerPaymentBankInfoCommitResponse buyerPaymentEditResponse = (PurchaseIntentionApi.BuyerPaymentBankInfoCommitResponse) response.responseData;
			if (!buyerPaymentEditResponse.isStatusError()) {
				sv_input_info.setVisibility(View.GONE);
				ll_input_info_success.setVisibility(View.VISIBLE);
				setTitleText(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_title2));
				setResult(RESULT_OK);
				finish();
			} else {
				ToastUtil.show(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_commit_fail));
			}
		} else {
			ToastUtil.show(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_commit_fail));
		}
	}

	/**
	 * Checks the fields in order and toasts only the first problem found: a name of at least two
	 * characters; a phone of at least eleven characters, all digits; a chosen bank with a
	 * non-empty name; and a payment date. For example, a ten-digit phone, or one containing a
	 * dash, fails the second check.
	 */
	private boolean checkDataOk() {
		String name = tv_name.getText().toString().trim();
		String phone = tv_phone.getText().toString().trim();
		String date = tv_pay_date.getText().toString().trim();
		if (TextUtils.isEmpty(name) || name.length() < 2) {
			ToastUtil.show(YMTApp.getApp().getMutableString(R.string.shipping_adress_name_not_null));
		} else if (TextUtils.isEmpty(phone) || !TextUtils.isDigitsOnly(phone) || phone.length() < 11) {
			ToastUtil.show(YMTApp.getApp().getMutableString(R.string.shipping_adress_phone_not_null));
		} else if (bankInfoEntity == null) {
			ToastUtil.show(YMTApp.getApp().getMutableString(R.string.input_payer_info));
		} else if (TextUtils.isEmpty(bankInfoEntity.getBank_name())) {
			ToastUtil.show(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_bank_name_not_null));
		} else if (TextUtils.isEmpty(date)) {
			ToastUtil.show(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_pay_date_not_null));
		} else {
			return true;
		}

		return false;
	}

	/**
	 * intent Param：保存付款金额
	 */
	private static final String EXTRA_PAY_AMOUNT = "extra_pay_amount";

	/**
	 * intent Param：保存采购单主键id
	 */
	private static final String EXTRA_PURCHASE_INTENTION_ID = "extra_purchase_intention_id";

	/**
	 * intent Param：保存汇款银行信息
	 */
	private static final String EXTRA_PAYMENT_BANK_INFO = "extra_payment_bank_info";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// Result code 2 carries the chosen payer under "selected_adress", which is shown and saved
		// as the last payer. Any other result falls back to the saved payer, or clears the fields
		// and shows the no-payer panel when none is saved.
		case REQUEST_CODE_SELECT_PAYER_INFO:
			if (resultCode == 2) {
				ShippingAdressEntity info = (ShippingAdressEntity) intent
						.getParcelableExtra("selected_adress");
				if (info != null) {
					ll_no_payer_info.setVisibility(View.GONE);
					ll_have_payer_info.setVisibility(View.VISIBLE);
					tv_name.setText(info.name);
					tv_phone.setText(info.phone_num);
					YMTApp.getApp().getAppPrefs().setLastPayerInfo(info);
				}
			} else {
				ShippingAdressEntity info = YMTApp.getApp().getAppPrefs().getLastPayerInfo();
				if (info != null) {
					ll_no_payer_info.setVisibility(View.GONE);
					ll_have_payer_info.setVisibility(View.VISIBLE);
					tv_name.setText(info.name);
					tv_phone.setText(info.phone_num);
				} else {
					tv_name.setText("");
					tv_phone.setText("");
					ll_no_payer_info.setVisibility(View.VISIBLE);
					ll_have_payer_info.setVisibility(View.GONE);
				}

			}
			break;
		// After a payer is added, the list is fetched again, and its first entry replaces the
		// current payer.
		case REQUEST_CODE_FIRST_PAYER_INFO_ADD:
			if (resultCode == 3) {

				initPayerInfo();

			}

			break;


		// Runs whatever the result code. A non-null bank from UserInfoManager replaces
		// bankInfoEntity; otherwise the current bank stays.
		case REQUEST_CODE_SELECT_PAY_BANK:
			YmtPaymentBankInfoEntity info = UserInfoManager.getInstance().getPaymentBankInfo();
			if (info != null) {
				tv_ymt_bank_name.setText(info.getBank_name());
				bankInfoEntity = info;
			}
			break;
		}
	}

	/**
	 * Shows the name and phone of payerInfo, or the no-payer panel when it is null. It is called
	 * from initView and from the payer list response.
	 */
	final void refreshPayerInfo() {
		if (payerInfo != null) {
			ll_have_payer_info.setVisibility(View.VISIBLE);
			ll_no_payer_info.setVisibility(View.GONE);
			tv_name.setText(payerInfo.name);
			tv_phone.setText(payerInfo.phone_num);
		} else {
			payerInfo = null;
			ll_have_payer_info.setVisibility(View.GONE);
			ll_no_payer_info.setVisibility(View.VISIBLE);
		}
	}
}
