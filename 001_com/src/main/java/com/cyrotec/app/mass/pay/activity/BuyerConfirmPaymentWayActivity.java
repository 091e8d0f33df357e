/*
 * Lets a buyer pick one payment channel for an order and start the payment. onCreate reads the
 * order parameters from the intent, lets saved state override them and validates them. If the
 * phone is verified it binds the views and builds the channel list from AppConstants.CHANNEL_MAP;
 * otherwise it starts SMS verification, and a later result with request code 1215 does the
 * binding. Channels are identified by string codes shared by several ArrayMaps of views. The
 * check-box listener keeps one channel selected in currentChannel; submitPayment turns that
 * channel into a YMTPayLoadEntity for YMTPayUtil, and onPayResult routes to a result page.
 * onResume refetches the channel config after a payment attempt.
 */
package com.cyrotec.app.mass.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.sdk.pay.PayPreferences;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.pay.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.mass.pay.apiEntity.YMTPayResultEntity;
import com.cyrotec.app.mass.pay.manager.ReceivingBankAccountManager;
import com.cyrotec.app.mass.pay.util.YMTPayUtil;
import com.cyrotec.app.plugin.common.AppConstants;
import com.cyrotec.app.plugin.common.api.YMTPayApi;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.mass.pay.manager.PaymentManager;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 采购商确认支付方式
 */
