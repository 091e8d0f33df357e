/*
 * Shows one receiving bank card passed in as JSON and lets the user set it as the default or
 * delete it. createIntent writes the entity and an is_unique flag into the extras that onCreate
 * reads back, and onCreate renders the card or finishes when none was decoded. A button click
 * opens a confirm dialog whose positive choice calls executeAction. executeAction sends the
 * matching PaymentApi request behind the progress dialog and, on success, updates
 * ReceivingBankAccountManager and leaves the screen. handleProgressState is driven by bus events
 * delivered through the paired event binder. Each method first lets the patch proxy take the call
 * and return early.
 */
package com.cyrotec.app.mass.pay.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.api.PaymentApi;
import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.pay.manager.ReceivingBankAccountManager;
import com.cyrotec.app.mass.pay.view.ReceivingBankAccountView;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 收款账户信息，查看详情
 */
@PageInfo(business = "tianbei", owner = "王小明", pageName = "田贝-银行卡界面", pageSubtitle = "")
public class ReceivingBankAccountDetailActivity extends YMTPayActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public NBSTraceUnit traceUnit;

    /**
     * Card being shown, decoded from the my_receiving_account extra in onCreate. It is null when
     * decoding yields nothing, and in that case the activity finishes at once.
     */
    MyReceivingBankAccountEntity account;

    private ReceivingBankAccountView bankAccountView;

    Button setDefaultButton;
    Button deleteButton;

    private TextView contactButton;
    /**
     * True hides the delete button. It is read from the is_unique extra and defaults to false.
     */
    private boolean isUnique;

    /**
     * Request code checked in onActivityResult, where a RESULT_OK repeats the delete-success
     * steps.
     */
    public static final int REQUEST_DELETE_ACCOUNT = 15;

    /**
     * Progress values carried by the showOcrNetworkStatus event and mapped in handleProgressState.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_FINISHED = 1;
    public static final int STATE_ERROR = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2971, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving_bank_account_detail);
        setTitleText(getResourceString(com.cyrotec.app.mass.R.string.bank_card_details));

        Gson gson = new Gson();
        String accountJson = getIntent().getStringExtra("my_receiving_account");
        account = (MyReceivingBankAccountEntity) (!(gson instanceof Gson)
                ? gson.fromJson(accountJson, MyReceivingBankAccountEntity.class)
                : NBSGsonInstrumentation.fromJson(gson, accountJson, MyReceivingBankAccountEntity.class));
        isUnique = getIntent().getBooleanExtra("is_unique", false);

        bankAccountView = (ReceivingBankAccountView) findViewById(R.id.ba_pay_detail);
        setDefaultButton = (Button) findViewById(R.id.btn_set_default);
        setDefaultButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        contactButton = (TextView) findViewById(R.id.tv_contact_service);
        // Inside the lambda this is the activity, and the patch proxy and CallUtil both receive
        // it. The phone number is read from client config at click time.
        contactButton.setOnClickListener(view -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2979, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            CallUtil.call(this, ClientConfigManager.getYMT_TEL());
        });

        // The listeners are already attached, but showAccountDetail dereferences the entity, so a
        // missing card toasts and finishes before it. The end-of-create trace call is repeated on
        // this exit so tracing closes on both paths.
        if (null == account) {
            ToastUtil.show("银行卡信息不能为空");
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        showAccountDetail(account);
        // The page-entry event fires only after the card is shown, so a screen that finished early
        // is not counted.
        StatServiceUtil.trackEventWithValidation("page_receiving_bank_detail", "function", "page_in");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void showAccountDetail(MyReceivingBankAccountEntity accountEntity) {
        if (PatchProxy.proxy(new Object[]{accountEntity}, this, changeQuickRedirect, false, 2972, new Class[]{MyReceivingBankAccountEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        bankAccountView.fillViewInDetail(accountEntity);

        // Example: a non-default card with valid_status 1 and isUnique false shows both buttons
        // and the separator, while a default card shows only delete.
        if (accountEntity.isDefaultAccount() || accountEntity.getValid_status() == 3) {
            setDefaultButton.setVisibility(View.GONE);
            findViewById(R.id.v_seperator_vertical).setVisibility(View.GONE);
        } else {
            setDefaultButton.setVisibility(View.VISIBLE);
            findViewById(R.id.v_seperator_vertical).setVisibility(View.VISIBLE);
        }

        // This runs after the default check, so a unique card always loses the separator even when
        // set-default stays visible.
        if (isUnique) {
            deleteButton.setVisibility(View.GONE);
            findViewById(R.id.v_seperator_vertical).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the Intent that onCreate expects, with the entity as JSON under my_receiving_account
     * and the flag under is_unique. A null entity serializes to JSON null, which decodes back to
     * null, so the opened screen finishes.
     */
    public static Intent createIntent(Context context,
                                      MyReceivingBankAccountEntity accountEntity,
                                      boolean isUnique) {
        PatchProxyResult _hotfix_ = PatchProxy.proxy(new Object[]{context, accountEntity, new Byte(isUnique ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2973, new Class[]{Context.class, MyReceivingBankAccountEntity.class, Boolean.TYPE}, Intent.class);
        if (_hotfix_.isSupported) {
            return (Intent) _hotfix_.result;
        }
        Intent intent = newIntent(ReceivingBankAccountDetailActivity.class);
        Gson gson = new Gson();
        intent.putExtra("my_receiving_account",
                !(gson instanceof Gson) ? gson.toJson(accountEntity) : NBSGsonInstrumentation.toJson(gson, accountEntity));
        intent.putExtra("is_unique", isUnique);
        return intent;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2974, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/ymt360/app/mass/pay/activity/ReceivingBankAccountDetailActivity");

        int id = view.getId();
        // Action type 2 means set default and 1 means delete. executeAction treats any value other
        // than 2 as delete.
        if (id == R.id.btn_set_default) {
            // 设为默认
            showConfirmDialog(2, getResourceString(R.string.settings_set_as_default_receiving_bacnk_account_confirm));
        } else if (id == R.id.btn_delete) {
            // 删除
            showConfirmDialog(1, getResourceString(R.string.settings_delete_receiving_bacnk_account_confirm));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 弹出确认框，执行设为默认、删除等动作
     *
     * @param actionType 设为默认/删除等动作的类型
     * @param message    提示信息
     */
    private void showConfirmDialog(final int actionType, String message) {
        if (PatchProxy.proxy(new Object[]{actionType, message}, this, changeQuickRedirect, false, 2975, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The positive button runs the action and the negative one only dismisses, so cancelling
        // sends no request.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2988, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        executeAction(actionType);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2987, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 执行实际的动作，如设为默认，删除等
     *
     * @param actionType 动作类型
     */
    final void executeAction(int actionType) {
        if (PatchProxy.proxy(new Object[]{actionType}, this, changeQuickRedirect, false, 2976, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // No request is sent without a card whose id can be passed.
        if (account == null) {
            return;
        }

        // Each callback below dismisses this dialog before checking the response, so a failed
        // request does not leave it showing.
        showProgressDialog();

        // 2: 设为默认，其余: 删除
        if (actionType == 2) {
            StatServiceUtil.reportEvent("bank_account_set_default");
            PaymentApi.SetDefaultBankAccountRequest request
                    = new PaymentApi.SetDefaultBankAccountRequest(account.getBankcard_id());
            api.fetch(request, new IAPICallback() {

                @Override
                public void receivedResponse(IAPIRequest request, DataResponse response) {
                    if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 2989, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dismissProgressDialog();
                    // The cast relies on the API layer parsing the response into the set-default
                    // type that matches this request.
                    PaymentApi.SetDefaultBankAccountResponse res = (PaymentApi.SetDefaultBankAccountResponse) response.responseData;

                    // A missing payload or error status keeps the screen open with both buttons
                    // still clickable, so the user can try again.
                    if (res == null || res.isStatusError()) {
                        ToastUtil.showInCenter(getResourceString(com.cyrotec.app.mass.R.string.set_receiving_bacnk_account_default_failed));
                        return;
                    }
                    dismissProgressDialog();
                    ReceivingBankAccountManager.getInstance().loadBankAccounts();
                    ToastUtil.showInCenter(getResourceString(com.cyrotec.app.mass.R.string.operation_success));
                    // Disabling both buttons blocks a second request during the 1500 ms before the
                    // screen closes.
                    deleteButton.setClickable(false);
                    setDefaultButton.setClickable(false);

                    // Posting on a view runs the Runnable on the UI thread after the delay. By
                    // then a reload of the account list has already been requested.
                    deleteButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2990, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            Intent intent = ReceivingBankAccountListActivity.createIntent(ReceivingBankAccountDetailActivity.this);
                            // REORDER_TO_FRONT brings an existing list activity forward instead of
                            // stacking a new copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            finish();
                        }
                    }, 1500);
                }

                @Override
                public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                }
            });
        } else {

            StatServiceUtil.trackEventWithValidation("page_receiving_bank_detail", "function", "delete_bank");
            PaymentApi.DeleteBankAccountRequest deleteRequest =
                    new PaymentApi.DeleteBankAccountRequest(account.getBankcard_id());
            api.fetch(deleteRequest, new IAPICallback() {

                @Override
                public void receivedResponse(IAPIRequest request, DataResponse response) {
                    if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 2991, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dismissProgressDialog();
                    // The account list is reloaded before the status check, so it is refreshed on
                    // failure too.
                    ReceivingBankAccountManager.getInstance().loadBankAccounts();
                    PaymentApi.DeleteBankAccountResponse res = (PaymentApi.DeleteBankAccountResponse) response.responseData;
                    if (res == null || res.isStatusError()) {
                        ToastUtil.showInCenter("删除失败，请稍后再试");
                        return;
                    }
                    dismissProgressDialog();
                    ToastUtil.showInCenter(getResourceString(R.string.delete_account_success));
                    // Drops the card from the manager's cache at once rather than waiting for the
                    // reload to return.
                    ReceivingBankAccountManager.getInstance().removeBankAccount(account.getBankcard_id());
                    deleteButton.setClickable(false);
                    setDefaultButton.setClickable(false);

                    Intent intent = new Intent();
                    // The same result code 11 is set on the REQUEST_DELETE_ACCOUNT path in
                    // onActivityResult, so the caller sees one code for both delete routes.
                    setResult(11, intent);
                    finish();
                }

                @Override
                public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 2977, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // There are three outcomes. Request 1215 with RESULT_OK finishes only when
        // key_has_verified is false. REQUEST_DELETE_ACCOUNT with RESULT_OK repeats the
        // delete-success steps, and any other result for it keeps the screen. Every other
        // combination finishes. Example: request 1215 with a cancelled result fails the first
        // test, is not 15, and reaches the final else, so the screen closes.
        if (resultCode == RESULT_OK && requestCode == 1215) {
            // data must be non-null on this path, because the extra is read from it directly.
            boolean hasAuth = data.getBooleanExtra("key_has_verified", false);
            if (!hasAuth) {
                finish();
                return;
            }
        } else if (requestCode == REQUEST_DELETE_ACCOUNT) {
            if (resultCode == RESULT_OK) {
                ToastUtil.showInCenter(getResourceString(R.string.delete_account_success));
                ReceivingBankAccountManager.getInstance().removeBankAccount(account.getBankcard_id());
                Intent intent = new Intent();
                setResult(11, intent);
                finish();
                return;
            }
        } else {
            finish();
        }
    }

    /**
     * Called by the event binder for each showOcrNetworkStatus value. Loading shows the shared
     * progress dialog, finished dismisses it, and error dismisses it and toasts.
     */
    public void handleProgressState(Integer miniWebviewTopState) {
        if (PatchProxy.proxy(new Object[]{miniWebviewTopState}, this, changeQuickRedirect, false, 2978, new Class[]{Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        int state = miniWebviewTopState;
        switch (state) {
            case STATE_LOADING:
                showProgressDialog();
                break;
            case STATE_FINISHED:
                dismissProgressDialog();
                break;
            case STATE_ERROR:
                dismissProgressDialog();
                ToastUtil.show("服务暂不可用，请稍后再试");
                break;
            // Any other state value leaves the dialog as it is.
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult _hotfix_ = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2981, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (_hotfix_.isSupported) {
            return ((Boolean) _hotfix_.result).booleanValue();
        }
        // Records the key press for tracing, then keeps the normal key handling and its return
        // value.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides from here on only bracket the super call with tracing hooks so the
     * instrumentation can time each transition. Screen behaviour is left to the parent class.
     */
    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2980, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2984, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2982, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
