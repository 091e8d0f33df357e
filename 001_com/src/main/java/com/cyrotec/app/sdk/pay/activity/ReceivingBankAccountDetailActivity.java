/*
 * Shows one receiving bank card, passed in as JSON, and lets the user make it the default card or
 * delete it after a confirm dialog. onCreate parses the card and wires the buttons; onClick opens
 * showConfirmDialog with action 2 (set default) or 1 (delete); confirming calls
 * submitAccountAction, which sends the request through api and, on a response, refreshes the
 * shared ReceivingBankAccountManager. Setting the default reopens the list page after 1.5 s, while
 * deleting returns result code 11 and finishes. onOcrNetworkStatus, fed by the event binder, shows
 * or hides the progress dialog.
 */
package com.cyrotec.app.sdk.pay.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.sdk.pay.R;
import com.cyrotec.app.sdk.pay.view.ReceivingBankAccountView;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PaymentApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.ReceivingBankAccountManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 收款银行卡详情页面
 */

@PageID("page_receiving_bank_detail")
@PageName("银行卡详情|银行卡界面")
@NBSInstrumented
public class ReceivingBankAccountDetailActivity extends YMTPayActivity implements View.OnClickListener {

    /**
     * These three codes are the only statuses onOcrNetworkStatus acts on; any other value is
     * ignored.
     */
    public static final int STATUS_LOADING = 0;//正在加载
    public static final int STATUS_FINISHED = 1;//加载完成
    public static final int STATUS_ERROR = 2;//加载失败

    /**
     * Value 15; in onActivityResult a RESULT_OK under this code removes the card from the manager
     * and closes with result 11.
     */
    public static final int REQUEST_CODE_DELETE_ACCOUNT = 0x0F;


    private ReceivingBankAccountView bankAccountView;
    /**
     * True when created with is_unique set; showAccountDetail then hides the delete button.
     */
    private boolean isUnique;

    private Button setDefaultButton;
    private Button deleteButton;
    private TextView callButton;
    /**
     * Stays null if the intent extra is missing; onCreate then closes the page and
     * submitAccountAction returns early.
     */
    private MyReceivingBankAccountEntity accountEntity;