@PageID("page_confirm_payment_way")
@PageName("确认付款方式|采购商确认付款方式页面")
public class BuyerConfirmPaymentWayActivity extends YMTPayActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Partner id parsed from the "partner" extra; a missing or unparsable value leaves 0, which
	 * onCreate replaces with DEFAULT_PARTNER_ID.
	 */
	private int partner = 0;
	/**
	 * Request code whose result in onActivityResult clears the paying flag.
	 */
	private static final int REQUEST_CODE_SMS_VERIFY = 1125;
	/**
	 * Partner used when none is given; the shorter createIntent overload passes it as a string.
	 */
	private static final int DEFAULT_PARTNER_ID = 8612345;
	private String orderId;
	private String orderInfo;
	private String orderName;
	private int transCategory;
	private String collectChannelId;
	private String businessType;
	private String preOrderId;
	/**
	 * Request code for the bank-info edit screen that manual payment opens when the payload lacks
	 * a card id or payer name.
	 */
	private final int REQUEST_CODE_BANK_EDIT = 1121;
	private TextView orderText;
	private TextView amountText;
	private RelativeLayout garlevelLayout;
	private RelativeLayout talvatiaLayout;
	private CheckBox garlevelCheck;
	private CheckBox talvatiaCheck;
	/**
	 * Offline bank details read back from PayPreferences on every verified resume and shown in the
	 * manual-pay row.
	 */
	private YmtPaymentBankInfoEntity bankInfo;//线下支付
	private ImageView garlevelBankIcon;
	private ImageView talvatiaBankIcon;
	private TextView garlevelBankText;
	private TextView talvatiaBankText;
	private ImageView manualBankIcon;
	private TextView manualBankText;
	private TextView manualBankHint;
	private RelativeLayout garlevelDetailLayout;
	private RelativeLayout talvatiaDetailLayout;
	private RelativeLayout selectMyBankLayout;
	private RelativeLayout selectMyBankLayoutAlt;
	private RelativeLayout selectOffBankLayout;

	private RelativeLayout alipayLayout;
	private CheckBox alipayCheck;
	private RelativeLayout alipayDetailLayout;
	private TextView alipayLinkText;
	private RelativeLayout wechatLayout;
	private CheckBox wechatCheck;
	private TextView wechatLinkText;
	private RelativeLayout wechatDetailLayout;
	private RelativeLayout walletLayout;
	private CheckBox walletCheck;
	private TextView walletLinkText;
	private RelativeLayout walletDetailLayout;
	private RelativeLayout manualPayLayout;
	private CheckBox manualPayCheck;
	private TextView manualPayLinkText;
	private RelativeLayout manualPayDetailLayout;

	private RelativeLayout blCreditLayout;
	private CheckBox blCreditCheck;
	private TextView blCreditLinkText;
	private RelativeLayout blCreditDetailLayout;

	private LinearLayout payWayContainer;
	private String backPage;
	private String backPage2;
	/**
	 * When 1, a successful payment jumps straight to backPage instead of building the result page.
	 */
	private int autoJumpResult;
	private TextView garlevelLinkText;
	private TextView talvatiaLinkText;
	private LinearLayout garlevelItemContainer;
	/**
	 * Optional observer told about resume, pause, stop and startActivity; dropped in onDestroy.
	 */
	private BuyerConfirmPaymentWayActivity.OnLifeCallBack lifeCallBack;
	private String weexNotifyStr;
	/**
	 * Order amount in cents, for example 12345 is shown as 123.45; -1 when the "amt" extra cannot
	 * be parsed.
	 */
	private int amount;
	private LinearLayout alipayItem;
	private LinearLayout wechatItem;
	private LinearLayout walletItem;
	private LinearLayout manualPayItem;
	private LinearLayout talvatiaItem;
	private LinearLayout blCreditItem;
	/**
	 * These eight maps share the same seven channel codes as keys and are filled in bindViews, so
	 * a code that CHANNEL_MAP lists but these maps lack gets no row.
	 */
	private ArrayMap<String, RelativeLayout> channelLayouts = new ArrayMap<>();
	private ArrayMap<String, RelativeLayout> channelDetailLayouts = new ArrayMap<>();
	private ArrayMap<String, LinearLayout> channelItems = new ArrayMap<>();
	private ArrayMap<String, TextView> channelTitles = new ArrayMap<>();
	private ArrayMap<String, TextView> channelSubTitles = new ArrayMap<>();
	private ArrayMap<String, ImageView> channelIcons = new ArrayMap<>();
	private ArrayMap<String, TextView> channelLinks = new ArrayMap<>();
	private ArrayMap<String, CheckBox> channelChecks = new ArrayMap<>();
	/**
	 * Channel chosen on screen; submitPayment maps it to a payment type, and onCheckedChanged
	 * copies it into collectChannelId.
	 */
	private String currentChannel = "ALIMOBILEPAY";
	/**
	 * True until the end of the first onResume, so that resume neither finishes an unverified
	 * screen nor counts as a return after paying.
	 */
	private boolean firstResume = true;
	/**
	 * Listens once for a new default bank account; it unregisters itself after handling one
	 * broadcast.
	 */
	private BroadcastReceiver bankAccountReceiver;
	/**
	 * Card used for the quick-pay channels; it stays 0 until a default account or a picked account
	 * supplies one, and submitPayment refuses quick pay while it is 0.
	 */
	long bankCardId;
	/**
	 * Created lazily and kept across attempts, so payer name and card id from the bank-edit screen
	 * survive until the button is pressed again.
	 */
	private YMTPayLoadEntity payLoad;
	private String refundBankName = "";
	private String refundTailNo = "";
	private int refundBankId = 0;
	/**
	 * Read only by setupPayChannels(true), where false makes the reload fall back to
	 * AppConstants.DEF_PAYWAY.
	 */
	private boolean hasDefaultWay = false;
	/**
	 * Value of the "advance" extra, or -1 when the extra is absent or empty.
	 */
	private int advance = 0;
	/**
	 * Set when a payment is submitted so the next non-first resume refetches the channel config.
	 */
	boolean needReload = false;
	Button payButton;
	/**
	 * Blocks a second submission until onPayResult, a credit-pay resume or an SMS-verify result
	 * clears it.
	 */
	private boolean paying = false;
	public static ChangeQuickRedirect changeQuickRedirect;
	public NBSTraceUnit _nbs_trace;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When PatchProxy reports that it handled the call, the method returns at once; most
		// methods here open with this guard, each with its own index.
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2718, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		// Registers a default icon for each of the seven channel codes; setupPayChannels uses
		// these as the loading, empty and failure images for remote icons.
		AppConstants.PAYMENT_DEF_ICON.put("ALIMOBILEPAY", R.drawable.zfb);
		AppConstants.PAYMENT_DEF_ICON.put("WECHATMOBILEPAY", R.drawable.wx);
		AppConstants.PAYMENT_DEF_ICON.put("YMTWALLET", R.drawable.icon_ymt_wallet);
		AppConstants.PAYMENT_DEF_ICON.put("LIANLIANQUICKPAY", R.drawable.icon_bankcard);
		AppConstants.PAYMENT_DEF_ICON.put("FUIOUQUICKPAY", R.drawable.icon_talvatia);
		AppConstants.PAYMENT_DEF_ICON.put("YMTMANUALPAY", R.drawable.icon_xianxiazhifu);
		AppConstants.PAYMENT_DEF_ICON.put("BLCREDITPAY", R.drawable.blpan);
		firstResume = true;
		setContentView(R.layout.activity_buyer_confirm_payment_way);
		this.setTitleText(this.getString(R.string.confirm_payment_way));
		// The toolbar back arrow goes through finishWithJump, which may route to back_page_2
		// before closing.
		getBackView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2743, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(v, this);
				LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/BuyerConfirmPaymentWayActivity$1");
				finishWithJump(true);
				NBSActionInstrumentation.onClickEventExit();
			}

		});

		orderId = getIntent().getStringExtra("order_id");
		orderInfo = getIntent().getStringExtra("order_info");
		orderName = getIntent().getStringExtra("order_name");
		preOrderId = getIntent().getStringExtra("pre_order_id");
		businessType = getIntent().getStringExtra("business_type");
		weexNotifyStr = getIntent().getStringExtra("weexNotifyStr");
		// A missing or empty value means -1, while a non-numeric value is logged and leaves
		// advance at 0.
		try {
			String advanceStr = getIntent().getStringExtra("advance");
			if (TextUtils.isEmpty(advanceStr)) {
				advance = -1;
			} else {
				advance = Integer.parseInt(advanceStr);
			}
		} catch (NumberFormatException e) {
			LocalLog.log(e,"com/ymt360/app/mass/pay/activity/BuyerConfirmPaymentWayActivity");
		}

		try {
			// Integer.parseInt(null) also throws NumberFormatException, so a missing extra lands
			// in the catch and partner stays 0.
			partner = Integer.parseInt(getIntent().getStringExtra("partner"));
		} catch (NumberFormatException e) {
			LocalLog.log(e,"com/ymt360/app/mass/pay/activity/BuyerConfirmPaymentWayActivity");
		}
		backPage = getIntent().getStringExtra("back_page");
		backPage2 = getIntent().getStringExtra("back_page_2");
		try {
			// A missing or bad value leaves autoJumpResult at 0, so success shows the result page.
			autoJumpResult = Integer.parseInt(getIntent().getStringExtra("auto_jump_result"));
		} catch (NumberFormatException e) {
			LocalLog.log(e,"com/ymt360/app/mass/pay/activity/BuyerConfirmPaymentWayActivity");
			e.printStackTrace();
		}
		String tmp = getIntent().getStringExtra("amt");
		try {
			// Any failure sets -1, which the amount check below then rejects.
			amount = Integer.parseInt(tmp);
		} catch (Exception e) {
			LocalLog.log(e,"com/ymt360/app/mass/pay/activity/BuyerConfirmPaymentWayActivity");
			amount = -1;
		}
		String tmp2 = getIntent().getStringExtra("trans_category");
		try {
			// Any failure sets -1, which the trans-category check below rejects.
			transCategory = Integer.parseInt(tmp2);
		} catch (Exception e) {
			LocalLog.log(e,"com/ymt360/app/mass/pay/activity/BuyerConfirmPaymentWayActivity");
			transCategory = -1;
		}
		collectChannelId = getIntent().getStringExtra("collect_channel_id");

		// After process death the saved values win over the intent; the keys must match those
		// written in onSaveInstanceState, including "oder_info", "tans_category" and
		// "result_auto_jump".
		if (savedInstanceState != null) {
			orderId = savedInstanceState.getString("order_id", orderId);
			orderInfo = savedInstanceState.getString("oder_info", orderInfo);
			orderName = savedInstanceState.getString("order_name", orderName);
			preOrderId = savedInstanceState.getString("pre_order_id", preOrderId);
			businessType = savedInstanceState.getString("business_type", businessType);
			weexNotifyStr = savedInstanceState.getString("weexNotifyStr", weexNotifyStr);
			advance = savedInstanceState.getInt("advance", advance);
			partner = savedInstanceState.getInt("partner", partner);
			backPage = savedInstanceState.getString("back_page", backPage);
			autoJumpResult = savedInstanceState.getInt("result_auto_jump", autoJumpResult);
			amount = savedInstanceState.getInt("amt", amount);
			transCategory = savedInstanceState.getInt("tans_category", transCategory);
			collectChannelId = savedInstanceState.getString("collect_channel_id", collectChannelId);
			Log.debug("savedInstanceState config", "order_id:" + orderId + "--oder_info:" + orderInfo + "--order_name:" + orderName + "--pre_order_id:" + preOrderId + "--business_type:" + businessType + "--weexNotifyStr:" + weexNotifyStr + "--advance:" + advance + "--partner:" + partner + "--back_page:"
					+ backPage + "--result_auto_jump:" + autoJumpResult + "--amt:" + amount + "--tans_category:" + transCategory + "--collect_channel_id:" + collectChannelId,"com/ymt360/app/mass/pay/activity/BuyerConfirmPaymentWayActivity");
		}
		// Only these six codes are accepted as the preselected channel; any other value, for
		// example "WECHATMOBILEPAY" or null, falls back to AppConstants.DEF_PAYWAY.
		if (!TextUtils.isEmpty(collectChannelId) && (
				collectChannelId.equals("ALIMOBILEPAY") ||
						collectChannelId.equals("LIANLIANQUICKPAY") ||
						collectChannelId.equals("YMTMANUALPAY") ||
						collectChannelId.equals("FUIOUQUICKPAY") ||
						collectChannelId.equals("YMTWALLET") ||
						collectChannelId.equals("BLCREDITPAY")
		)) {
			currentChannel = collectChannelId;
			hasDefaultWay = false;
		} else {
			hasDefaultWay = false;
			currentChannel = AppConstants.DEF_PAYWAY;
			collectChannelId = AppConstants.DEF_PAYWAY;
		}


		if ( partner==0) {
			partner = DEFAULT_PARTNER_ID;
		}
		// The amount is in cents, so 1000000000 is ten million yuan; each failed check below shows
		// a toast and calls finish().
		if (amount > 1000000000) {
			ToastUtil.show("支付金额过大,暂不支持");
			finish();
		}
		if (amount <= 0) {
			ToastUtil.show("支付金额不能小于零元");
			finish();
		}
		if (TextUtils.isEmpty(orderId)) {
			ToastUtil.show("订单号不能为空");
			finish();
		}
		if (TextUtils.isEmpty(orderName)) {
			ToastUtil.show("您拍的商品无名称，请联系卖家重新编辑供应名称，再次下单");
			finish();
		}
		if (TextUtils.isEmpty(orderInfo)) {
			ToastUtil.show("商品描述不能为空");
			finish();
		}
		if (transCategory <= 0) {
			ToastUtil.show("交易类型错误");
			finish();
		}
		// Views are bound only for a verified phone; otherwise the verification flow runs first
		// and onActivityResult with code 1215 binds them.
		if (PhoneNumberManager.getInstance().isPhoneVerified()) {
			bindViews();
			setupPayChannels(false);
		} else {
			PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
		}
		firstResume = true;
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Looks up every channel row, check box and bank view, wires this activity as their click and
	 * check listener, registers the bank-account receiver, and fills the code-keyed maps that
	 * setupPayChannels iterates. It must run before setupPayChannels and onResume touch
	 * payWayContainer or the bank views.
	 */
	private void bindViews() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2719, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		payWayContainer = (LinearLayout) findViewById(R.id.ll_payway_container);
		garlevelItemContainer = (LinearLayout) findViewById(R.id.ll_channel_garlevel);
		manualPayItem = (LinearLayout) findViewById(R.id.ll_channel_manualpay);
		alipayItem = (LinearLayout) findViewById(R.id.ll_channel_alipay);
		wechatItem = (LinearLayout) findViewById(R.id.ll_channel_wechat);
		walletItem = (LinearLayout) findViewById(R.id.ll_channel_wallet);
		talvatiaItem = (LinearLayout) findViewById(R.id.ll_channel_talvatia);
		blCreditItem = (LinearLayout) findViewById(R.id.ll_channel_blcredit);

		orderText = (TextView) findViewById(R.id.tv_show_order_id);
		amountText = (TextView) findViewById(R.id.tv_show_amount);
		// The last two format arguments are left empty so only the order id appears.
		orderText.setText(getString(R.string.purchase_order_text, orderId, "", ""));
		// Converts cents to yuan for display: 12345 becomes 123.45 and 100 becomes 1.
		amountText.setText(Html.fromHtml(getString(R.string.rmb_amount, BigDecimal.valueOf(amount * 1.0 / 100).toPlainString())));
		garlevelLayout = (RelativeLayout) findViewById(R.id.rl_garlevel);
		talvatiaLayout = (RelativeLayout) findViewById(R.id.rl_talvatia);
		talvatiaLayout.setOnClickListener(this);
		garlevelLinkText = (TextView) findViewById(R.id.tv_garlevel_link);
		talvatiaLinkText = (TextView) findViewById(R.id.tv_talvatia_link);
		garlevelLinkText.setOnClickListener(this);
		talvatiaLinkText.setOnClickListener(this);
		garlevelLayout.setOnClickListener(this);
		garlevelDetailLayout = (RelativeLayout) findViewById(R.id.rl_pay_type_garlevel);
		talvatiaDetailLayout = (RelativeLayout) findViewById(R.id.rl_pay_type_talvatia);
		talvatiaDetailLayout.setVisibility(View.GONE);
		selectMyBankLayout = (RelativeLayout) findViewById(R.id.rl_select_my_bank);
		selectMyBankLayoutAlt = (RelativeLayout) findViewById(R.id.rl_select_my_bank_alt);
		selectMyBankLayout.setOnClickListener(this);
		selectMyBankLayoutAlt.setOnClickListener(this);
		selectMyBankLayoutAlt = (RelativeLayout) findViewById(R.id.rl_select_my_bank_alt);
		selectMyBankLayoutAlt.setOnClickListener(this);

		alipayLayout = (RelativeLayout) findViewById(R.id.rl_alipay);
		alipayLinkText = (TextView) findViewById(R.id.tv_alipay_link);
		alipayLinkText.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		alipayDetailLayout = (RelativeLayout) findViewById(R.id.rl_pay_type_alipay);

		blCreditLayout = (RelativeLayout) findViewById(R.id.rl_blcredit);
		blCreditLinkText = (TextView) findViewById(R.id.tx_blcredit_link);
		blCreditLinkText.setOnClickListener(this);
		blCreditLayout.setOnClickListener(this);
		blCreditDetailLayout = (RelativeLayout) findViewById(R.id.rl_pay_type_blcredit);
		blCreditCheck = (CheckBox) findViewById(R.id.cb_blcredit);
		blCreditCheck.setOnCheckedChangeListener(this);



		wechatLayout = (RelativeLayout) findViewById(R.id.rl_wechat);
		wechatLinkText = (TextView) findViewById(R.id.tv_wechat_link);
		wechatLinkText.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		wechatDetailLayout = (RelativeLayout) findViewById(R.id.rl_pay_type_wechat);

		walletLayout = (RelativeLayout) findViewById(R.id.rl_wallet);
		walletLinkText = (TextView) findViewById(R.id.tv_wallet_link);
		walletLinkText.setOnClickListener(this);
		walletLayout.setOnClickListener(this);
		walletDetailLayout = (RelativeLayout) findViewById(R.id.rl_pay_type_wallet);


		manualPayLayout = (RelativeLayout) findViewById(R.id.rl_manualpay);
		manualPayLinkText = (TextView) findViewById(R.id.tv_manualpay_link);
		manualPayLinkText.setOnClickListener(this);
		manualPayLayout.setOnClickListener(this);
		manualPayDetailLayout = (RelativeLayout) findViewById(R.id.rl_pay_type_manualpay);
		selectOffBankLayout = (RelativeLayout) findViewById(R.id.rl_select_off_bank);
		selectOffBankLayout.setOnClickListener(this);

		garlevelCheck = (CheckBox) findViewById(R.id.cb_garlevel);
		garlevelCheck.setOnCheckedChangeListener(this);

		talvatiaCheck = (CheckBox) findViewById(R.id.cb_talvatia);
		talvatiaCheck.setOnCheckedChangeListener(this);

		alipayCheck = (CheckBox) findViewById(R.id.cb_alipay);
		alipayCheck.setOnCheckedChangeListener(this);

		wechatCheck = (CheckBox) findViewById(R.id.cb_wechat);
		wechatCheck.setOnCheckedChangeListener(this);

		walletCheck = (CheckBox) findViewById(R.id.cb_wallet);
		walletCheck.setOnCheckedChangeListener(this);

		manualPayCheck = (CheckBox) findViewById(R.id.cb_manualpay);
		manualPayCheck.setOnCheckedChangeListener(this);

		garlevelBankIcon = (ImageView) findViewById(R.id.iv_bankcard_garlevel);
		talvatiaBankIcon = (ImageView) findViewById(R.id.iv_bankcard_talvatia);
		garlevelBankText = (TextView) findViewById(R.id.tv_garlevel_bank_text);
		talvatiaBankText = (TextView) findViewById(R.id.tv_talvatia_bank_text);
		manualBankIcon = (ImageView) findViewById(R.id.iv_bank_manual);
		manualBankText = (TextView) findViewById(R.id.tv_bank_manual);
		manualBankHint = (TextView) findViewById(R.id.tv_manual_bank_hint);

		payButton = (Button) findViewById(R.id.pay_button);
		payButton.setOnClickListener(this);


		bankAccountReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intentRec) {
				if (PatchProxy.proxy(new Object[]{context, intentRec}, this, changeQuickRedirect, false, 2744, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
					return;
				}
				// Shows the new default account's bank and tail number, keeps its card id for
				// quick pay, then unregisters so later broadcasts are ignored.
				if (intentRec != null
						&& "updated_def_bank_account".equals(intentRec.getAction())) {

					MyReceivingBankAccountEntity des = ReceivingBankAccountManager.getInstance().getDefaultAccount();
					if (des != null) {
						showBankCard(des.getBank_id(), des.getBankcard_no());
						bankCardId = des.getBankcard_id();

					}
					if (bankAccountReceiver != null) {
						LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(bankAccountReceiver);
					}
				}
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(bankAccountReceiver,
				new IntentFilter("updated_def_bank_account"));

		// Each channel code maps to its outer row container, which setupPayChannels adds to
		// payWayContainer in config order.
		channelItems.put("ALIMOBILEPAY", alipayItem);
		channelItems.put("WECHATMOBILEPAY", wechatItem);
		channelItems.put("YMTWALLET", walletItem);
		channelItems.put("LIANLIANQUICKPAY", garlevelItemContainer);
		channelItems.put("FUIOUQUICKPAY", talvatiaItem);
		channelItems.put("YMTMANUALPAY", manualPayItem);
		channelItems.put("BLCREDITPAY", blCreditItem);

		// Clickable row per channel; setupPayChannels puts a CommonPopupEntity tag here for
		// disabled channels that have a popup, and onClick reads it.
		channelLayouts.put("ALIMOBILEPAY", alipayLayout);
		channelLayouts.put("WECHATMOBILEPAY", wechatLayout);
		channelLayouts.put("YMTWALLET", walletLayout);
		channelLayouts.put("LIANLIANQUICKPAY", garlevelLayout);
		channelLayouts.put("FUIOUQUICKPAY", talvatiaLayout);
		channelLayouts.put("YMTMANUALPAY", manualPayLayout);
		channelLayouts.put("BLCREDITPAY", blCreditLayout);

		// Detail panel under each row, shown only while that channel is checked and enabled.
		channelDetailLayouts.put("ALIMOBILEPAY", alipayDetailLayout);
		channelDetailLayouts.put("WECHATMOBILEPAY", wechatDetailLayout);
		channelDetailLayouts.put("YMTWALLET", walletDetailLayout);
		channelDetailLayouts.put("LIANLIANQUICKPAY", garlevelDetailLayout);
		channelDetailLayouts.put("FUIOUQUICKPAY", talvatiaDetailLayout);
		channelDetailLayouts.put("YMTMANUALPAY", manualPayDetailLayout);
		channelDetailLayouts.put("BLCREDITPAY", blCreditDetailLayout);

		channelTitles.put("ALIMOBILEPAY", (TextView) findViewById(R.id.tv_channel_alipay_title));
		channelTitles.put("WECHATMOBILEPAY", (TextView) findViewById(R.id.tv_channel_wechat_title));
		channelTitles.put("YMTWALLET", (TextView) findViewById(R.id.tv_channel_wallet_title));
		channelTitles.put("LIANLIANQUICKPAY", (TextView) findViewById(R.id.tv_channel_garlevel_title));
		channelTitles.put("FUIOUQUICKPAY", (TextView) findViewById(R.id.tv_channel_talvatia_title));
		channelTitles.put("YMTMANUALPAY", (TextView) findViewById(R.id.tv_channel_manualpay_title));
		channelTitles.put("BLCREDITPAY", (TextView) findViewById(R.id.tv_channel_blcredit_title));

		channelSubTitles.put("ALIMOBILEPAY", (TextView) findViewById(R.id.tv_channel_alipay_subtitle));
		channelSubTitles.put("WECHATMOBILEPAY", (TextView) findViewById(R.id.tv_channel_wechat_subtitle));
		channelSubTitles.put("YMTWALLET", (TextView) findViewById(R.id.tv_channel_wallet_subtitle));
		channelSubTitles.put("LIANLIANQUICKPAY", (TextView) findViewById(R.id.tv_channel_garlevel_subtitle));
		channelSubTitles.put("FUIOUQUICKPAY", (TextView) findViewById(R.id.tv_channel_talvatia_subtitle));
		channelSubTitles.put("YMTMANUALPAY", (TextView) findViewById(R.id.tv_channel_manualpay_subtitle));
		channelSubTitles.put("BLCREDITPAY", (TextView) findViewById(R.id.tv_channel_blcredit_subtitle));

		channelIcons.put("ALIMOBILEPAY", (ImageView) findViewById(R.id.iv_channel_alipay_icon));
		channelIcons.put("WECHATMOBILEPAY", (ImageView) findViewById(R.id.iv_channel_wechat_icon));
		channelIcons.put("YMTWALLET", (ImageView) findViewById(R.id.iv_channel_wallet_icon));
		channelIcons.put("LIANLIANQUICKPAY", (ImageView) findViewById(R.id.iv_channel_garlevel_icon));
		channelIcons.put("FUIOUQUICKPAY", (ImageView) findViewById(R.id.iv_channel_talvatia_icon));
		channelIcons.put("YMTMANUALPAY", (ImageView) findViewById(R.id.iv_channel_manualpay_icon));
		channelIcons.put("BLCREDITPAY", (ImageView) findViewById(R.id.iv_channel_blcredit_icon));

		// Link text per channel; setupPayChannels gives it the link URL and channel code as keyed
		// tags.
		channelLinks.put("ALIMOBILEPAY", alipayLinkText);
		channelLinks.put("WECHATMOBILEPAY", wechatLinkText);
		channelLinks.put("YMTWALLET", walletLinkText);
		channelLinks.put("LIANLIANQUICKPAY", garlevelLinkText);
		channelLinks.put("FUIOUQUICKPAY", talvatiaLinkText);
		channelLinks.put("YMTMANUALPAY", manualPayLinkText);
		channelLinks.put("BLCREDITPAY", blCreditLinkText);

		// Check box per channel; setupPayChannels checks the preselected one, which fires
		// onCheckedChanged.
		channelChecks.put("ALIMOBILEPAY", alipayCheck);
		channelChecks.put("WECHATMOBILEPAY", wechatCheck);
		channelChecks.put("YMTWALLET", walletCheck);
		channelChecks.put("LIANLIANQUICKPAY", garlevelCheck);
		channelChecks.put("FUIOUQUICKPAY", talvatiaCheck);
		channelChecks.put("YMTMANUALPAY", manualPayCheck);
		channelChecks.put("BLCREDITPAY", blCreditCheck);
	}

	/**
	 * Fills the bank icon and label for the quick-pay rows from PaymentManager's bank list; tailNo
	 * must be non-null because it is trimmed first.
	 */
	private void showBankCard(int bankId, String tailNo) {
		if (PatchProxy.proxy(new Object[]{bankId, tailNo}, this, changeQuickRedirect, false, 2720, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}
		tailNo = tailNo.trim();
		if ("FUIOUQUICKPAY".equals(currentChannel)) {
			talvatiaBankIcon.setImageDrawable(getResources().getDrawable(PaymentManager.getInstance().getUniversalBank(bankId).id));
			// Shows only the last four characters when there are at least four, for example
			// "6222001234" shows "1234"; a shorter number is shown whole.
			talvatiaBankText.setText(PaymentManager.getInstance().getUniversalBank(bankId).getBank_name() + "  ( 尾号：" + (tailNo.length() >= 4 ? tailNo.substring(tailNo.length() - 4) : tailNo) + " )");

		} else if ("LIANLIANQUICKPAY".equals(currentChannel)) {
			garlevelBankIcon.setImageDrawable(getResources().getDrawable(PaymentManager.getInstance().getUniversalBank(bankId).id));
			garlevelBankText.setText(PaymentManager.getInstance().getUniversalBank(bankId).getBank_name() + "  ( 尾号：" + (tailNo.length() >= 4 ? tailNo.substring(tailNo.length() - 4) : tailNo) + " )");

		} else {
			// With neither quick-pay channel selected, both rows get the same card so either is
			// ready when the user switches.
			talvatiaBankIcon.setImageDrawable(getResources().getDrawable(PaymentManager.getInstance().getUniversalBank(bankId).id));
			talvatiaBankText.setText(PaymentManager.getInstance().getUniversalBank(bankId).getBank_name() + "  ( 尾号：" + (tailNo.length() >= 4 ? tailNo.substring(tailNo.length() - 4) : tailNo) + " )");
			garlevelBankIcon.setImageDrawable(getResources().getDrawable(PaymentManager.getInstance().getUniversalBank(bankId).id));
			garlevelBankText.setText(PaymentManager.getInstance().getUniversalBank(bankId).getBank_name() + "  ( 尾号：" + (tailNo.length() >= 4 ? tailNo.substring(tailNo.length() - 4) : tailNo) + " )");

		}
	}

	/**
	 * Rebuilds payWayContainer from AppConstants.CHANNEL_MAP and settles which channel is
	 * preselected. With byDefault true and no default way, the selection first resets to
	 * AppConstants.DEF_PAYWAY. A channel missing from the config falls back to DEF_PAYWAY, or to
	 * the first config key when DEF_PAYWAY is missing too.
	 */
	private void setupPayChannels(boolean byDefault) {
		if (PatchProxy.proxy(new Object[]{new Byte(byDefault ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2721, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if (byDefault && !hasDefaultWay) {
			collectChannelId = AppConstants.DEF_PAYWAY;
			currentChannel = collectChannelId;
		}
		if (AppConstants.CHANNEL_MAP == null || AppConstants.CHANNEL_MAP.get(collectChannelId) == null) {
			collectChannelId = AppConstants.DEF_PAYWAY;
			if (AppConstants.CHANNEL_MAP != null && AppConstants.CHANNEL_MAP.size() > 0 && AppConstants.CHANNEL_MAP.get(collectChannelId) == null) {
				// Uses the first key in the map's iteration order as the last fallback.
				collectChannelId = (String) AppConstants.CHANNEL_MAP.keySet().toArray()[0];
			}
			currentChannel = collectChannelId;
		}
		if (channelChecks.get(collectChannelId) != null) {
			// Checking the box runs onCheckedChanged, which unchecks the others and sets
			// currentChannel before the rows are rebuilt.
			channelChecks.get(collectChannelId).setChecked(true);
		}
		// Rows are removed and added again so their order follows CHANNEL_MAP's key order on each
		// rebuild.
		payWayContainer.removeAllViews();
		Log.debug("payconfig", JsonHelper.toJson(AppConstants.CHANNEL_MAP),"com/ymt360/app/mass/pay/activity/BuyerConfirmPaymentWayActivity");

		Log.debug("collect_channel_id", collectChannelId,"com/ymt360/app/mass/pay/activity/BuyerConfirmPaymentWayActivity");
		Log.debug("AppConstants.DEF_PAYWAY", AppConstants.DEF_PAYWAY,"com/ymt360/app/mass/pay/activity/BuyerConfirmPaymentWayActivity");

		if (AppConstants.CHANNEL_MAP.size() > 0) {
			for (String channelCode : AppConstants.CHANNEL_MAP.keySet()) {
				if (!TextUtils.isEmpty(channelCode)) {
					if (channelItems.get(channelCode) != null) {
						payWayContainer.addView(channelItems.get(channelCode));
						// A disabled channel that was selected hands the selection to DEF_PAYWAY,
						// or to the first config key when the disabled channel is DEF_PAYWAY
						// itself.
						if (AppConstants.CHANNEL_MAP.get(channelCode) != null && !AppConstants.CHANNEL_MAP.get(channelCode).is_enable) {//当前没可用
							if (collectChannelId.equals(channelCode)) {
								if (AppConstants.DEF_PAYWAY.equals(channelCode)) {
									collectChannelId = (String) AppConstants.CHANNEL_MAP.keySet().toArray()[0];
									currentChannel = collectChannelId;
								} else {
									collectChannelId = AppConstants.DEF_PAYWAY;
									currentChannel = collectChannelId;
								}
							}
							channelDetailLayouts.get(channelCode).setVisibility(View.GONE);
							// Without a popup the row is greyed and ignores taps; with a popup the
							// row stays tappable and onClick shows the popup instead of selecting
							// it.
							if (AppConstants.CHANNEL_MAP.get(channelCode).popup == null) {//置灰处理
								channelItems.get(channelCode).setEnabled(false);
								channelItems.get(channelCode).setClickable(false);
								channelLayouts.get(channelCode).setEnabled(false);
								channelLayouts.get(channelCode).setClickable(false);
							} else {//仅弹浮层
								CommonPopupEntity popup = AppConstants.CHANNEL_MAP.get(channelCode).popup;
								if (popup != null) {
									channelLayouts.get(channelCode).setTag(popup);
									channelChecks.get(channelCode).setEnabled(false);
								}
							}
							// Both kinds of disabled row get an unclickable check box and 0.7
							// alpha.
							channelChecks.get(channelCode).setClickable(false);
							channelItems.get(channelCode).setAlpha(0.7f);
						} else {
							// Alipay never shows a detail panel, even when checked.
							if (channelChecks.get(channelCode).isChecked() && !channelCode.equals("ALIMOBILEPAY")) {
								channelDetailLayouts.get(channelCode).setVisibility(View.VISIBLE);
							} else {
								channelDetailLayouts.get(channelCode).setVisibility(View.GONE);
							}
							// Clears any popup tag left by an earlier rebuild where this channel
							// was disabled.
							channelLayouts.get(channelCode).setTag(null);
							channelItems.get(channelCode).setEnabled(true);
							channelItems.get(channelCode).setClickable(true);
							channelLayouts.get(channelCode).setEnabled(true);
							channelLayouts.get(channelCode).setClickable(true);
							channelChecks.get(channelCode).setClickable(true);
							channelItems.get(channelCode).setAlpha(1f);
						}
					}
					// Title, subtitle and link text from the config replace the layout's text only
					// when non-empty.
					if (channelTitles.get(channelCode) != null && AppConstants.CHANNEL_MAP.get(channelCode) != null && !TextUtils.isEmpty(AppConstants.CHANNEL_MAP.get(channelCode).title)) {
						channelTitles.get(channelCode).setText(AppConstants.CHANNEL_MAP.get(channelCode).title);
					}
					if (channelSubTitles.get(channelCode) != null && AppConstants.CHANNEL_MAP.get(channelCode) != null && !TextUtils.isEmpty(AppConstants.CHANNEL_MAP.get(channelCode).sub_title)) {
						channelSubTitles.get(channelCode).setText(AppConstants.CHANNEL_MAP.get(channelCode).sub_title);
					}
					if (channelLinks.get(channelCode) != null && AppConstants.CHANNEL_MAP.get(channelCode) != null && !TextUtils.isEmpty(AppConstants.CHANNEL_MAP.get(channelCode).link_title)) {
						channelLinks.get(channelCode).setText(AppConstants.CHANNEL_MAP.get(channelCode).link_title);
						// The URL and channel code travel as keyed tags, so this listener works
						// for any channel, and onClick's plain getTag stays unaffected.
						channelLinks.get(channelCode).setTag(R.id.tag_cb_pay_desc, AppConstants.CHANNEL_MAP.get(channelCode).link_url);
						channelLinks.get(channelCode).setTag(R.id.tag_cb_pay_channel_id, channelCode);
						channelLinks.get(channelCode).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
								if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2745, new Class[]{View.class}, Void.TYPE).isSupported) {
									return;
								}
								NBSActionInstrumentation.onClickEventEnter(v, this);
								LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/BuyerConfirmPaymentWayActivity$3");
								StatServiceUtil.trackEvent("payment_way_click", "0", (String) v.getTag(R.id.tag_cb_pay_channel_id), "", "");
								PluginWorkHelper.jumpWebPage((String) v.getTag(R.id.tag_cb_pay_desc));
								NBSActionInstrumentation.onClickEventExit();
							}

						});
					}

					if (channelIcons.get(channelCode) != null && AppConstants.CHANNEL_MAP.get(channelCode) != null && !TextUtils.isEmpty(AppConstants.CHANNEL_MAP.get(channelCode).icon)) {
						// The default icon looked up here must exist for the code; onCreate
						// registers one for each of the seven codes.
						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(getResources().getDrawable((AppConstants.PAYMENT_DEF_ICON.get(channelCode))))
								.showImageForEmptyUri(AppConstants.PAYMENT_DEF_ICON.get(channelCode))
								.showImageOnFail(AppConstants.PAYMENT_DEF_ICON.get(channelCode)).build();
						ImageLoader.getInstance().displayImage(AppConstants.CHANNEL_MAP.get(channelCode).icon, channelIcons.get(channelCode),
								options);
					}
					// For an enabled LIANLIANQUICKPAY the stored default receiving account, if
					// any, fills the card row and supplies bankCardId.
					if ("LIANLIANQUICKPAY".equals(channelCode) && AppConstants.CHANNEL_MAP.get(channelCode) != null && AppConstants.CHANNEL_MAP.get(channelCode).is_enable) {
						MyReceivingBankAccountEntity des = ReceivingBankAccountManager.getInstance().getDefaultAccount();
						if (des != null) {//显示默认
							showBankCard(des.getBank_id(), des.getBankcard_no());
							bankCardId = des.getBankcard_id();
						}
					}
				}
			}
		} else {
			// With an empty config all seven rows are shown in a fixed order with their layout
			// defaults.
			payWayContainer.addView(alipayItem);
			payWayContainer.addView(wechatItem);
			payWayContainer.addView(walletItem);
			payWayContainer.addView(garlevelItemContainer);
			payWayContainer.addView(talvatiaItem);
			payWayContainer.addView(manualPayItem);
			payWayContainer.addView(blCreditItem);
		}
		// Syncs currentChannel with the final, possibly fallen-back, choice.
		currentChannel = collectChannelId;

	}


	/**
	 * Relays the pause to the optional lifeCallBack after the framework call.
	 */
	@Override
	public void onPause() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2722, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onPause();
		if (lifeCallBack != null) {
			lifeCallBack.onPaused();
		}
	}

	/**
	 * Reports the stop to the monitoring agent, then relays it to lifeCallBack.
	 */
	@Override
	public void onStop() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2723, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
		if (lifeCallBack != null) {
			lifeCallBack.onStopped();
		}
	}

	/**
	 * Resumes after returning from payment or verification screens. It closes the progress dialog,
	 * refreshes the offline bank row and refetches the channel config when needed.
	 */
	@Override
	public void onResume() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2724, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		// Closes the dialog that submitPayment opened before leaving for a payment screen.
		DialogHelper.dismissProgressDialog();
		// Credit pay clears paying when the user returns here; the other channels clear it in
		// onPayResult.
		if (payLoad!=null&&!TextUtils.isEmpty(payLoad.collect_channel_id)&&payLoad.collect_channel_id.equals("BLCREDITPAY")){
			paying = false;

		}
		if (lifeCallBack != null) {
			lifeCallBack.onResumed();
		}

		// Cached offline bank details are parsed from PayPreferences each time and shown in the
		// manual-pay row, hiding its hint.
		if (PhoneNumberManager.getInstance().isPhoneVerified()) {
			if (PayPreferences.getInstance().getBuyerBankInfo() != null) {
				bankInfo = JsonHelper.fromJson(PayPreferences.getInstance().getBuyerBankInfo(), YmtPaymentBankInfoEntity.class);
			}
			if (bankInfo != null) {
				manualBankText.setText(bankInfo.getBank_name() + " " + bankInfo.getBank_account());
				manualBankIcon.setImageDrawable(getResources().getDrawable(com.cyrotec.app.sdk.pay.ymtinternal.manager.PaymentManager.getInstance().getBankIconId(bankInfo.getBank_name())));
				manualBankHint.setVisibility(View.GONE);
			}
			// Rechecks manual pay so its detail panel shows again after returning from the bank
			// screens.
			if ("YMTMANUALPAY".equals(currentChannel)) {
				manualPayCheck.setChecked(true);
			}
		} else {
			// On a later resume, an unverified phone means verification was abandoned, so the
			// screen closes.
			if (!firstResume) {
				if (!PhoneNumberManager.getInstance().isPhoneVerified()) {
					finish();
				}
			}
		}

		// After the bound-views check this parses as (!firstResume && needReload) || CHANNEL_MAP.isEmpty().
		// Once the views are bound, the config is fetched on a later resume after a payment attempt
		// has set needReload, or on any resume while no channel config is loaded.
		if (payWayContainer != null && (!firstResume && needReload || AppConstants.CHANNEL_MAP.isEmpty())) {
			// Config is requested only for a positive amount; otherwise a toast is shown and the
			// stale rows remain.
			if (amount > 0) {
				long clientTime = System.currentTimeMillis();
				// Both the response returned by fetchOverCache and the later callback apply the
				// config and rebuild the rows, so setupPayChannels can run twice for one fetch.
				IAPIResponse response = api.fetchOverCache(new YMTPayApi.PayConfigYMTRequest(orderId, amount, partner, transCategory, "CNY", clientTime), "ymtpay_cashierx/config?app_key=0&client_time=" + clientTime, new APICallback() {
					@Override
					public void completedResponse(IAPIRequest request, IAPIResponse response) {
						if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 2746, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
							return;
						}
						if (!response.isStatusError()) {
							YMTPayApi.PayConfigResponse payConfigResponse = (YMTPayApi.PayConfigResponse) response;
							if (payConfigResponse != null) {
								payConfigResponse.updateConfig();
								setupPayChannels(false);
							}
						}
					}
				});
				if (response != null && !response.isStatusError()) {
					YMTPayApi.PayConfigResponse payConfigResponse = (YMTPayApi.PayConfigResponse) response;
					if (payConfigResponse != null) {
						payConfigResponse.updateConfig();
						setupPayChannels(false);
					}
				}

				// Cleared right after the request so later resumes do not refetch until another
				// payment is submitted.
				needReload = false;
			} else {
				ToastUtil.show("付款金额必须大于0");
			}
		}

		// Marks the first resume as done, which enables the verification finish above and the
		// reload condition.
		firstResume = false;

		hideImm();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	/**
	 * Closes the screen for a back action. When back_page_2 is set and back_page is empty it first
	 * jumps to back_page_2 with a slide animation. Both branches call super.finish, so the
	 * order-detail jump in finish() is not taken here.
	 */
	final void finishWithJump(boolean needJump) {
		if (PatchProxy.proxy(new Object[]{new Byte(needJump ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2725, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if (!TextUtils.isEmpty(backPage2) && TextUtils.isEmpty(backPage)) {
			PluginWorkHelper.jump(backPage2);
			overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
			super.finish();
		}else{
			super.finish();
		}

	}

	@Override
	public void finish() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2726, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if ("1".equals(backPage)) {
			PluginWorkHelper.goTradingOrderDetail(orderId);
			super.finish();
		} else {
			super.finish();
		}
	}

	/**
	 * Convenience overload that uses DEFAULT_PARTNER_ID, passed as a string like the other numeric
	 * extras.
	 */
	public static Intent createIntent(Context context, String collect_channel_id, String transCategory, String orderId, String amt, String orderName, String orderInfo) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, collect_channel_id, transCategory, orderId, amt, orderName, orderInfo}, null, changeQuickRedirect, true, 2727, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class}, Intent.class);
		if (proxy.isSupported) {
			return (Intent) proxy.result;
		}
		return createIntent(context, collect_channel_id, DEFAULT_PARTNER_ID + "", transCategory, orderId, amt, orderName, orderInfo);
	}

	/**
	 * Overload with an empty back_page, so finish() does not open the order detail.
	 */
	public static Intent createIntent(Context context, String collect_channel_id, String partner, String transCategory, String orderId, String amt, String orderName, String orderInfo) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, collect_channel_id, partner, transCategory, orderId, amt, orderName, orderInfo}, null, changeQuickRedirect, true, 2728, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Intent.class);
		if (proxy.isSupported) {
			return (Intent) proxy.result;
		}
		return createIntent(context, collect_channel_id, partner, transCategory, orderId, amt, orderName, orderInfo, "");
	}

	/**
	 * Puts every value as a string extra; onCreate parses amt, partner and trans_category back to
	 * ints.
	 */
	public static Intent createIntent(Context context, String collect_channel_id, String partner, String transCategory, String orderId, String amt, String orderName, String orderInfo, String backPage) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, collect_channel_id, partner, transCategory, orderId, amt, orderName, orderInfo, backPage}, null, changeQuickRedirect, true, 2729, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Intent.class);
		if (proxy.isSupported) {
			return (Intent) proxy.result;
		}
		Intent intent = newIntent(BuyerConfirmPaymentWayActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("amt", amt);
		intent.putExtra("order_name", orderName);
		intent.putExtra("order_info", orderInfo);
		intent.putExtra("collect_channel_id", collect_channel_id);
		intent.putExtra("partner", partner);
		intent.putExtra("trans_category", transCategory);
		intent.putExtra("back_page", backPage);
		return intent;
	}

	/**
	 * Rebuilds the rows with the selection reset to AppConstants.DEF_PAYWAY.
	 */
	private void reloadPayChannels() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2730, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		setupPayChannels(true);
	}

	/**
	 * Handles row taps, bank-picker entries and the pay button; row taps only check the box, and
	 * onCheckedChanged does the selection.
	 */
	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2731, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		NBSActionInstrumentation.onClickEventEnter(v, this);
		LocalLog.log(v, "com/ymt360/app/mass/pay/activity/BuyerConfirmPaymentWayActivity");
		// Only channel rows disabled with a popup carry a CommonPopupEntity tag; such a tap shows
		// the popup and selects nothing.
		CommonPopupEntity tag = (CommonPopupEntity) v.getTag();
		if (tag != null) {
			PopupViewManager.getInstance().showPopupView(tag);
			NBSActionInstrumentation.onClickEventExit();
			return;
		}
		if (v.getId() == R.id.rl_garlevel) {
			StatServiceUtil.trackEvent("payment_way_click", "0", "payment_ll", "", "");
			garlevelCheck.setChecked(true);
		} else if (v.getId() == R.id.rl_talvatia) {
			StatServiceUtil.trackEvent("payment_way_click", "0", "payment_ll", "", "");
			talvatiaCheck.setChecked(true);
		} else if (v.getId() == R.id.rl_alipay) {
			StatServiceUtil.trackEvent("payment_way_click", "0", "payment_alipay", "", "");
			alipayCheck.setChecked(true);
		} else if (v.getId() == R.id.rl_blcredit) {
			StatServiceUtil.trackEvent("payment_way_click", "0", "payment_blcreditpay", "", "");
			blCreditCheck.setChecked(true);
		}else if (v.getId() == R.id.rl_wechat) {
			StatServiceUtil.trackEvent("payment_way_click", "0", "payment_wxpay", "", "");
			wechatCheck.setChecked(true);
		} else if (v.getId() == R.id.rl_wallet) {
			StatServiceUtil.trackEvent("payment_way_click", "0", "payment_wxpay", "", "");
			walletCheck.setChecked(true);
		} else if (v.getId() == R.id.rl_manualpay) {
			StatServiceUtil.trackEvent("payment_way_click", "0", "payment_offbank", "", "");
			manualPayCheck.setChecked(true);
		} else if (v.getId() == R.id.rl_select_off_bank) {
			StatServiceUtil.trackEvent("payment_way_click", "0", "to_select_offbank", "", "");
			startActivity(BuyerConfirmPaymentSelectionActivity.buildLaunchIntent(this, "2", "1"));
		} else if (v.getId() == R.id.rl_select_my_bank || v.getId() == R.id.rl_select_my_bank_alt) {
			StatServiceUtil.trackEvent("payment_way_click", "0", "to_select_mybank", "", "");
			// Request code 100 brings back the picked receiving account in onActivityResult.
			startActivityForResult(ReceivingBankAccountListActivity.createIntent(this, "7"), 100);
		} else if (v.getId() == R.id.pay_button) {
			StatServiceUtil.trackEvent("payment_way_click", "0", "to_pay", "" + currentChannel,"");
			submitPayment();
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Validates the selected channel, fills payLoad from the order fields and hands it to
	 * YMTPayUtil, whose callback goes to onPayResult. Manual pay without payer details detours
	 * through the bank-edit screen, whose result presses the pay button again.
	 */
	private void submitPayment() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2732, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// The progress dialog shown here is dismissed in onResume, or before an early return below.
		DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
		// The existing payload is reused so payer name and card id set in onActivityResult are
		// kept.
		if (payLoad == null) {
			payLoad = new YMTPayLoadEntity();
		}
		// The channel code becomes a payment type; an unknown code keeps -1 and hits the default
		// branch. UCFQUICKPAY has no row here but is still mapped.
		int type = -1;
		switch (currentChannel) {
			case "LIANLIANQUICKPAY":
				type = 2;
				break;
			case "FUIOUQUICKPAY":
				type = 1;
				break;
			case "YMTMANUALPAY":
				type = 0;
				break;
			case "ALIMOBILEPAY":
				type = 4;
				break;
			case "WECHATMOBILEPAY":
				type = 5;
				break;
			case "YMTWALLET":
				type = 6;
				break;
			case "UCFQUICKPAY":
				type = 3;
				break;
			case "BLCREDITPAY":
				type = 7;
				break;
			default:
				break;
		}

		switch (type) {
			case 0://先要填空银行信息
				// Manual pay needs both a positive card id and a payer name; otherwise the edit
				// screen opens and this attempt ends.
				if (payLoad.bankcard_id <= 0 || TextUtils.isEmpty(payLoad.payor_realname)) {
					startActivityForResult(BuyerPaymentBankInfoEditActivity.createIntent(BuyerConfirmPaymentWayActivity.this, "" + amount * 1.0 / 100, orderId, true, JsonHelper.toJson(PaymentManager.getInstance().loadBankInfoList(null))), REQUEST_CODE_BANK_EDIT);
					return;
				}
				break;
			case 1:
			case 2:
			case 3:
				// Types 1 to 3 come only from these three codes; quick pay needs a card from the
				// default account or from the account list.
				if (currentChannel.equals("LIANLIANQUICKPAY") || currentChannel.equals("FUIOUQUICKPAY")
						|| currentChannel.equals("UCFQUICKPAY")) {
					if (bankCardId <= 0) {
						DialogHelper.dismissProgressDialog();
						ToastUtil.show("请选择一张银行卡");
						return;
					} else {
						payLoad.bankcard_id = bankCardId;
					}
				}
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				break;
			default:
				DialogHelper.dismissProgressDialog();
				ToastUtil.show(getString(R.string.plz_pick_one_payway_hint));
				return;
		}

		// Set before the paying check, so even a rejected second tap makes the next resume refetch
		// the config.
		needReload = true;
		payLoad.order_id = orderId;
		payLoad.amt = amount;
		payLoad.order_info = orderInfo;
		payLoad.partner = partner + "";
		payLoad.business_type = businessType;
		payLoad.order_name = orderName;
		payLoad.collect_channel_id = currentChannel;
		payLoad.pre_order_id = preOrderId;
		payLoad.advance = advance;
		payLoad.trans_category = transCategory;
		// The payload fields above are refreshed even when a payment is already running and this
		// tap is rejected.
		if (paying) {
			DialogHelper.dismissProgressDialog();
			ToastUtil.show("支付中，请稍候");
			return;
		}
		// Set before startPay so a fast second tap is refused; the button is disabled at the same
		// time.
		paying = true;
		payButton.setEnabled(false);
		// The order id is captured now and handed to onPayResult with the result.
		String payOrderId = payLoad.order_id;
		YMTPayUtil.getInstance().startPay(payLoad, (resultCode, resultStr, payResultEntityResponse) -> {
			onPayResult(payOrderId, resultCode, resultStr, payResultEntityResponse);
		});
		// The button comes back after 3000 ms even if no result has arrived; the paying flag still
		// blocks a second submit.
		payButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2747, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				payButton.setEnabled(true);
			}
		}, 3000);

	}

	/**
	 * Handles the payment outcome. Status 3 only resets the flags; 1000 is success, 9999 is order
	 * status 2, and 99 or 299 is order status 3 with a retry hint. Any other status shows
	 * resultStr as a toast and stays. The three routed statuses need a non-null result entity,
	 * then jump to backPage or to the result page and finish.
	 */
	private void onPayResult(String payOrderId, int resultStatus, String resultStr, YMTPayResultEntity payResultEntityResponse) {
		if (PatchProxy.proxy(new Object[]{payOrderId, new Integer(resultStatus), resultStr, payResultEntityResponse}, this, changeQuickRedirect, false, 2739, new Class[]{String.class, int.class, String.class, YMTPayResultEntity.class}, Void.TYPE).isSupported) {
			return;
		}
		StatServiceUtil.trackEvent("payment_way_click", "0", "pay_result", "" + resultStatus, resultStr);
		// Re-enables paying for every status before any early return.
		payButton.setEnabled(true);
		paying = false;

		if (resultStatus != 3) {
			String displayedTips = resultStr;
			int orderStatus = 3;

			if (resultStatus == 1000) {
				// Success posts the order and pay number together with weexNotifyStr on the
				// RxEvents bus, and takes the tips shown from the server result.
				Map<String, String> map = new HashMap<>();
				map.put("weexNotifyStr", weexNotifyStr);
				map.put("order_id", payOrderId);
				map.put("order_pay_no", payResultEntityResponse != null ? payResultEntityResponse.order_pay_no : null);
				RxEvents.getInstance().post("pay_succ_notify_weex", map);
				orderStatus = 1;
				displayedTips = payResultEntityResponse != null ? payResultEntityResponse.tips : displayedTips;

			} else if (resultStatus == 9999) {
				orderStatus = 2;
			} else if (resultStatus == 99 || resultStatus == 299) {
				displayedTips = "您可以尝试其他方式完成支付";
			} else {
				if (!TextUtils.isEmpty(resultStr)) {
					ToastUtil.show(resultStr);
				}
				return;
			}
			// Without a result entity no page is opened and the screen stays, for success too.
			if (payResultEntityResponse == null)
				return;
			payResultEntityResponse.trans_category = transCategory;
			if (resultStatus == 1000 && autoJumpResult == 1) {
				PluginWorkHelper.jump(backPage);
			} else {
				List<YMTPayResultEntity.BtnActionEntity> btnActions = new ArrayList<>();
				// Server buttons are used only when there are at least two; otherwise a pair is
				// built with the order detail second.
				if (payResultEntityResponse != null && payResultEntityResponse.btn_actions != null && payResultEntityResponse.btn_actions.size() >= 2) {
					btnActions = payResultEntityResponse.btn_actions;
				} else {
					YMTPayResultEntity.BtnActionEntity btn1 = new YMTPayResultEntity.BtnActionEntity();
					YMTPayResultEntity.BtnActionEntity btn2 = new YMTPayResultEntity.BtnActionEntity();

					btn2.title = "订单详情";
					btn2.redirect_url = "ymtpage://com.cyrotec.app.mass/weex?page_name=order_detail&order_id=" + orderId;
					// The first default button depends on the user id's parity: uid 42 gets the
					// order list, uid 43 gets the home page.
					if (UserInfoManager.getInstance().getUid() % 2 == 0) {
						btn1.title = "订单列表";
						btn1.redirect_url = "ymtpage://com.cyrotec.app.mass/weex?page_name=order_list&user_type=7";

					} else {
						btn1.title = "跳到首页";
						btn1.redirect_url = "ymtpage://com.cyrotec.app.mass/main_page";
					}
					btnActions.add(btn1);
					btnActions.add(btn2);
				}
				Map<String, Object> orderItem = new HashMap<>();
				orderItem.put("order_name", "" + orderName);
				orderItem.put("order_id", "" + orderId);
				orderItem.put("amt", amount);
				orderItem.put("partner", "" + partner);
				orderItem.put("trans_category", transCategory);
				orderItem.put("order_info", "" + orderInfo);
				orderItem.put("business_type", "" + businessType);

				String redirectUrl = null;

				try {
					// tips is URL-encoded once, while the JSON for btn_actions and order_item is
					// encoded twice, for example "{" becomes "%7B" and then "%257B"; the
					// pay_result page must decode to match.
					redirectUrl = "ymtpage://com.cyrotec.app.mass/weex?page_name=pay_result&order_status=" + orderStatus + "&tips=" + URLEncoder.encode("" + displayedTips, "utf-8") + "&btn_actions=" + URLEncoder.encode(URLEncoder.encode(JsonHelper.toJson(btnActions), "utf-8"), "utf-8") + "&order_item=" + URLEncoder.encode(URLEncoder.encode(JsonHelper.toJson(orderItem), "utf-8"), "utf-8");
				} catch (UnsupportedEncodingException e) {
					LocalLog.log(e,"com/ymt360/app/mass/pay/activity/BuyerConfirmPaymentWayActivity");
				}
				PluginWorkHelper.jump(redirectUrl);
			}
			// finish() may also open the order detail when back_page is "1".
			finish();
		}
	}

	/**
	 * Keeps exactly one channel checked. Checking a box unchecks the other six, which re-enters
	 * this method with isChecked false for each and hides their detail panels, and then sets
	 * currentChannel. Alipay and WeChat keep their panels hidden in both states.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
		if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2733, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}

		if (buttonView.getId() == R.id.cb_garlevel) {
			if (isChecked) {
				blCreditCheck.setChecked(false);
				manualPayCheck.setChecked(false);
				talvatiaCheck.setChecked(false);
				alipayCheck.setChecked(false);
				wechatCheck.setChecked(false);
				walletCheck.setChecked(false);
				garlevelDetailLayout.setVisibility(View.VISIBLE);
				currentChannel = "LIANLIANQUICKPAY";
			} else {
				garlevelDetailLayout.setVisibility(View.GONE);
			}
		} else if (buttonView.getId() == R.id.cb_talvatia) {
			if (isChecked) {
				blCreditCheck.setChecked(false);
				manualPayCheck.setChecked(false);
				alipayCheck.setChecked(false);
				garlevelCheck.setChecked(false);
				wechatCheck.setChecked(false);
				walletCheck.setChecked(false);
				talvatiaDetailLayout.setVisibility(View.VISIBLE);
				currentChannel = "FUIOUQUICKPAY";
			} else {
				talvatiaDetailLayout.setVisibility(View.GONE);
			}
		} else if (buttonView.getId() == R.id.cb_alipay) {
			if (isChecked) {
				manualPayCheck.setChecked(false);
				garlevelCheck.setChecked(false);
				talvatiaCheck.setChecked(false);
				wechatCheck.setChecked(false);
				walletCheck.setChecked(false);
				blCreditCheck.setChecked(false);
				currentChannel = "ALIMOBILEPAY";

			} else {
				alipayDetailLayout.setVisibility(View.GONE);
			}
			alipayDetailLayout.setVisibility(View.GONE);
		} else if (buttonView.getId() == R.id.cb_blcredit) {
				if (isChecked) {
					alipayCheck.setChecked(false);
					manualPayCheck.setChecked(false);
					garlevelCheck.setChecked(false);
					talvatiaCheck.setChecked(false);
					wechatCheck.setChecked(false);
					walletCheck.setChecked(false);
					blCreditDetailLayout.setVisibility(View.VISIBLE);
					currentChannel = "BLCREDITPAY";
				} else {
					blCreditDetailLayout.setVisibility(View.GONE);
				}
		} else if (buttonView.getId() == R.id.cb_wechat) {
			if (isChecked) {
				blCreditCheck.setChecked(false);
				manualPayCheck.setChecked(false);
				garlevelCheck.setChecked(false);
				talvatiaCheck.setChecked(false);
				alipayCheck.setChecked(false);
				walletCheck.setChecked(false);
				currentChannel = "WECHATMOBILEPAY";
			} else {
				wechatDetailLayout.setVisibility(View.GONE);
			}
			wechatDetailLayout.setVisibility(View.GONE);
		} else if (buttonView.getId() == R.id.cb_wallet) {
			if (isChecked) {
				blCreditCheck.setChecked(false);
				manualPayCheck.setChecked(false);
				garlevelCheck.setChecked(false);
				talvatiaCheck.setChecked(false);
				alipayCheck.setChecked(false);
				wechatCheck.setChecked(false);
				currentChannel = "YMTWALLET";
				walletDetailLayout.setVisibility(View.VISIBLE);
			} else {
				walletDetailLayout.setVisibility(View.GONE);
			}
		} else if (buttonView.getId() == R.id.cb_manualpay) {
			if (isChecked) {
				blCreditCheck.setChecked(false);
				alipayCheck.setChecked(false);
				garlevelCheck.setChecked(false);
				talvatiaCheck.setChecked(false);
				wechatCheck.setChecked(false);
				walletCheck.setChecked(false);
				manualPayDetailLayout.setVisibility(View.VISIBLE);
				currentChannel = "YMTMANUALPAY";
			} else {
				manualPayDetailLayout.setVisibility(View.GONE);
			}
		}
		// Nested uncheck calls write the old channel here, but the outer call runs last, so
		// collectChannelId ends up as the new choice for saved state and setupPayChannels.
		collectChannelId = currentChannel;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2734, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// A successful bank-info edit fills the payer fields, stores the returned bank_id as the
		// card id, and presses the pay button to retry the submission.
		if (requestCode == REQUEST_CODE_BANK_EDIT) {
			if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
				if (payLoad == null) {
					payLoad = new YMTPayLoadEntity();
				}
				payLoad.payor_realname = data.getStringExtra("name");
				payLoad.remittance_pic = data.getStringExtra("pic");
				payLoad.bankcard_id = data.getIntExtra("bank_id", 0);
				payButton.performClick();
			}
		} else if (requestCode == REQUEST_CODE_SMS_VERIFY) {
			paying = false;
			if (resultCode == RESULT_CANCELED) {
				return;
			} else {
				ToastUtil.showInCenter(getString(R.string.notice_captureme));
			}
		} else if (requestCode == 1215) {
			if (resultCode == RESULT_OK) {
				//恢复显示
				if (!data.getBooleanExtra("key_has_verified", false)) {
					finish();
				} else {
					bindViews();
					setupPayChannels(false);
				}
			}
		} else if (requestCode == 100) {
			if (data != null) {
				refundBankName = "";
				refundBankName = data.getStringExtra("extra_refund_bank_name");
				if (TextUtils.isEmpty(refundBankName)) {
					ToastUtil.showInCenter("银行信息不全，不能使用该银行卡");
					return;
				}
				refundTailNo = data.getStringExtra("extra_refund_account_tail_no");
				bankCardId = data.getLongExtra("extra_bind_bank_account_id", 0L);
				refundBankId = data.getIntExtra("extra_refund_bank_id", 0);

				// The card row follows currentChannel's branch in showBankCard.
				showBankCard(refundBankId, refundTailNo);
			} else {
				ToastUtil.showInCenter("银行信息不全，不能使用该银行卡");
			}

		}
	}

	/**
	 * Closes through finishWithJump and then broadcasts a "ymt_pay_result" with result 4 and a
	 * cancel message to local listeners.
	 */
	@Override
	public void onBackPressed() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2735, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		finishWithJump(true);
		Intent intent = new YMTIntent("ymt_pay_result") ;
		intent.putExtra("msg", "用户取消");
		intent.putExtra("result", 4);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2736, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onDestroy();
		// Unregisters the bank-account receiver in case no broadcast arrived to unregister it
		// first.
		if (bankAccountReceiver != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(bankAccountReceiver);
		if (lifeCallBack != null) {
			lifeCallBack = null;
		}
	}

	@Override
	public void startActivity(Intent intent) {
		if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 2737, new Class[]{Intent.class}, Void.TYPE).isSupported) {
			return;
		}
		super.startActivity(intent);
		if (lifeCallBack != null) {
			lifeCallBack.onStartActivity(intent);
		}
	}

	/**
	 * Only one observer is held; a new call replaces the previous one.
	 */
	public void setLifeCallBack(OnLifeCallBack lifeCallBack) {
		this.lifeCallBack = lifeCallBack;
	}

	/**
	 * Receives the lifecycle events this activity relays from onResume, onPause, onStartActivity
	 * and onStop.
	 */
	public interface OnLifeCallBack {
		void onResumed();

		void onPaused();

		void onStartActivity(Intent intent);

		void onStopped();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 2738, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onSaveInstanceState(outState);
		outState.putString("order_id",  orderId);
		outState.putString("oder_info", orderInfo);
		outState.putString("order_name", orderName);
		outState.putString("pre_order_id", preOrderId);
		outState.putString("business_type", businessType);
		outState.putString("weexNotifyStr", weexNotifyStr);
		outState.putInt("advance",advance);
		outState.putInt("partner", partner);
		outState.putString("back_page", backPage);
		outState.putInt("result_auto_jump", autoJumpResult);
		outState.putInt("amt", amount);
		outState.putInt("tans_category", transCategory);
		outState.putString("collect_channel_id", collectChannelId);

		Log.debug("savedInstanceState outState config", "order_id:" + orderId + "--oder_info:" + orderInfo + "--order_name:" + orderName + "--pre_order_id:" + preOrderId + "--business_type:" + businessType + "--weexNotifyStr:" + weexNotifyStr + "--advance:" + advance + "--partner:" + partner + "--back_page:"
				+ backPage + "--result_auto_jump:" + autoJumpResult + "--amt:" + amount + "--tans_category:" + transCategory + "--collect_channel_id:" + collectChannelId,"com/ymt360/app/mass/pay/activity/BuyerConfirmPaymentWayActivity");
	}


	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), keyEvent}, this, changeQuickRedirect, false, 2741, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		NBSActionInstrumentation.onKeyDownAction(i, getClass().getName());
		return super.onKeyDown(i, keyEvent);
	}

	@Override
	public void onRestart() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2740, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2742, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
}
