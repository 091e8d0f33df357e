/*
 * Runs the collection screen for one order. It reads the order id, amount, origin page, an
 * optional preset card id and a message from String extras, shows the amount and a receiving card,
 * and submits a collection order. onCreate, onResume and onClick pass their bodies to EventHandler
 * as around-closures, so the work sits in the static advice methods. Confirming runs
 * confirmCollection, a real-name check through verifyBeforeSave and CollectionActivity$6, then
 * saveBankAccount, which edits a preset card first via CollectionActivity$7 or submits directly;
 * CollectionActivity$8 closes the page on success.
 */
package com.cyrotec.app.mass.order.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.manager.PaymentManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.YMTOrderActivity;
import com.cyrotec.app.mass.order.api.PaymentApi;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.mass.order.entity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.order.manager.ReceivingBankAccountManager;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.MaterialEditText;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.PopupViewConfirmDialog;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 收款界面
 *
 * from_page 的传递需要用String类型
 *
 */


@PageName("我要收款|我要收款界面")
@PageID("page_order_collection")
public class CollectionActivity extends YMTOrderActivity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Descriptors for the three catch sites in onCreateAdvice and the three wrapped methods;
	 * initJoinPoints fills them once, before any instance exists.
	 */
	private static JoinPoint.StaticPart fromPageErrorPoint;
	private static JoinPoint.StaticPart bankcardIdErrorPoint;
	private static JoinPoint.StaticPart orderIdErrorPoint;
	private static JoinPoint.StaticPart onCreatePoint;
	private static JoinPoint.StaticPart onResumePoint;
	private static JoinPoint.StaticPart onClickPoint;

	/**
	 * TYPE_COLLECTION_LIMIT serves as the threshold on fromPage: 12 or more gives MODE_MULTI,
	 * while 11 or less, including -1 after a parse failure, gives MODE_SINGLE.
	 */
	public static final int TYPE_COLLECTION_LIMIT = 11;
	public static final int TYPE_COLLECTION_MIDDLE = 12;
	public static final int TYPE_COLLECTION_HIGH = 13;

	/**
	 * The chosen mode is stored in collectionType and sent with CollectionOrderRequest.
	 */
	public static final int MODE_SINGLE = 1;
	public static final int MODE_MULTI = 2;

	private LinearLayout bankEditLayout;
	private MaterialEditText bankNameEdit, locationEdit, branchNameEdit;
	private Button selectBankButton;

	private CircleImageView bankIconView;
	private TextView bankTailView;

	/**
	 * Replaced by the amt extra whenever the intent has extras; initPageViews shows it after a "￥"
	 * sign, so "128.00" becomes "￥128.00".
	 */
	private String amountText = "";
	private TextView amountView;
	private static final String AMOUNT_EXTRA = "amt";

	/**
	 * Package-private so CollectionActivity$1 and $2 can write it. A value of 0 or less means no
	 * card is chosen and makes confirmCollection stop with a toast; parse failures set -1.
	 */
	long bankcardId;
	/**
	 * Snapshot of the card passed in by the intent. initPageViews may later replace bankcardId with
	 * the account's own id, but onActivityResult still compares against this value.
	 */
	private long initialBankcardId;
	/**
	 * Request codes matched in onActivityResult; 103 is also the code CollectionActivity$3 passes
	 * to PluginWorkHelper.goBankforResutl.
	 */
	private static final int REQUEST_SELECT_BANK = 101;
	public static final String LOCATION_ID_EXTRA = "result_extra_location_id";
	public static final String LOCATION_EXTRA = "result_extra_location";
	public static final String LOCATION_FULLNAME_EXTRA = "result_extra_location_fullname";
	private static final int REQUEST_LOCATION = 102;
    private static final int REQUEST_REFUND_BANK = 103;
	/**
	 * Holds whichever receiver initPageViews registered, $1 or $2; that receiver unregisters
	 * itself after the first update, and onDestroy unregisters it in any case.
	 */
	BroadcastReceiver bankUpdateReceiver;
	/**
	 * Package-private because CollectionActivity$1 shows it once a late card arrives.
	 */
	TextView headerTipView;
	/**
	 * Format pattern. onCreateAdvice appends either the msg extra or selectOtherCardTip, and
	 * initPageViews fills %1s only when a preset card exists.
	 */
	String headerTipText = "示例平台向你的 %1s 付款失败";
    /**
     * Appended to headerTipText when the msg extra is empty.
     */
    private String selectOtherCardTip = "\n 请选择其它收款银行卡";

	/**
	 * Parsed from from_page; -1 after a parse failure.
	 */
	private int fromPage;
	private String refundAccountTailNo;
    private String  refundBankName;
    /**
     * Set only from a REQUEST_REFUND_BANK result and copied into the entity by confirmCollection;
     * it stays 0 if no card was picked there.
     */
    private int bankId;
	private int selectedBankId;
	/**
	 * Must be above 0 before confirming whenever hasInitialBank is true; set from location results
	 * in onActivityResult.
	 */
	private int locationId;
	/**
	 * -1 after a parse failure, which also requests finish().
	 */
	private long orderId;
	private int collectionType;

	/**
	 * True when the intent carried a positive bankcard_id. It decides whether location and branch
	 * are required and whether saveBankAccount edits the card before ordering. onActivityResult
	 * flips it when the user picks a different card or returns to the preset one.
	 */
	private boolean hasInitialBank;

	static {
		initJoinPoints();
	}

	/**
	 * Runs from the static initializer, so every later Factory.makeJP call finds its StaticPart
	 * ready; the method names and parameter lists here must match the wrapped methods.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("CollectionActivity.java", CollectionActivity.class);
		fromPageErrorPoint = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.CollectionActivity",
				"java.lang.Exception", "e"), 105);
		bankcardIdErrorPoint = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.CollectionActivity",
				"java.lang.Exception", "e"), 114);
		orderIdErrorPoint = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.CollectionActivity",
				"java.lang.Exception", "e"), 123);
		onCreatePoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.order.activity.CollectionActivity",
				"android.os.Bundle", "bundle", "", "void"), 91);
		onResumePoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onResume", "com.cyrotec.app.mass.order.activity.CollectionActivity", "", "",
				"", "void"), 226);
		onClickPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.CollectionActivity",
				"android.view.View", "v", "", "void"), 273);
	}

	/**
	 * Package-level bridges that let the listener classes reach the private showBankInfo and
	 * submitCollectionOrder.
	 */
	static void accessShowBankInfo(CollectionActivity activity, int bankId, String bankPlainNo) {
		activity.showBankInfo(bankId, bankPlainNo);
	}

	static void accessSubmitCollectionOrder(CollectionActivity activity, long bankAccountId) {
		activity.submitCollectionOrder(bankAccountId);
	}

	/**
	 * Body of onCreate, run through CollectionActivity$AjcClosure1. Extras are read only when the
	 * intent has a bundle. Without one, fromPage, bankcardId, initialBankcardId and orderId stay
	 * 0, headerTipText gets no suffix, and initPageViews still runs.
	 */
	static final void onCreateAdvice(CollectionActivity activity, Bundle bundle, JoinPoint point) {
		activity.super$onCreate(bundle);
		activity.setContentView(R.layout.activity_collection_view);
		activity.setTitleText(activity.getString(R.string.page_title_collection));
		activity.mImm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
			String _fromPage = activity.getIntent().getStringExtra("from_page");
            String msg = activity.getIntent().getStringExtra("msg");
            // An empty msg gives "示例平台向你的 %1s 付款失败" followed by a new line and "请选择其它收款银行卡"; a
            // non-empty msg is appended directly, with no separator.
            if(TextUtils.isEmpty(msg)){
                activity.headerTipText += activity.selectOtherCardTip;
            }
            else{
                activity.headerTipText += msg ;
            }
			// On a bad from_page the failure is reported to EventHandler, fromPage becomes -1 and
			// finish() is requested. finish() does not end this method, so the remaining extras
			// are still read and initPageViews still runs.
			try {
				activity.fromPage = Integer.parseInt(_fromPage);
			} catch (Exception e) {
				JoinPoint exceptionPoint = Factory.makeJP(fromPageErrorPoint, activity, null, e);
				EventHandler.aspectOf().beforeException(exceptionPoint);
				activity.fromPage = -1;
				ToastUtil.showInCenter("收款页面异常");
				activity.finish();
			}
			activity.amountText = activity.getIntent().getStringExtra(AMOUNT_EXTRA);

			// Parsed with Integer.parseInt and widened to long, so a value beyond int range also
			// lands in the catch and gives -1. A missing or "-1" card id is allowed and causes no
			// toast and no finish.
			String _bankcardId = activity.getIntent().getStringExtra("bankcard_id");
			try {
				activity.bankcardId = Integer.parseInt(_bankcardId);
			} catch (Exception e) {
				JoinPoint exceptionPoint = Factory.makeJP(bankcardIdErrorPoint, activity, null, e);
				EventHandler.aspectOf().beforeException(exceptionPoint);
				activity.bankcardId = -1;
			}
			// Taken before initPageViews, which may overwrite bankcardId.
			activity.initialBankcardId = activity.bankcardId;

			// A bad order id is reported, stored as -1 and toasted, and finish() is requested; as
			// above, execution continues.
			String _orderId = activity.getIntent().getStringExtra("order_id");
			try {
				activity.orderId = Long.parseLong(_orderId);
			} catch (Exception e) {
				JoinPoint exceptionPoint = Factory.makeJP(orderIdErrorPoint, activity, null, e);
				EventHandler.aspectOf().beforeException(exceptionPoint);
				activity.orderId = -1;
				ToastUtil.showInCenter("订单号错误");
				activity.finish();
			}

			// fromPage 12 or 13 selects MODE_MULTI; 11, 0 or -1 selects MODE_SINGLE.
			if (activity.fromPage > TYPE_COLLECTION_LIMIT) {
				activity.collectionType = MODE_MULTI;	//多笔收款
			} else {
				activity.collectionType = MODE_SINGLE;	//单笔收款
			}
		}

		activity.initPageViews();
	}

	@Override
	public void onCreate(Bundle bundle) {
		// The superclass onCreate is called only inside onCreateAdvice through super$onCreate, so
		// it runs only if onPageEvent runs the closure.
		JoinPoint point = Factory.makeJP(onCreatePoint, this, this, bundle);
		EventHandler handler = EventHandler.aspectOf();
		Object[] os = {this, bundle, point};
		handler.onPageEvent(((AroundClosure) new CollectionActivity$AjcClosure1(os)).linkClosureAndJoinPoint(69648));
	}


    /**
     * Looks up every view, so it must follow setContentView; onCreateAdvice calls it once, after
     * the extras are parsed.
     */
    private void initPageViews(){
        bankEditLayout = (LinearLayout) findViewById(R.id.ll_bank_edit);

		headerTipView = (TextView) findViewById(R.id.tv_header_tip);

        locationEdit = (MaterialEditText) findViewById(R.id.tv_bank_account_location);
		locationEdit.setOnTouchListener(this);
        branchNameEdit = (MaterialEditText) findViewById(R.id.et_bank_account_branch_name);
        selectBankButton = (Button) findViewById(R.id.btn_select_bank);
        selectBankButton.setOnClickListener(this);

        bankIconView = (CircleImageView) findViewById(R.id.iv_bank_icon);
        bankTailView = (TextView) findViewById(R.id.tv_ll_account);

		//收款金额：￥xxx
        amountView = (TextView) findViewById(R.id.tv_amount_values);
        amountView.setText("￥" + amountText);

		findViewById(R.id.btn_confirm_collection).setOnClickListener(this);
        // The bank edit section is shown only for a preset card; hasInitialBank mirrors the same
        // test and drives validation later.
        if (initialBankcardId <= 0) {
            bankEditLayout.setVisibility(View.GONE);
        } else {
            bankEditLayout.setVisibility(View.VISIBLE);
        }

        hasInitialBank = initialBankcardId > 0;

        // %1s is filled from bankTailView's text after showBankInfo when the preset card is found
        // locally, otherwise from the text as it stands.
        if (hasInitialBank) {
            // When found locally, the account's own id replaces bankcardId, and the label built by
            // showBankInfo, such as "<bank>  ( 尾号：1234 )", fills the %1s in the tip.
            MyReceivingBankAccountEntity account = ReceivingBankAccountManager.getInstance().findBankAccountById(initialBankcardId);
            if (account != null) {
                showBankInfo(account.getBank_id(), account.getBankcard_no());
                bankcardId = account.getBankcard_id();
				//设置页头提示语，有绑定银行卡的情况才有
				headerTipText = String.format(headerTipText, bankTailView.getText().toString());
				//显示页头提示
				headerTipView.setVisibility(View.VISIBLE);
				headerTipView.setText(headerTipText);
            } else {
				// Not found locally: the tip is formatted now from bankTailView's current text,
				// and CollectionActivity$1 waits for the account list update to show the card.
				headerTipText = String.format(headerTipText, bankTailView.getText().toString());
                //本地未找到，监听银行卡数据更新广播
                bankUpdateReceiver = new CollectionActivity$1(this);

                LocalBroadcastManager.getInstance(this)
                        .registerReceiver(bankUpdateReceiver, new IntentFilter("updated_collection_bank_account"));
            }
        } else {
			//使用最新的银行账户信息
			headerTipView.setVisibility(View.GONE);
            // The receiver is registered before the current account is read, so an update
            // broadcast sent after this point still reaches CollectionActivity$2 when no account
            // is available yet.
            bankUpdateReceiver = new CollectionActivity$2(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(bankUpdateReceiver, new IntentFilter("updated_collection_bank_account"));
            MyReceivingBankAccountEntity account = ReceivingBankAccountManager.getInstance().getCollectionAccount();
            if (account != null) {
                showBankInfo(account.getBank_id(), account.getBankcard_no());
                bankcardId = account.getBankcard_id();
            }
        }
    }

    /**
     * Builds the label "<bank name>  ( 尾号：<tail> )" from PaymentManager's bank entry and uses that
     * entry's id as the icon drawable. Only the ends of bankPlainNo are trimmed, so
     * "6222001234567890" gives tail "7890", while "89" is shown whole.
     */
    private void showBankInfo(int bankId, String bankPlainNo) {
		String tailNo = bankPlainNo.trim();
        bankIconView.setImageDrawable(getResources().getDrawable(PaymentManager.getInstance().getBankById(bankId).id));
        bankTailView.setText(PaymentManager.getInstance().getBankById(bankId).getBank_name() + "  ( 尾号：" + (tailNo.length() >= 4 ? tailNo.substring(tailNo.length() - 4) : tailNo) + " )");
    }

	/**
	 * Body of onResume, run through CollectionActivity$AjcClosure3; it only forwards to the
	 * superclass.
	 */
	static final void onResumeAdvice(CollectionActivity activity, JoinPoint point) {
		activity.super$onResume();
	}

	@Override
	public void onResume() {
		// As with onCreate, super.onResume runs only if onPageEvent runs the closure.
		JoinPoint point = Factory.makeJP(onResumePoint, this, this);
		EventHandler handler = EventHandler.aspectOf();
		Object[] os = {this, point};
		handler.onPageEvent(((AroundClosure) new CollectionActivity$AjcClosure3(os)).linkClosureAndJoinPoint(69648));
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver still held in bankUpdateReceiver, covering the case where no
        // update broadcast arrived before the page closed.
        if (bankUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(bankUpdateReceiver);
        }
    }

    /**
     * Shortcut with bankcard id "-1" and an empty msg, which leads to no preset card and the
     * default select-another-card tip suffix.
     */
    public static Intent getIntent2Me(Context ctx, String amt, String orderId, String fromPage) {
        return getIntent2Me(ctx, amt, orderId, fromPage, "-1", "");
    }

    /**
     * Each value is put as a String because onCreateAdvice reads them with getStringExtra and
     * parses them; an int extra would read back as null there and fall into the parse-failure
     * path.
     */
    public static Intent getIntent2Me(Context ctx, String amt, String orderId, String fromPage, String bankcardId, String msg) {
        Intent intent = newIntent(CollectionActivity.class);
        intent.putExtra("from_page", fromPage);
        intent.putExtra("bankcard_id", bankcardId);
        intent.putExtra("msg", msg);
		intent.putExtra("order_id", orderId);
        intent.putExtra(AMOUNT_EXTRA, amt);
        return intent;
    }

    /**
     * Body of onClick, reached through AjcClosure7, onClickInteractionAdvice and AjcClosure5. Ids
     * not listed do nothing.
     */
    static final void onClickAdvice(CollectionActivity activity, View v, JoinPoint point) {
        switch (v.getId()) {
            case R.id.tv_bank_account_location:
                PluginWorkHelper.chooseLocation(REQUEST_LOCATION);
                break;
            case R.id.btn_confirm_collection:
				activity.confirmCollection();
                break;
            case R.id.btn_select_bank:
                activity.selectBankCard();
                break;
			// Both ids only hide the soft keyboard.
			case R.id.rl_edit_section:
			case R.id.rl_adding_bank_all:
				//用于隐藏键盘
				activity.hideImm();
				break;
        }
    }

	/**
	 * Middle step of the click chain: wraps onClickAdvice in AjcClosure5 for
	 * EventHandler.onInteractionEvent, so the click body runs only if that handler runs the
	 * closure.
	 */
	static final void onClickInteractionAdvice(CollectionActivity activity, View v, JoinPoint point) {
		EventHandler handler = EventHandler.aspectOf();
		Object[] os = {activity, v, point};
		handler.onInteractionEvent(((AroundClosure) new CollectionActivity$AjcClosure5(os))
				.linkClosureAndJoinPoint(69648));
	}

    @Override
    public void onClick(View v) {
		try {
			// Starts the chain with logClick and AjcClosure7; anything thrown, checked or not,
			// leaves through rethrow$ unchanged.
			JoinPoint point = Factory.makeJP(onClickPoint, this, this, v);
			EventHandler handler = EventHandler.aspectOf();
			Object[] os = {this, v, point};
			handler.logClick(((AroundClosure) new CollectionActivity$AjcClosure7(os)).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
    }

	/**
	 * Opens the location picker on finger-up over the location field; returning false does not
	 * consume the event, so the view still gets it.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				switch (view.getId()) {
					case R.id.tv_bank_account_location:
						PluginWorkHelper.chooseLocation(REQUEST_LOCATION);
						break;
				}
				break;
		}

		return false;
	}

	/**
	 * Checks run in order and stop at the first failure. A card must be chosen, and then, only for
	 * a preset card, a location and a non-empty branch name made of characters StringUtil accepts.
	 * With hasInitialBank false and bankcardId 57, it goes straight to building the entity.
	 */
	private void confirmCollection() {

		if (bankcardId <= 0) {
			ToastUtil.showInCenter("请选择一个收款银行卡");
			return;
		}

		if (locationId <= 0 && hasInitialBank) {
			ToastUtil.showInCenter(getString(R.string.bank_account_choose_location));
			return;
		}
		if (hasInitialBank) {
			String branchName = branchNameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(branchName)) {
				branchNameEdit.setError(getString(R.string.bank_account_fill_bank_branch));
				return;
			}
			if (!StringUtil.isValidCharsWithoutSymbols(branchName)) {
				branchNameEdit.setError(getString(R.string.bank_account_fill_bank_branch_invalid));
				return;
			}
		}

		// Branch and location are sent only for a preset card; bankId comes from the last
		// REQUEST_REFUND_BANK result and is 0 if there was none.
		MyReceivingBankAccountEntity entity = new MyReceivingBankAccountEntity();
		if (hasInitialBank) {
			entity.setBranch_bank(branchNameEdit.getText().toString().trim());
			entity.setLocation_id(locationId);
		}
		entity.setBankcard_id(bankcardId);
		entity.setBank_id(bankId);

		verifyBeforeSave(entity);
	}

	/**
	 * Requires a verified phone number; the progress dialog shown here is dismissed by
	 * CollectionActivity$3 when the real-name check returns.
	 */
	private void selectBankCard() {
		if (PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
			showProgressDialog();
			UserInfoManager.getInstance().checkRealName(new CollectionActivity$3(this));
		} else {
			ToastUtil.showInCenter("你还没有登陆，请先去登陆");
		}
	}

	/**
	 * Package-private so the check callbacks can call it; the two buttons get their listeners
	 * after show().
	 */
	final void showRealNameDialog() {

		PopupViewConfirmDialog dialog = new PopupViewConfirmDialog(this, getString(R.string.hint), getString(R.string.real_name_verify_needed), false);
		dialog.show();
		dialog.setLeftButton("不实名", new CollectionActivity$4(this));
		dialog.setRightButton("去实名", new CollectionActivity$5(this));
	}

	/**
	 * Same gate as selectBankCard, but CollectionActivity$6 continues to saveBankAccount with this
	 * entity.
	 */
	private void verifyBeforeSave(final MyReceivingBankAccountEntity entity) {
		if (PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
			showProgressDialog();
			UserInfoManager.getInstance().checkRealName(new CollectionActivity$6(this, entity));
		} else {
			ToastUtil.showInCenter("你还没有登陆，请先去登陆");
		}
	}

	/**
	 * A null account does nothing. The progress dialog opened here is dismissed by
	 * CollectionActivity$7 on failure, or by CollectionActivity$8 when the order request ends.
	 */
	final void saveBankAccount(MyReceivingBankAccountEntity bankAccount) {
		if (bankAccount != null) {
			showProgressDialog();
			if (hasInitialBank) {		//更新收款银行卡信息
				API.fetch(new PaymentApi.EditBankAccountRequest(bankAccount.getBankcard_id(), bankAccount.getBranch_bank(),
								bankAccount.getLocation_id()),
						new CollectionActivity$7(this, bankAccount));
			} else {							//仅选择收款银行卡
				submitCollectionOrder(bankAccount.getBankcard_id());
			}
		}
	}

	/**
	 * orderId and collectionType come from onCreateAdvice; CollectionActivity$8 finishes the page
	 * on success.
	 */
	private void submitCollectionOrder(long bankAccountId) {
		API.fetch(new TransactionOrderApi.CollectionOrderRequest(orderId, bankAccountId, collectionType),
				new CollectionActivity$8(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1, not Activity.RESULT_OK, is treated as success for the bank and location
		// pickers.
		switch (requestCode) {
			case REQUEST_SELECT_BANK:
				if (resultCode == 1) {
					selectedBankId = data.getIntExtra("result_extra_bank_id", 0);
					bankNameEdit.setText(data.getStringExtra("result_extra_bank_name"));
				}
				break;
			case REQUEST_LOCATION:
				if (resultCode == 1) {
					locationId = data.getIntExtra(LOCATION_ID_EXTRA, 0);
					locationEdit.setText(data.getStringExtra(LOCATION_FULLNAME_EXTRA));
				}
				break;
			// This result needs only non-null data and a non-empty bank name; resultCode is not
			// checked. The new card id decides hasInitialBank: with preset id 42, picking 57
			// clears it and hides the edit section so saving skips the card edit, and picking 42
			// again restores both.
			case REQUEST_REFUND_BANK:
                if(data != null) {
                    refundBankName = "";
                    refundBankName= data.getStringExtra("extra_refund_bank_name");
                    if(TextUtils.isEmpty(refundBankName)){
                        break;
                    }
                    refundAccountTailNo = data.getStringExtra("extra_refund_account_tail_no");
                    bankcardId = data.getLongExtra("extra_bind_bank_account_id",0);
                    if(hasInitialBank){
                        if(bankcardId != initialBankcardId){
                            hasInitialBank = false;
                            bankEditLayout.setVisibility(View.GONE);
                        }
                    }
                    else{
                        if (bankcardId == initialBankcardId && initialBankcardId > 0) {
                            hasInitialBank = true;
                            bankEditLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    bankId = data.getIntExtra("extra_refund_bank_id", 0);
                    // The tail number from the result is passed as the card number, so
                    // showBankInfo keeps at most its last four characters.
                    showBankInfo(bankId, refundAccountTailNo);
                }
                break;
			case 1215:
				// The page stays open only for Activity.RESULT_OK carrying key_has_verified true;
				// every other result finishes it.
				if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("key_has_verified", false)) {
				} else {
					finish();
				}
				if (resultCode == 1) {
					locationId = data.getIntExtra(LOCATION_ID_EXTRA, 0);
					locationEdit.setText(data.getStringExtra(LOCATION_FULLNAME_EXTRA));
				}
				break;
		}
	}

	/**
	 * The cast to the erased type variable lets any Throwable, checked or not, propagate from
	 * onClick without being declared or wrapped.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Static advice methods cannot use super, so these private bridges give them the superclass
	 * onCreate and onResume.
	 */
	private void super$onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	private void super$onResume() {
		super.onResume();
	}
}
