/*
 * Shows one receiving bank account taken from the launching Intent and lets the user make it the
 * default or delete it. getIntent2Me puts the account and an "is_unique" flag into the Intent, and
 * onCreate reads them in initData before initView draws the account and decides which buttons to
 * show. A button click opens a confirm dialog, whose positive button calls sendReqeust.
 * sendReqeust sends the matching PaymentApi request. On status 0 it refreshes the shared account
 * list, locks both buttons, and after 1.5 s brings the list page to the front and closes this
 * page.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.PaymentApi;
import com.cyrotec.app.mass.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.manager.ReceivingBankAccountManager;
import com.cyrotec.app.mass.view.ReceivingBankAccountView;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

@PageName("银行卡详情|银行卡界面")
public class ReceivingBankAccountDetailActivity extends YMTActivity implements View.OnClickListener {
	/**
	 * Read from the "my_receiving_account" extra; initView dereferences it, so that extra must be
	 * present when the page starts.
	 */
	private MyReceivingBankAccountEntity myBankAccountEntity;
	private ReceivingBankAccountView view_receiving_bank_account;
	Button btn_set_as_default_bank_account, btn_delete_bank_account;
	/**
	 * From the "is_unique" extra, false when absent; true hides the delete button.
	 */
	private boolean is_unique;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receiving_bank_account_detail);
		setTitleText(YMTApp.getApp().getMutableString(R.string.page_title_bank_account_detail));
		// initData must run first because initView reads the entity field it fills.
		initData();
		initView(myBankAccountEntity);
	}

	private void initData(){
		myBankAccountEntity = getIntent().getParcelableExtra("my_receiving_account");
		is_unique = getIntent().getBooleanExtra("is_unique", false);
	}

	private void initView(MyReceivingBankAccountEntity myBankAccountEntity) {
		view_receiving_bank_account = (ReceivingBankAccountView) findViewById(R.id.view_receiving_bank_account);
		view_receiving_bank_account.fillViewInDetail(myBankAccountEntity);
		btn_set_as_default_bank_account = (Button) findViewById(R.id.btn_set_as_default_bank_account);
		btn_set_as_default_bank_account.setOnClickListener(this);
		btn_delete_bank_account = (Button) findViewById(R.id.btn_delete_bank_account);
		btn_delete_bank_account.setOnClickListener(this);

		// Set-as-default is offered only for a non-default account whose check status is not 3.
		// For example, the current default account, or one with status 3, gets neither the button
		// nor the divider.
		if (!myBankAccountEntity.isDefaultAccount() && myBankAccountEntity.getCheck_status() != 3) {
			btn_set_as_default_bank_account.setVisibility(View.VISIBLE);
			findViewById(R.id.view_tmp_divider).setVisibility(View.VISIBLE);
		} else {
			btn_set_as_default_bank_account.setVisibility(View.GONE);
			findViewById(R.id.view_tmp_divider).setVisibility(View.GONE);
		}

		// Runs after the block above, so a unique account also loses the divider even when
		// set-as-default is shown.
		if (is_unique) {
			btn_delete_bank_account.setVisibility(View.GONE);
			findViewById(R.id.view_tmp_divider).setVisibility(View.GONE);
		}

	}

	public static Intent getIntent2Me(Context context, MyReceivingBankAccountEntity myReceivingBankAccountEntity, boolean is_unique) {
		Intent intent = new Intent(context, ReceivingBankAccountDetailActivity.class);
		intent.putExtra("my_receiving_account", myReceivingBankAccountEntity);
		intent.putExtra("is_unique", is_unique);
		return intent;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.btn_delete_bank_account:
				// Both cases only ask for confirmation; the request is sent from the dialog's
				// positive button.
				confirmAction(DELETE_BANK_ACCOUNT, YMTApp.getApp().getMutableString(R.string.if_delete_bank_account));
				break;
			case R.id.btn_set_as_default_bank_account:
				confirmAction(SET_AS_DEFAULT_BANK_ACCOUNT, YMTApp.getApp().getMutableString(R.string.if_set_as_default_bank_account));
				break;
		}
	}

	/**
	 * Operation codes carried from onClick through confirmAction to sendReqeust, where any value
	 * other than SET_AS_DEFAULT_BANK_ACCOUNT takes the delete branch.
	 */
	public static final int SET_AS_DEFAULT_BANK_ACCOUNT = 2;
	public static final int DELETE_BANK_ACCOUNT = 1;

	/**
	 * operation is final so the anonymous positive-button listener can capture it; the negative
	 * button only closes the dialog.
	 */
	private void confirmAction(final int operation, String tip) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(tip)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendReqeust(operation);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Returns without a request when no account was passed; otherwise it shows a progress dialog
	 * that receivedResponse dismisses first.
	 */
	final void sendReqeust(final int operation) {
		if (myBankAccountEntity == null)
			return;
		showProgressDialog();
		if (operation == SET_AS_DEFAULT_BANK_ACCOUNT) {
			StatServiceUtil.trackEventV4("bank_account_set_default");
			PaymentApi.SetDefaultBankAccountRequest setBankAccountRequest = new PaymentApi.SetDefaultBankAccountRequest(
					myBankAccountEntity.getBank_account_id());
			// Only receivedResponse acts on the reply; completedResponse is left empty.
			API.fetch(setBankAccountRequest, new IAPICallback() {
				@Override
				public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

				}

				@Override
				public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
					dismissProgressDialog();
					PaymentApi.SetDefaultBankAccountResponse response = (PaymentApi.SetDefaultBankAccountResponse) dataResponse.responseData;
					// Success means a non-null response with status 0; anything else shows a
					// failure toast and leaves the page and its buttons usable.
					if (response != null && response.getStatus() == 0) {
						dismissProgressDialog();
						// Refreshes the shared list so the list page shows the new default when it
						// comes back.
						ReceivingBankAccountManager.getInstance().fetchBankAccounts();
						ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.bank_account_set_default_success));
						// Locks both buttons during the 1500 ms delay so a second request cannot
						// be started from this page.
						btn_delete_bank_account.setClickable(false);
						btn_set_as_default_bank_account.setClickable(false);
						btn_delete_bank_account.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = ReceivingBankAccountListActivity.getIntent2Me(ReceivingBankAccountDetailActivity.this);
								// REORDER_TO_FRONT brings an existing list page forward instead of
								// stacking a new one, and this page then finishes.
								intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(intent);
								ReceivingBankAccountDetailActivity.this.finish();
							}
						}, 1500);
					} else {
						ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.request_failure));
					}
				}
			});

		} else {

			StatServiceUtil.trackEventV4("bank_account_delete");
			PaymentApi.DeleteBankAccountRequest delBankAccountRequest = new PaymentApi.DeleteBankAccountRequest(
					myBankAccountEntity.getBank_account_id());
			API.fetch(delBankAccountRequest, new IAPICallback() {
				@Override
				public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
				}

				@Override
				public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
					dismissProgressDialog();
					// Unlike the set-default branch, the shared list is refreshed before the
					// status check, so it also runs when the delete fails.
					ReceivingBankAccountManager.getInstance().fetchBankAccounts();
					PaymentApi.DeleteBankAccountResponse response = (PaymentApi.DeleteBankAccountResponse) dataResponse.responseData;
					if (response != null && response.getStatus() == 0) {
						dismissProgressDialog();
						ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.bank_account_delete_success));
						btn_delete_bank_account.setClickable(false);
						btn_set_as_default_bank_account.setClickable(false);
						btn_delete_bank_account.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = ReceivingBankAccountListActivity.getIntent2Me(ReceivingBankAccountDetailActivity.this);
								intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(intent);
								ReceivingBankAccountDetailActivity.this.finish();
							}
						}, 1500);
					} else {
						ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.request_failure));
					}
				}
			});
		}
	}

	/**
	 * Any result except RESULT_OK for requestCode_notify_parent closes this page.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == ReceivingBankAccountListActivity.requestCode_notify_parent) {
			// 未完成验证则关闭本页
			if (!data.getBooleanExtra("key_has_verified", false)) {
				finish();
			}
		} else {
			finish();
		}
	}
}
