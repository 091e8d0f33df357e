/*
 * Lets a buyer pick one of three payment ways for an order and then starts the payment. onCreate
 * reads the order id, name, description, amount in hundredths and a preferred way from the
 * launching Intent, which getIntent2Me builds. It then either builds the view or starts phone
 * verification first. The three check boxes act as one radio group through onCheckedChanged, which
 * records the choice in selectedPaymentWay. confirmPaymentWay reads that field and either hands a
 * payload to the online pay utility or opens the offline bank-info editor, while the card for way
 * 1 is kept in bank_account_id.
 */
package com.cyrotec.app.mass.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.AppConstants;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.mass.apiEntityV5.YMTPayLoadEntity;
import com.cyrotec.app.mass.apiEntityV5.YMTPayResultEntity;
import com.cyrotec.app.mass.listener.PayCallBackListener;
import com.cyrotec.app.mass.manager.PaymentManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.ReceivingBankAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.YMTPayUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * 确认付款方式
 */
@PageName("确认付款方式|采购商确认付款方式页面")
public class BuyerConfirmPaymentWayActivity extends YMTActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Views are looked up only in initView, which runs only once the phone number is bound, so
	 * they stay null until then.
	 */
	private RelativeLayout rel_payment_ll, rel_payment_ll_intro, rel_payment_alipay, rel_payment_alipay_intro,
			rel_payment_offbank, rel_payment_offbank_intro, rel_ll_info,rel_offbank_info;
	private CheckBox cb_payment_way_ll, cb_payment_way_alipay, cb_payment_way_offbank;
	private ImageView iv_bank_icon,iv_offbank_icon;
	private TextView tv_purchase_intention_id, tv_total_payment,
			tv_payment_way_ll_remark, tv_payment_way_alipay_remark,
			tv_payment_way_offbank_remark, tv_ll_account,tv_offbank_info,tv_offbank_info_hint;
	private LinearLayout ll_payment_selected_ll, ll_payment_selected_alipay,ll_payment_selected_offbank;
	Button btn_confirm_payment;
	/**
	 * Order data copied from the launching Intent extras; the same values are forwarded to the pay
	 * payload and to the result page.
	 */
	String purchase_intention_id,order_name,oder_info;
	/**
	 * Amount in hundredths; screens divide by 100, e.g. 12345 is shown as 123.45.
	 */
	int total_payment;
	/**
	 * Requested way from the Intent, -1 when the extra is absent; showPayWay replaces any value of
	 * 0 or less with the app default.
	 */
	private int payType;
	/**
	 * Offline-transfer bank info, reloaded from UserInfoManager on every resume while the phone is
	 * bound.
	 */
	private YmtPaymentBankInfoEntity selectedBankPaymentInfo;
	/**
	 * Card id sent as bank_card_id for way 1. It stays 0 until a default account or a picked card
	 * sets it, and confirmPaymentWay refuses way 1 while it is 0 or less.
	 */
	long bank_account_id;
	
	/**
	 * 选择编辑银行卡
	 */
	private final int edit_buyer_bank_info = 1121;

	/**
	 * 1 连连，2 支付宝，3 线下打款
	 */
	int selectedPaymentWay = 1;// 默认选择连连支付方式

	/**
	 * True until the first onResume ends, so the first resume after onCreate does not close the
	 * page while the phone verification started there is still pending.
	 */
	private boolean isFirstLoaded = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirstLoaded = true;
		setContentView(R.layout.activity_buyer_confirm_payment_way);
		setTitleText(YMTApp.getApp().getMutableString(R.string.buyer_select_payment_way_page_title));
		purchase_intention_id = getIntent().getStringExtra(
				"purchase_intention_id");
		oder_info = getIntent().getStringExtra(
				"oder_info");
		order_name = getIntent().getStringExtra(
				"order_name");
		total_payment = getIntent().getIntExtra("total_payment", 0);
		// The limit is in hundredths, so 1000000000 means any amount above 10000000.00 is refused.
		if (total_payment > 1000000000) {
			ToastUtil.show("支付金额过大,暂不支持");
			finish();
		}
		// 支付方式：1 连连，2 支付宝，3 线下打款
		payType = getIntent().getIntExtra("payType", -1);
		if (total_payment <= 0) {
			ToastUtil.show("支付金额不能小于零元");
			finish();
		}
		if (TextUtils.isEmpty(purchase_intention_id)) {
			ToastUtil.show("订单号不能为空");
			finish();
		}
		if (TextUtils.isEmpty(order_name)) {
			ToastUtil.show("商品名称不能为空");
			finish();
		}
		if (TextUtils.isEmpty(oder_info)) {
			ToastUtil.show("商品描述不能为空");
			finish();
		}
		// The payment options are built only once a phone number is bound. Otherwise verification
		// is started, and the view is built later when a 1215 result reports success.
		if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
			initView();
			showPayWay();
		} else {// 强制手机号验证
			PhoneNumberManager.getInstance().goes2SmsVerification("", this);
		}
		isFirstLoaded = true;
	}

	private void initView() {
		ll_payment_selected_ll = (LinearLayout) findViewById(R.id.ll_payment_selected_ll);
		ll_payment_selected_alipay = (LinearLayout) findViewById(R.id.ll_payment_selected_alipay);
		ll_payment_selected_offbank = (LinearLayout) findViewById(R.id.ll_payment_selected_offbank);
		tv_purchase_intention_id = (TextView) findViewById(R.id.tv_purchase_intention_id);
		tv_total_payment = (TextView) findViewById(R.id.tv_total_payment);
		
		// The string resource takes the order id, name and description as its three format
		// arguments.
		tv_purchase_intention_id.setText(YMTApp.getApp().getMutableString(R.string.purchase_intention_id,purchase_intention_id,order_name,oder_info));
		tv_total_payment.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.payway_pay_way_aoumt,total_payment * 1.0 / 100)));

		rel_payment_ll = (RelativeLayout) findViewById(R.id.rel_payment_ll);
		tv_payment_way_ll_remark = (TextView) findViewById(R.id.tv_payment_way_ll_remark);
		tv_payment_way_ll_remark.setOnClickListener(this);
		rel_payment_ll.setOnClickListener(this);
		rel_payment_ll_intro = (RelativeLayout) findViewById(R.id.rel_payment_ll_intro);
		rel_ll_info = (RelativeLayout) findViewById(R.id.rel_ll_info);
		rel_ll_info.setOnClickListener(this);
		
		rel_payment_alipay = (RelativeLayout) findViewById(R.id.rel_payment_alipay);
		tv_payment_way_alipay_remark = (TextView) findViewById(R.id.tv_payment_way_alipay_remark);
		tv_payment_way_alipay_remark.setOnClickListener(this);
		rel_payment_alipay.setOnClickListener(this);
		rel_payment_alipay_intro = (RelativeLayout) findViewById(R.id.rel_payment_alipay_intro);
		
		rel_payment_offbank = (RelativeLayout) findViewById(R.id.rel_payment_offbank);
		tv_payment_way_offbank_remark = (TextView) findViewById(R.id.tv_payment_way_offbank_remark);
		tv_payment_way_offbank_remark.setOnClickListener(this);
		rel_payment_offbank.setOnClickListener(this);
		rel_payment_offbank_intro = (RelativeLayout) findViewById(R.id.rel_payment_offbank_intro);
		
		rel_offbank_info = (RelativeLayout) findViewById(R.id.rel_offbank_info);
		rel_offbank_info.setOnClickListener(this);
		
		cb_payment_way_ll = (CheckBox) findViewById(R.id.cb_payment_way_ll);
		cb_payment_way_ll.setOnCheckedChangeListener(this);
		cb_payment_way_alipay = (CheckBox) findViewById(R.id.cb_payment_way_alipay);
		cb_payment_way_alipay.setOnCheckedChangeListener(this);
		cb_payment_way_offbank = (CheckBox) findViewById(R.id.cb_payment_way_offbank);
		cb_payment_way_offbank.setOnCheckedChangeListener(this);
		
		iv_bank_icon = (ImageView) findViewById(R.id.iv_bank_icon);
		tv_ll_account = (TextView) findViewById(R.id.tv_ll_account);
		
		iv_offbank_icon = (ImageView) findViewById(R.id.iv_offbank_icon);
		tv_offbank_info = (TextView) findViewById(R.id.tv_offbank_info);
		tv_offbank_info_hint = (TextView) findViewById(R.id.tv_offbank_info_hint);
		
		btn_confirm_payment = (Button) findViewById(R.id.btn_confirm_payment);
		btn_confirm_payment.setOnClickListener(this);


		// Refreshes the way-1 card from the default receiving account when an updated_BANK_ACCOUNT
		// local broadcast arrives, then unregisters itself, so it handles one update per initView
		// call.
		br = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null && "updated_BANK_ACCOUNT".equals(intent.getAction())) {
					MyReceivingBankAccountEntity myReceivingBankAccountEntity = ReceivingBankAccountManager.getInstance().getDefaultAccount();
					if (myReceivingBankAccountEntity != null) {
						setDefLLBank(
								myReceivingBankAccountEntity.getBank_id(),
								myReceivingBankAccountEntity
										.getBank_account_no());
						bank_account_id = myReceivingBankAccountEntity.getBank_account_id();
					}


					if (br != null)
						LocalBroadcastManager
								.getInstance(getApplicationContext())
								.unregisterReceiver(br);
				}
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(br, new IntentFilter("updated_BANK_ACCOUNT"));

		// Shows the current default account right away; if there is none, bank_account_id stays 0
		// and paying by way 1 asks for a card.
		MyReceivingBankAccountEntity myReceivingBankAccountEntity = ReceivingBankAccountManager.getInstance().getDefaultAccount();
		if (myReceivingBankAccountEntity != null) {
			setDefLLBank(myReceivingBankAccountEntity.getBank_id(),myReceivingBankAccountEntity.getBank_account_no());
			bank_account_id = myReceivingBankAccountEntity.getBank_account_id();
		}

	}
	

	/**
	 * Shows the bank icon and name for bank_id and only the last four characters of the trimmed
	 * account, e.g. " 6222000012345678 " shows 5678; strings shorter than four are shown whole.
	 * Both setDefLLBank call sites and the account-list result path pass their values here.
	 */
	final void setDefLLBank(int bank_id, String account) {
		String account_newStr;
		account_newStr = account.trim();
		iv_bank_icon.setImageDrawable(getResources().getDrawable(
				PaymentManager.getInstance().getBankById(bank_id).id));

		// 只显示卡号后四位
		tv_ll_account.setText(PaymentManager.getInstance().getBankById(bank_id).getBank_name() + "  ( 尾号："
				+ (account_newStr.length() >= 4 ? account_newStr.substring(account_newStr.length() - 4) : account_newStr) + " )");

	}

	

	/**
	 * Hides each option whose app-level switch is off, then checks the box matching payType;
	 * checking fires onCheckedChanged, which sets selectedPaymentWay. A payType outside 1 to 3
	 * after the default fallback checks nothing and leaves selectedPaymentWay at its initial 1.
	 */
	private void showPayWay() {
		if(AppConstants.llPayEnabled){//连连开启
			ll_payment_selected_ll.setVisibility(View.VISIBLE);
		}else{//连连被屏蔽
			ll_payment_selected_ll.setVisibility(View.GONE);
		}
		
		if(AppConstants.alipayEnabled){//支付宝开启
			ll_payment_selected_alipay.setVisibility(View.VISIBLE);
		}else{//支付宝被屏蔽
			ll_payment_selected_alipay.setVisibility(View.GONE);
		}
		
		if(AppConstants.offbankPayEnabled){//线下打款开启
			ll_payment_selected_offbank.setVisibility(View.VISIBLE);
		}else{//线下打款被屏蔽
			ll_payment_selected_offbank.setVisibility(View.GONE);
		}
		
		if(payType <= 0){//未传payType参数，或者参数错误
			payType = AppConstants.defaultPayType;//取默认支付方式（1 连连，2 支付宝，3 线下打款）
		}
		
		switch (payType) {
			case 1:
				cb_payment_way_ll.setChecked(true);
				break;
			case 2:
				cb_payment_way_alipay.setChecked(true);
				break;
			case 3:
				cb_payment_way_offbank.setChecked(true);
				break;

			default:
				break;
		}
		
	}

	/**
	 * Refreshes the offline-transfer bank info each time the page comes back to the front, e.g.
	 * after the selection page opened from rel_offbank_info. If the phone is still unbound on any
	 * resume after the first, verification is taken as failed and the page closes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 检查手机号验证是否成功
		if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {// 手机号已验证
			selectedBankPaymentInfo =  UserInfoManager.getInstance().getPaymentBankInfo();
			// The hint is hidden only when bank info exists; with none, the laid-out placeholder
			// and hint stay visible.
			if (selectedBankPaymentInfo != null) {
				tv_offbank_info.setText(selectedBankPaymentInfo.getBank_name() + " " + selectedBankPaymentInfo.getBank_account());
				iv_offbank_icon.setImageDrawable(getResources().getDrawable(PaymentManager.getInstance().getBankIconResId(selectedBankPaymentInfo.getBank_name())));
				tv_offbank_info_hint.setVisibility(View.GONE);
			}
			if(selectedPaymentWay == 3){
				cb_payment_way_offbank.setChecked(true);
			}
		} else if (!isFirstLoaded && !PhoneNumberManager.getInstance().isPhoneNumberBound()) {// 手机号验证失败，关闭界面
			finish();
		}
		isFirstLoaded = false;

	}

	/**
	 * Keys here must match the extras read in onCreate. total_payment is in hundredths, and
	 * payType is 1 to 3, or 0 or less to use the app default.
	 */
	public static Intent getIntent2Me(Context context, int payType,
			String purchase_intention_id, int total_payment, String order_name, String oder_info) {
		Intent intent = new Intent();
		intent.setClass(context, BuyerConfirmPaymentWayActivity.class);
		intent.putExtra("purchase_intention_id", purchase_intention_id);
		intent.putExtra("total_payment", total_payment);
		intent.putExtra("order_name", order_name);
		intent.putExtra("oder_info", oder_info);
		intent.putExtra("payType", payType);
		return intent;
	}

	/*
	 * @desc 点击事件
	 */
	@Override
	public void onClick(View view) {
		// Row taps only check their box, and the selection itself is recorded in onCheckedChanged.
		// Each branch logs a tracking event before acting.
		NBSEventTrace.onClickEvent(view); switch (view.getId()) {
		case R.id.btn_confirm_payment:
			StatServiceUtil.trackEventV5("payment_way_click", "0", "to_pay", selectedPaymentWay + "", "");
			confirmPaymentWay();
			break;

		case R.id.rel_payment_ll:
			StatServiceUtil.trackEventV5("payment_way_click", "0", "payment_ll", "", "");
			cb_payment_way_ll.setChecked(true);
			break;
		case R.id.rel_payment_offbank:
			StatServiceUtil.trackEventV5("payment_way_click", "0", "payment_offbank", "", "");
			cb_payment_way_offbank.setChecked(true);
			break;

		case R.id.rel_payment_alipay:
			StatServiceUtil.trackEventV5("payment_way_click", "0", "payment_alipay", "", "");
			cb_payment_way_alipay.setChecked(true);
			
			break;
		case R.id.tv_payment_way_ll_remark:
			StatServiceUtil.trackEventV5("payment_way_click", "0", "to_ll_help", "", "");
			startActivity(WebviewInformationActivity.getIntent2Me(this,
					"http://news.example/jczx/69_1.html?no_head=1"));
			break;
		case R.id.tv_payment_way_offbank_remark:
			StatServiceUtil.trackEventV5("payment_way_click", "0", "to_offbank_help", "", "");
			startActivity(WebviewInformationActivity.getIntent2Me(this,
					"http://news.example/jczx/70_1.html?no_head=1"));
			break;
		case R.id.rel_offbank_info:
			StatServiceUtil.trackEventV5("payment_way_click", "0", "to_select_offbank", "", "");
			startActivity(BuyerConfirmPaymentSelectionActivity.getIntent2Me(this, "2", "1"));
			break;

			case R.id.rel_ll_info:
				StatServiceUtil.trackEventV5("payment_way_click", "0", "to_select_mybank", "", "");
				// Request code 100 is handled in onActivityResult, which reads the picked card
				// from the result extras.
				startActivityForResult(ReceivingBankAccountListActivity.getIntent2Me(this, "7"), 100);
				break;
			default:
			break;
		}
	}

	/**
	 * Builds the payload for the selected way. Way 1 checks the card, sets bank_card_id and falls
	 * through into way 2, so both share the order fields and the online pay call. Way 3 opens the
	 * offline bank-info editor instead.
	 */
	private void confirmPaymentWay() {
		YMTPayLoadEntity ymtPayLoadEntity = new YMTPayLoadEntity();

		switch (selectedPaymentWay) {
		case 1:

			if (bank_account_id <= 0) {
				ToastUtil.show("请选择一张银行卡");
				return;
			}
			ymtPayLoadEntity.bank_card_id = bank_account_id;
			// 连连支付继续走下面的在线支付流程
		case 2:
			ymtPayLoadEntity.order_id = purchase_intention_id;
			ymtPayLoadEntity.amt = total_payment;
			ymtPayLoadEntity.order_info = oder_info;
			ymtPayLoadEntity.order_name = order_name;
			ymtPayLoadEntity.payType = selectedPaymentWay;
			ymtPayLoadEntity.user_id = UserInfoManager.getInstance().getUserId()+"";
			// The callback maps resultCode to a result-page status: 1000 gives 1, 9999 gives 2,
			// and 99 or 299 give 3. Code 3 shows a cancel toast and any other code shows msg, and
			// both stay on this page. Only the mapped codes open the result page and close this
			// one.
			YMTPayUtil.getInstance().pay2(ymtPayLoadEntity, new PayCallBackListener() {
						@Override
						public void payCallBack(int resultCode, String msg, YMTPayResultEntity payResultEntity) {
							StatServiceUtil.trackEventV5("payment_way_click", "0", "pay_result", resultCode + "", msg);
							// Re-enabled before any branch runs, so the user can retry after a
							// toast.
							btn_confirm_payment.setEnabled(true);
							int resultStatus = 1;
							if (resultCode == 1000) {
								resultStatus = 1;
							} else if (resultCode == 9999) {
								resultStatus = 2;
							} else if (resultCode == 3) {
								ToastUtil.show("取消支付");
								return;
							} else if (resultCode == 99 || resultCode == 299) {
								resultStatus = 3;
							} else {
								ToastUtil.show(msg);
								return;
							}

							Intent intent = PayResultActivity.getIntent2Me(
									BuyerConfirmPaymentWayActivity.this,
									selectedPaymentWay, resultStatus,
									purchase_intention_id, total_payment,
                                    order_name,oder_info,msg,payResultEntity
									);
							startActivity(intent);
							BuyerConfirmPaymentWayActivity.this.finish();

						}
					});

			//防止点击支付按钮后，3秒内连续点击重复提交
			btn_confirm_payment.setEnabled(false);
			btn_confirm_payment.postDelayed(new Runnable() {
				@Override
				public void run() {
					btn_confirm_payment.setEnabled(true);
				}
			}, 3000);

			break;
		case 3:
			// The amount is passed as a decimal string, e.g. 12345 becomes "123.45"; the editor's
			// result comes back under edit_buyer_bank_info.
			Intent intent = BuyerPaymentBankInfoEditActivity
					.getIntent2Me(
							this,
							(total_payment * 1.0 / 100)+"",
							purchase_intention_id,
							true,
							UserInfoManager.getInstance().getPaymentBankInfo());
			startActivityForResult(intent,
					edit_buyer_bank_info);
			
			break;

		default:
			ToastUtil.show(YMTApp.getApp().getMutableString(R.string.please_select_one_payment_way));
			break;
		}

	}

	/**
	 * Makes the three boxes mutually exclusive: checking one unchecks the other two, and those
	 * unchecks re-enter this method with isChecked false, hiding their intro panels.
	 * selectedPaymentWay is written only on a check, so it holds the last checked way, or 1 if
	 * none has been checked.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		int id = button.getId();
		switch (id) {
		case R.id.cb_payment_way_ll:
			if (isChecked) {
				cb_payment_way_offbank.setChecked(false);
				cb_payment_way_alipay.setChecked(false);
				rel_payment_ll_intro.setVisibility(View.VISIBLE);
				selectedPaymentWay = 1;
			} else {
				rel_payment_ll_intro.setVisibility(View.GONE);
			}
			break;
		case R.id.cb_payment_way_alipay:
			if (isChecked) {
				cb_payment_way_offbank.setChecked(false);
				cb_payment_way_ll.setChecked(false);
				selectedPaymentWay = 2;
			} else {
				rel_payment_alipay_intro.setVisibility(View.GONE);
			}
			rel_payment_alipay_intro.setVisibility(View.GONE);
			break;
		case R.id.cb_payment_way_offbank:
			if (isChecked) {
				cb_payment_way_alipay.setChecked(false);
				cb_payment_way_ll.setChecked(false);
				rel_payment_offbank_intro.setVisibility(View.VISIBLE);
				selectedPaymentWay = 3;
			} else {
				rel_payment_offbank_intro.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}	

	}
	
	/**
	 * Filled from the request-code-100 result and passed to setDefLLBank.
	 */
	private String bankInfo = "";
	private String bankNo = "";
	private int bank_id = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode,
	                                Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// 0 is RESULT_CANCELED, so a cancelled edit, card pick or verification changes nothing.
		if (resultCode == 0)// 如果用户手动返回，则直接返回
			return;

		switch (requestCode) {
			case edit_buyer_bank_info:
				if(resultCode == RESULT_OK){
					// A saved offline transfer goes straight to the result page with way 3 and
					// status 2, then this page closes.
					startActivity(PayResultActivity.getIntent2Me(this, 3, 2, purchase_intention_id, total_payment, order_name, oder_info));
					finish();
				}
				break;
			case 100:
				if (data != null) {
					bankInfo = "";
					bankInfo = data
							.getStringExtra("extra_refund_bank_name");
					// An empty bank name counts as no card picked, so the current card and
					// bank_account_id are kept.
					if (!TextUtils.isEmpty(bankInfo)) {
						bankNo = data
								.getStringExtra("extra_refund_account_tail_no");
						// Falls back to 0 when the extra is missing, which makes way 1 ask for a
						// card again.
						bank_account_id = data
								.getLongExtra(
										"extra_bind_bank_account_id",
										0l);
						bank_id =data.getIntExtra(
								"extra_refund_bank_id",
								0);
						setDefLLBank(bank_id, bankNo);
					}
				}
				break;
			
			case 1215://手机号验证
				// Successful verification builds the view here, because onCreate skipped initView
				// while the phone was unbound.
				if (resultCode == RESULT_OK) { // 绑定手机返回时处理
					boolean hasVerified = data
							.getBooleanExtra(
									"key_has_verified",
									false);
					if (!hasVerified) {// 尝试绑定手机，但失败
						finish();
						break;
					}
					initView();
					// 已经绑定手机号验证成功
					showPayWay();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Set only in initView, so it is null if the view was never built, which is why onDestroy
	 * checks it.
	 */
	BroadcastReceiver br;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver may already have unregistered itself after handling a broadcast.
		if (br != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(br);
		}
	}
}