    /**
     * 弹出确认是否设置默认或删除
     *
     * @param messageStringRes 提示语
     */
    private void showConfirmDialog(final int action, String messageStringRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(messageStringRes)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitAccountAction(action);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The card is serialized with Gson under "my_receiving_account" and parsed back with the same
     * key in onCreate, so both sides must keep that key and the entity's field names in step.
     */
    public static Intent createIntent(Context context, MyReceivingBankAccountEntity entity, boolean isUnique) {
        Intent intent = YmtPluginActivity.newIntent(ReceivingBankAccountDetailActivity.class);
        intent.putExtra("my_receiving_account", new Gson().toJson(entity));
        intent.putExtra("is_unique", isUnique);
        return intent;
    }

    /**
     * The set-default button shows only for a non-default card whose valid_status is not 3. The
     * isUnique check runs last and also hides the split line. Example: a non-default card with
     * valid_status 1 and isUnique true keeps set-default visible but hides delete and the line.
     */
    private void showAccountDetail(MyReceivingBankAccountEntity entity) {
        bankAccountView.fillViewInDetail(entity);
        if (!entity.isDefaultAccount() && entity.getValid_status() != 3) {
            setDefaultButton.setVisibility(View.VISIBLE);
            findViewById(R.id.ui_split_line_1).setVisibility(View.VISIBLE);
        } else {
            setDefaultButton.setVisibility(View.GONE);
            findViewById(R.id.ui_split_line_1).setVisibility(View.GONE);
        }
        if (isUnique) {
            deleteButton.setVisibility(View.GONE);
            findViewById(R.id.ui_split_line_1).setVisibility(View.GONE);
        }
    }


    //联系客服
    private void callCustomerService(View view) {
        // Attached as its own listener in onCreate, so it does not pass through the fast
        // double-click filter in onClick.
        NBSActionInstrumentation.onClickEventEnter(view);
        CallUtil.call(this, ClientConfigManager.getYMT_TEL());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 删除或设置默认银行卡
     * action:
     * 2设为默认
     * 其他值删除
     *
     * @param action 1 2
     */
    private void submitAccountAction(final int action) {
        // Guards against a card that failed to parse; without it getBankcard_id() below would
        // throw.
        if (accountEntity == null) {
            return;
        }
        showProgressDialog();
        // Only 2 means set default; any other value, including the 1 sent by the delete button,
        // takes the delete branch.
        if (action == 2) {
            StatServiceUtil.reportEventSimple("bank_account_set_default");
            PaymentApi.SetDefaultBankAccountRequest request = new PaymentApi.SetDefaultBankAccountRequest(accountEntity.getBankcard_id());
            api.fetch(request, new IAPICallback() {
                @Override
                public void completedResponse(IAPIRequest request, DataResponse responseData) {

                }

                @Override
                public void receivedResponse(IAPIRequest request, DataResponse responseData) {
                    dismissProgressDialog();
                    PaymentApi.SetDefaultBankAccountResponse response = (PaymentApi.SetDefaultBankAccountResponse)
                            responseData.responseData;
                    // On failure the buttons stay clickable, so the user can try again.
                    if (response == null || response.isStatusError()) {
                        ToastUtil.showInCenter(getStringSafe(2131691515));
                        return;
                    }
                    dismissProgressDialog();
                    // The list is refetched so the default flag shown elsewhere matches the
                    // server.
                    ReceivingBankAccountManager.getInstance().fetchAccounts();//重新拉取一遍银行卡列表
                    ToastUtil.showInCenter(getStringSafe(2131689871));
                    // Disabled for the 1500 ms delay so a second request can't start before the
                    // page closes.
                    deleteButton.setClickable(false);
                    setDefaultButton.setClickable(false);

                    //重新进入银行卡列表页面
                    deleteButton.postDelayed(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            Intent intent = ReceivingBankAccountListActivity.getIntent2Me(ReceivingBankAccountDetailActivity.this);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            finish();
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, 1500);

                }
            });
        } else {

            StatServiceUtil.trackEventWithValidation("page_receiving_bank_detail",
                    "function", "delete_bank");
            PaymentApi.DeleteBankAccountRequest request = new PaymentApi.DeleteBankAccountRequest(accountEntity.getBankcard_id());
            api.fetch(request, new IAPICallback() {
                @Override
                public void completedResponse(IAPIRequest request, DataResponse responseData) {

                }

                @Override
                public void receivedResponse(IAPIRequest request, DataResponse responseData) {
                    dismissProgressDialog();
                    // The refetch runs before the response is checked, so it happens on failure
                    // too.
                    ReceivingBankAccountManager.getInstance().fetchAccounts();//重新拉取一遍银行卡列表
                    PaymentApi.DeleteBankAccountResponse response = (PaymentApi.DeleteBankAccountResponse)
                            responseData.responseData;
                    // A null or error response shows a toast, and the page stays open.
                    if (response == null || response.isStatusError()) {
                        ToastUtil.showInCenter("删除失败，请稍后再试");
                        return;
                    }
                    dismissProgressDialog();
                    ToastUtil.showInCenter(getStringSafe(2131689859));
                    // Removing the card locally as well updates the manager's list right away.
                    ReceivingBankAccountManager.getInstance().removeAccount(accountEntity.getBankcard_id());
                    deleteButton.setClickable(false);
                    setDefaultButton.setClickable(false);

                    Intent intent = new Intent();
                    // Result code 11 is the same code the REQUEST_CODE_DELETE_ACCOUNT path in
                    // onActivityResult sets, so the caller sees one deletion result either way.
                    setResult(11, intent);
                    finish();
                }
            });
        }
    }

    @Receive(tag = "showOcrNetworkStatus")
    public void onOcrNetworkStatus(Integer status) {
        // Status 0 shows the progress dialog, 1 hides it, and 2 hides it and shows an error toast.
        switch (status) {
            case STATUS_LOADING:
                showProgressDialog();
                break;
            case STATUS_FINISHED:
                dismissProgressDialog();
                break;
            case STATUS_ERROR:
                dismissProgressDialog();
                ToastUtil.show("服务暂不可用，请稍后再试");
                break;
            default:
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With request 1215 and RESULT_OK, the page closes unless key_has_verified is true. Any
        // request that is neither 1215 with RESULT_OK nor 15 falls to the final else and closes
        // the page; for example, 1215 with RESULT_CANCELED closes it, while 15 with
        // RESULT_CANCELED leaves it open.
        if (resultCode == RESULT_OK && requestCode == 1215) {
            if (!data.getBooleanExtra("key_has_verified", false)) {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_DELETE_ACCOUNT) {
            if (resultCode == RESULT_OK) {
                ToastUtil.showInCenter(getStringSafe(2131689859));
                // Assumes accountEntity is set; it is non-null whenever onCreate got past its null
                // check.
                ReceivingBankAccountManager.getInstance().removeAccount(accountEntity.getBankcard_id());

                Intent intent = new Intent();
                setResult(11, intent);
                finish();
            }
        } else
            finish();
    }

    @Override
    public void onClick(View view) {
        // Checked before the instrumentation enter call, so a filtered fast repeat click records
        // nothing.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/sdk/pay/activity/ReceivingBankAccountDetailActivity");
        if (view.getId() == R.id.button_set_default) {//设为默认
            // Action 2 selects the set-default branch in submitAccountAction.
            showConfirmDialog(2, getStringSafe(2131690443));
        } else if (view.getId() == R.id.button_delete) {//删除
            // Action 1 selects the delete branch.
            showConfirmDialog(1, getStringSafe(2131690440));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(2131493519);

        setTitleText(getStringSafe(2131690951));

        // Gson returns null when the extra is missing, which the check below handles.
        accountEntity = new Gson().fromJson(getIntent().getStringExtra("my_receiving_account"), MyReceivingBankAccountEntity.class);

        isUnique = getIntent().getBooleanExtra("is_unique", false);
        bankAccountView = (ReceivingBankAccountView) findViewById(R.id.bank_account_view);
        setDefaultButton = (Button) findViewById(R.id.button_set_default);
        setDefaultButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.button_delete);
        deleteButton.setOnClickListener(this);
        callButton = (TextView) findViewById(R.id.tv_call);
        callButton.setOnClickListener(this::callCustomerService);

        // This check runs after the listeners are attached, so a null card still leaves the views
        // wired while the page closes.
        if (accountEntity == null) {
            ToastUtil.show("银行卡信息不能为空");
            finish();
            // Ends the create measurement before the early return, so every begin marker has a
            // matching end.
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        showAccountDetail(accountEntity);
        StatServiceUtil.trackEventWithValidation("page_receiving_bank_detail",
                "function", "page_in");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
