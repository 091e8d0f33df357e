/*
 * Collects a bank account holder name, card number, bank, location and branch, validates them, and
 * submits an add request. If the server reports that the card already exists, it offers to resend
 * the same data as a replace request. The launch extra "from_page" picks one of four flows
 * (refund, binding, rebinding or the plain add flow), which set the header text and the default
 * checkbox and decide where the new account goes after success. The bank and location pickers
 * return ids through onActivityResult, and confirm requires those ids before sending. The
 * rebinding flow reports back through a static callback that the three-argument getIntent2Me sets
 * before launch and onDestroy clears.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.AppConstants;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.PaymentApi;
import com.cyrotec.app.mass.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.interfaces.ISelectBankAccount;
import com.cyrotec.app.mass.manager.PaymentManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.AESToolsUtil;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

@PageName("添加银行卡|添加银行卡界面")
public class ReceivingBankAccountAddActivity extends YMTActivity implements View.OnClickListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Request codes for the bank and location pickers; both pickers report a selection with result
	 * code 1, not RESULT_OK, so onActivityResult checks for 1.
	 */
	private static final int REQUEST_CODE_CHOOSE_UNIVERSAL_BANK = 101, REQUEST_CODE_CHOOSE_LOCATION = 102;

	EditText et_bank_account_name; // 银行卡主人姓名

	private EditText et_bank_account_no, et_bank_account_branch_name; // 银行卡号，支行名称

	Button btn_confirm_add_bank_account; // 添加银行账号确认按钮

	private TextView tv_header_tip, tv_bank_account_bank_name, tv_bank_account_location; // 列表头部显示文字，银行名称，地址

	/**
	 * Both ids stay 0 until the matching picker returns; confirm treats any value of 0 or less as
	 * not chosen.
	 */
	private int selectedBankId, selectedLocationId; // 选择的银行id，地址id

	private RelativeLayout rl_adding_bank_all, rl_edit_section; // 主背景，编辑区块

	/**
	 * Set once in onCreate from the from_page extra; at most one of the three is true, and all
	 * false means the plain add flow that opens the account list afterwards.
	 */
	boolean isFromRefund, isBindingBankAccount, isRebindingBankAccount; // 是否进入来自提现，绑定银行卡，重绑银行卡

	public static final int RECEIVING_BANK_ACCOUNT_ACTION_ADD = 1;

	private MyReceivingBankAccountEntity myBankAccountEntity;

	/**
	 * Decides whether a set-default request follows a successful add; it starts checked only in
	 * the rebinding flow.
	 */
	CheckBox cb_def;
	/**
	 * The card number field's formatter inserts this divider, and confirm strips it again before
	 * the number is checked or sent.
	 */
	private static final char BANK_ACCOUNT_SPACE_DIVIDER = ' ';

	/**
	 * Static, so it outlives the launching call; it is set only by the three-argument
	 * getIntent2Me, read on success in the rebinding flow and cleared in onDestroy.
	 */
	public static ISelectBankAccount selectBankAccount; // 重绑银行卡时用于回调添加好的银行卡

	private int from_page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receiving_bank_account_add);
		setTitleText(YMTApp.getApp().getMutableString(R.string.page_title_add_bank_account));
		PhoneNumberManager.getInstance().goes2SmsVerification("", this);
		try {
			// A missing extra makes Integer.parseInt throw on null, and a non-numeric one throws
			// too; both fall back to 0, which matches none of the flow codes below and so gives
			// the plain add flow.
			from_page = Integer.parseInt(this.getIntent().getStringExtra("from_page"));
		} catch (Exception e) {
			from_page = 0;
		}
		isFromRefund = from_page == 2;
		// Codes 3, 4, 5 and 7 share the binding flow, 2 is refund and 6 is rebinding; for example
		// "5" parses to 5 and sets only isBindingBankAccount.
		isBindingBankAccount = from_page == 4 || from_page == 3 || from_page == 7 || from_page == 5;
		isRebindingBankAccount = from_page == 6;
		rl_adding_bank_all = (RelativeLayout) findViewById(R.id.rl_adding_bank_all);
		rl_adding_bank_all.setOnClickListener(this);

		rl_edit_section = (RelativeLayout) findViewById(R.id.rl_edit_section);
		rl_edit_section.setOnClickListener(this);

		cb_def = (CheckBox) findViewById(R.id.cb_def);
		cb_def.setChecked(false);

		et_bank_account_name = (EditText) findViewById(R.id.et_bank_account_name);
		et_bank_account_name.setOnTouchListener(this);

		et_bank_account_no = (EditText) findViewById(R.id.et_bank_account_no);
		et_bank_account_no.setOnTouchListener(this);

		StringUtil.formatWithDivider(et_bank_account_no, BANK_ACCOUNT_SPACE_DIVIDER);

		tv_header_tip = (TextView) findViewById(R.id.tv_header_tip);
		if (isFromRefund) { // 从提现界面跳转过来的情况
			setTitleText(YMTApp.getApp().getMutableString(R.string.page_title_add_bank_account_refund));
			tv_header_tip.setText(YMTApp.getApp().getMutableString(R.string.add_bank_account_tip_refund));
		} else if (isRebindingBankAccount) {
			tv_header_tip.setText(YMTApp.getApp().getMutableString(R.string.rebinding_bank_account_tip));
			// Because rebinding starts with the box ticked, the new card is set as default and
			// returned with is_default_account 1 unless the user unticks it.
			cb_def.setChecked(true);
		} else { // 默认的情况，正常走添加银行卡流程
			tv_header_tip.setText(YMTApp.getApp().getMutableString(R.string.add_bank_account_tip));
		}

		tv_bank_account_bank_name = (TextView) findViewById(R.id.tv_bank_account_bank_name);
		tv_bank_account_bank_name.setOnClickListener(this);

		if (AppConstants.HIDE_BANK_CHOICE) {
			tv_bank_account_bank_name.setVisibility(View.GONE);
			findViewById(R.id.tv_bank_account_bank_name_title).setVisibility(View.GONE);
		}

		tv_bank_account_location = (TextView) findViewById(R.id.tv_bank_account_location);
		tv_bank_account_location.setOnClickListener(this);

		et_bank_account_branch_name = (EditText) findViewById(R.id.et_bank_account_branch_name);
		et_bank_account_branch_name.setOnTouchListener(this);

		btn_confirm_add_bank_account = (Button) findViewById(R.id.btn_confirm_add_bank_account);
		btn_confirm_add_bank_account.setOnClickListener(this);

		PaymentManager.getInstance().setAddBankAccountActivity((ReceivingBankAccountAddActivity) null);

		if (isFromRefund) {
			// The refund flow fills the name from the real-name info and locks the field; without
			// real-name verification it shows a toast and finishes, though the rest of onCreate
			// still runs.
			if (UserInfoManager.getInstance().isRealNameVerified()) { // 如果已经完成实名认证的话，用实名认证的姓名来填充
				et_bank_account_name.setText(UserInfoManager.getInstance().getRealNameInfo().getRealName());
				et_bank_account_name.setEnabled(false);
			} else {
				ToastUtil.showInCenter("您需要首先进行实名认证");
				finish();
			}
		}

		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		selectBankAccount = null;
	}

	public static Intent getIntent2Me(Context context, String from_page) {
		Intent intent = new Intent(context, ReceivingBankAccountAddActivity.class);
		intent.putExtra("from_page", from_page);
		return intent;
	}

	public static Intent getIntent2Me(Context context, String from_page, ISelectBankAccount iSelectBankAccount) {
		Intent intent = new Intent(context, ReceivingBankAccountAddActivity.class);
		intent.putExtra("from_page", from_page);
		// Stores the callback in the static field before the activity exists; without this
		// overload, success in the rebinding flow leaves the page open.
		selectBankAccount = iSelectBankAccount;
		return intent;
	}


	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.rl_adding_bank_all:
			case R.id.rl_edit_section:
				// Tapping the background or the edit section outside the fields hides the
				// keyboard.
				hideImm();
				break;
			case R.id.btn_confirm_add_bank_account:
				confirm();
				break;
			case R.id.tv_bank_account_bank_name:
				startActivityForResult(ChooseUniversalBankActivity.getIntent2Me(this), REQUEST_CODE_CHOOSE_UNIVERSAL_BANK);
				break;
			case R.id.tv_bank_account_location:
				startActivityForResult(ChooseLocationActivity.getIntent2Me(this), REQUEST_CODE_CHOOSE_LOCATION);
				break;
		}
	}

	// 验证提交数据正确性，去掉输入信息前后的空格
	private void confirm() {
		String bankOwnerName = et_bank_account_name.getText().toString().trim();
		if (TextUtils.isEmpty(bankOwnerName)) {
			ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.bank_account_fill_account_name));
			return;
		}
		// The length check counts trimmed characters, so a one-character name fails even if
		// StringUtil would accept it.
		if (bankOwnerName.length() < 2 || !StringUtil.isValidAccountName(bankOwnerName)) {
			ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.bank_account_account_name_length));
			return;
		}
		String bankAccountNo = et_bank_account_no.getText().toString();
		String replacement = Character.toString(BANK_ACCOUNT_SPACE_DIVIDER);
		// Removing every divider and trimming turns "6222 0212 3" into "622202123", length 9,
		// which passes the 8-character minimum below.
		bankAccountNo = bankAccountNo.replace(replacement, "").trim();
		if (TextUtils.isEmpty(bankAccountNo)) {
			ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.bank_account_fill_account_no));
			return;
		}
		if (bankAccountNo.length() < 8) {
			ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.bank_account_account_no_length));
			return;
		}
		// When HIDE_BANK_CHOICE hides the bank row, the bank id may stay 0 and is sent as 0.
		if (selectedBankId <= 0 && !AppConstants.HIDE_BANK_CHOICE) {
			ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.bank_account_choose_bank));
			return;
		}
		if (selectedLocationId <= 0) {
			ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.bank_account_choose_location));
			return;
		}
		String branchBankName = et_bank_account_branch_name.getText().toString().trim();
		if (TextUtils.isEmpty(branchBankName)) {
			ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.bank_account_fill_bank_branch));
			return;
		}
		if (!StringUtil.isValidBranchName(branchBankName)) {
			ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.bank_account_fill_bank_branch_invalid));
			return;
		}

		StatServiceUtil.trackEventV4("bank_account_add_confirm");

		// 全部验证完成，创建对象，发送请求
		myBankAccountEntity = new MyReceivingBankAccountEntity();
		myBankAccountEntity.setBank_account_name(bankOwnerName);
		myBankAccountEntity.setBank_account_no(bankAccountNo);
		myBankAccountEntity.setBank_id(selectedBankId);
		myBankAccountEntity.setBranch_bank_name(branchBankName);
		myBankAccountEntity.setLocation_id(selectedLocationId);
		// is_get_cash is 1 only in the refund flow and is passed unchanged to both request types.
		if (isFromRefund) {
			myBankAccountEntity.setIs_get_cash(1);
		} else {
			myBankAccountEntity.setIs_get_cash(0);
		}

		sendRequest(myBankAccountEntity, false);
	}

	// isReplaceRequest表示是否覆盖，true表示覆盖
	final void sendRequest(final MyReceivingBankAccountEntity entity, final boolean isReplaceRequest) {
		if (entity == null)
			return;
		showProgressDialog();

		IAPIRequest request;
		if (isReplaceRequest) {
			request = new PaymentApi.ReplaceBankAccountRequest(entity.getBank_account_name(), AESToolsUtil.encrypt(entity.getBank_account_no()), entity.getBank_id(), entity.getLocation_id(), entity.getBranch_bank_name(), entity.getIs_get_cash());
		} else {
			request = new PaymentApi.AddBankAccountRequest(entity.getBank_account_name(), AESToolsUtil.encrypt(entity.getBank_account_no()), entity.getBank_id(), entity.getLocation_id(), entity.getBranch_bank_name(), entity.getIs_get_cash());
		}

		// The callback closes over entity and isReplaceRequest, so a replace resend is handled by
		// a fresh callback in which isReplaceRequest is true.
		API.fetch(request, new IAPICallback() {
			@Override
			public void receivedResponse(IAPIRequest iapiRequest,
					DataResponse dataResponse) {
			}

			@Override
			public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
				dismissProgressDialog();

				// Because && binds tighter than ||, this fails when the request is of neither
				// type, or the response is null, unsuccessful or has no data; each case shows the
				// generic failure toast.
				if (!(apiRequest instanceof PaymentApi.AddBankAccountRequest)&& !(apiRequest instanceof PaymentApi.ReplaceBankAccountRequest) || dataResponse == null || !dataResponse.success || dataResponse.responseData == null) { // 请求出错
					ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.request_failure));
					return;
				}
				PaymentApi.AddBankAccountResponse response;
				if (isReplaceRequest) {
					// Assigning the replace response to an AddBankAccountResponse variable
					// compiles only because ReplaceBankAccountResponse is its subtype, so the
					// steps below treat both responses the same way.
					response = (PaymentApi.ReplaceBankAccountResponse) dataResponse.responseData;
				} else {
					response = (PaymentApi.AddBankAccountResponse) dataResponse.responseData;
				}
				if (response == null) {
					ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.request_failure));
					return;
				}
				if (!response.isStatusError()) { // 添加成功
					dismissProgressDialog();
					long bankAccountId = response.getCreatedBankAccountId(); // 新建的收款银行卡id
					entity.setBank_account_id(bankAccountId);
					ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.bank_account_add_success));

					if (cb_def.isChecked()) {
						PaymentApi.AddBankAccountResponse finalResponse = (PaymentApi.AddBankAccountResponse) dataResponse.responseData;
						// Sent with a null callback and not awaited, so the flow below continues
						// whether or not setting the default succeeds.
						API.fetch(new PaymentApi.SetDefaultBankAccountRequest(finalResponse.getCreatedBankAccountId()), null);
					}

					if (isFromRefund) { // 来自提现请求，直接返回即可
						// The page closes 1500 ms after the success toast, through a runnable
						// posted on the name field.
						et_bank_account_name.postDelayed(new Runnable() {
							public void run() {
								ReceivingBankAccountAddActivity.this.finish();
							}
						}, 1500);
					} else if (isBindingBankAccount) { // 绑定银行卡的情况，返回新建的银行卡并关闭页面，确认按钮不可再点
						// Disabling the button stops a second submit while the page is finishing.
						btn_confirm_add_bank_account.setEnabled(false);

						long bank_account_id = response.getCreatedBankAccountId();
						entity.setBank_account_id(bank_account_id);

						Intent data = new Intent();
						data.putExtra("extra_entity", entity);
						// Returns the entity, now carrying the new account id, under
						// "extra_entity" with result code 1 to the caller that started this page
						// for a result.
						setResult(1, data);
						finish();
					} else if (isRebindingBankAccount) {
						if (cb_def.isChecked()) {
							entity.setIs_default_account(1);
						} else {
							entity.setIs_default_account(0);
						}

						// Without a registered callback the page stays open after success.
						if (selectBankAccount != null) {
							selectBankAccount.onBankAccountSelected(entity);
							finish();
						}
					} else { // 跳转到银行卡列表页面
						Intent myIntent = ReceivingBankAccountListActivity.getIntent2Me(ReceivingBankAccountAddActivity.this);
						// REORDER_TO_FRONT brings an existing list activity instance forward
						// instead of stacking a new one.
						myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(myIntent);
						ReceivingBankAccountAddActivity.this.finish();
					}
				} else if (response.getStatus() == -2) { // 银行卡已经存在
					new AlertDialog.Builder(ReceivingBankAccountAddActivity.this).setTitle(YMTApp.getApp().getMutableString(R.string.hint)).setMessage(YMTApp.getApp().getMutableString(R.string.confirm_replace_bank_account))
							.setNegativeButton(
							YMTApp.getApp().getMutableString(R.string.confirm_replace_bank_account_cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).setPositiveButton(YMTApp.getApp().getMutableString(R.string.confirm_replace_bank_account_ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									sendRequest(entity, true); // 发送覆盖请求
								}
							}).create().show();
				} else {
					ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.request_failure));
				}
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		// Only ACTION_UP is examined; returning false below leaves the touch unconsumed, so the
		// field still takes focus and shows its cursor.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
				case R.id.et_bank_account_name:
				case R.id.et_bank_account_no:
				case R.id.et_bank_account_branch_name:
					break;
			}

		}
		return false;
	}

	@Override
	public void onGlobalLayout() {
		System.out.println("--onGlobalLayout-----");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case REQUEST_CODE_CHOOSE_UNIVERSAL_BANK:
				if (resultCode == 1) { // 选择了银行
					// The picker returns an id and a display name; the id is what confirm checks
					// and sends.
					selectedBankId = data.getIntExtra("result_extra_bank_id", 0);
					tv_bank_account_bank_name.setText(data.getStringExtra("result_extra_bank_name"));
				}
				break;
			case 1215:
				// Only RESULT_OK with key_has_verified true keeps the page open.
				if (resultCode == RESULT_OK && data.getBooleanExtra("key_has_verified", false)) {
					break;
				} else {
					// After finish(), execution continues into the location case, which changes
					// nothing unless resultCode is 1.
					finish();
				}
				// fall through
			case REQUEST_CODE_CHOOSE_LOCATION:
				if (resultCode == 1) { // 选择了省/市/区
					// A missing location extra yields 0, which confirm still rejects as not
					// chosen.
					selectedLocationId = data.getIntExtra("result_extra_location_id", 0);
					tv_bank_account_location.setText(data.getStringExtra("result_extra_location_fullname"));
				}
				break;
		}

	}

}
