/*
 * Shows the user's receiving bank accounts and offers adding a card or switching to the corporate
 * account flow. onCreate turns the "from_page" extra into one of three modes, set by the flags
 * isBindingBankAccount and isSelectMode, which fix the adapter's behaviour and the tip text.
 * onResume calls loadAccounts whenever a phone number is on record. loadAccounts can render a
 * cached response at once and the network response later, both through handleResponse.
 * handleResponse stores the list in the shared ReceivingBankAccountManager, reorders it in binding
 * or select mode and gives it to the adapter, while onActivityResult closes the page or reloads
 * based on what the add and verification screens return.
 */
package com.cyrotec.app.mass.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.adapter.ReceivingBankAccountListAdapter;
import com.cyrotec.app.mass.pay.api.PaymentApi;
import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.pay.manager.ReceivingBankAccountManager;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

@PageInfo(business = "tianbei", owner = "张三", pageName = "田贝-我的银行卡界面", pageSubtitle = "")
public class ReceivingBankAccountListActivity extends YMTPayActivity {
    /**
     * Public request code; a non-cancelled result carrying it reloads the list in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_REFRESH = 0X62;
    private TextView headerText;
    private CommonEmptyView emptyView;
    private ExpandableHeightListView accountListView;
    private ReceivingBankAccountListAdapter accountAdapter;
    /**
     * Only the adapter's initial list; later loads pass the response's own list through
     * setAccountList, not this field.
     */
    private List<MyReceivingBankAccountEntity> accountList = new ArrayList<>();
    private TextView tipText;
    private ImageView tipIcon;
    /**
     * Shared singleton whose stored list is replaced on every non-empty load.
     */
    private ReceivingBankAccountManager accountManager = ReceivingBankAccountManager.getInstance();
    private int fromPage;
    private boolean isBindingBankAccount;//是绑定银行卡模式
    /**
     * Set in onCreate to true only for from_page 6, 2 or 5.
     */
    private boolean isSelectMode;
    private boolean needSmsVerification;
    /**
     * Set by the add button and read in onActivityResult when a result comes back cancelled.
     */
    private boolean hasClickedAdd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns at the end of the method
        // closes the measured span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_receiving_account_list);


        setTitleText(getResourceString(R.string.my_bank_card));

        needSmsVerification = PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
        try {
            // A missing extra gives parseInt(null), and non-numeric text also throws
            // NumberFormatException; both fall back to 1, the management mode that
            // createIntent(Context) also passes.
            fromPage = Integer.parseInt(getIntent().getStringExtra("from_page"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/ReceivingBankAccountListActivity");
            fromPage = 1;
        }
        // Both branches below overwrite this flag, so the mode depends only on from_page.
        isBindingBankAccount = getIntent().getBooleanExtra("isBindingBankAccount", true);
        headerText = findViewById(R.id.tv_header_text);
        headerText.setText(getResourceString(R.string.receiving_account_list_title));
        tipText = findViewById(R.id.tv_tip);
        tipIcon = findViewById(R.id.iv_tip_icon);

        emptyView = findViewById(R.id.empty_view);
        emptyView.setTitle("您还没有添加银行卡");
        emptyView.setDesc("平台内消费或收款提现需添加银行卡哦");
        emptyView.setButton("添加银行卡");
        emptyView.setStyle(2);//实心色背景
        emptyView.setOnButtonClickListener(v -> onAddAccountClick(v));

        // Worked cases: "1" gives binding false and select false with the tip hidden; "2" gives
        // binding true and select true; "3" gives binding true and select false with the bind tip
        // shown.
        if (fromPage == 1) {//个人账户从个人中心进入

            showTip(false, null);
            isBindingBankAccount = false;
            isSelectMode = false;
        } else {
            isBindingBankAccount = true;
            isSelectMode = false;
            setTitleText(getResourceString(R.string.choose_receiving_banck_account_title));
            showTip(true, getResourceString(R.string.bind_bank_account_for_my_receiving_account_list_tip));

            if (fromPage == 6 || fromPage == 2 || fromPage == 5) {//采购商&提现&充值
                isSelectMode = true;
            }

        }
        accountListView = findViewById(R.id.lv_accounts);

        // The flags are final for the page's life once passed here, so the adapter's mode never
        // changes after creation.
        accountAdapter = new ReceivingBankAccountListAdapter(ReceivingBankAccountListActivity.this, accountList, isSelectMode, isBindingBankAccount);
        accountListView.setAdapter(accountAdapter);
        initRightButton();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * In binding mode the add screen is started for result with 1122, so onActivityResult can
     * close this page; in management mode it is a plain start and the list refreshes through
     * onResume when the user comes back.
     */
    private void onAddAccountClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

        hasClickedAdd = true;
        if (isBindingBankAccount) {//买家充值：&买家立即支付&卖家接单
            StatServiceUtil.trackEvent("trading_add_bank_account");
            startActivityForResult(ReceivingBankAccountAddActivity.getStartIntent(this, fromPage + ""), 1122);
        } else {//买家添加账户
            StatServiceUtil.trackEvent("bank_account_add");
            startActivity(ReceivingBankAccountAddActivity.getStartIntent(this, fromPage + ""));
        }
    }


    private void initRightButton() {
        TextView rightBtn = getRightBtn();
        rightBtn.setText(getString(R.string.corporate_account));
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_tips_gray_mywallet), null, null, null);//set drawableLeft
        rightBtn.setTextColor(getResources().getColor(R.color._666666));

        rightBtn.setTextSize(DisplayUtil.getDimension(R.dimen.px_28));
        rightBtn.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_6));
        // Leaving for the corporate account finishes this page, so backing out of that flow does
        // not return here.
        rightBtn.setOnClickListener(v -> onCorporateAccountClick(v));


    }

    private void onCorporateAccountClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

        StatServiceUtil.trackPageEvent("my_home", "item", "企业对公账户", "", "");

        PluginWorkHelper.goCorporateAccount();
        finish();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();


        // With no phone number nothing is requested and the list keeps whatever it last showed.
        if (PhoneNumberManager.getInstance().hasPhoneNumber()) {
            loadAccounts();
        }

        NBSAppInstrumentation.activityResumeEndIns();
    }


    /**
     * Hides the title row until data arrives. fetchOverCache returns a cached response
     * synchronously when one exists, and it is rendered right away with fromCache true. The
     * callback renders the network result later, and a network failure shows a toast and finishes
     * the page even if cached rows were already shown.
     */
    public void loadAccounts() {
        findViewById(R.id.ll_bank_title).setVisibility(View.INVISIBLE);
        showProgressDialog();
        PaymentApi.GetReceivingBankAccountRequest request = new PaymentApi.GetReceivingBankAccountRequest();
        IAPIResponse localResponse = api.fetchOverCache(request, new APICallback<PaymentApi.GetReceivingBankAccountResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, PaymentApi.GetReceivingBankAccountResponse response) {
                dismissProgressDialog();
                // Unlike handleResponse, which only toasts on an error status, a null or error
                // response here also closes the page.
                if (response == null || response.isStatusError()) {
                    ToastUtil.showInCenter(getResourceString(R.string.get_bank_account_list_failed_tip));
                    finish();
                    return;
                }

                PaymentApi.GetReceivingBankAccountResponse accountResponse = response;
                handleResponse(accountResponse, false);
            }


            @Override
            public void failedResponse(int statusCode, String errorString, Header[] headers) {
                dismissProgressDialog();
                ToastUtil.showInCenter(getResourceString(R.string.get_bank_account_list_failed_tip));
                finish();

            }
        });

        if (localResponse != null) {
            // The cached response is cast to the list response type before rendering.
            handleResponse((PaymentApi.GetReceivingBankAccountResponse) localResponse, true);
        }
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    private void handleResponse(PaymentApi.GetReceivingBankAccountResponse response, boolean fromCache) {
        LogUtil.log("initView ---- ");
        if (response.isStatusError()) {
            ToastUtil.showInCenter(getResourceString(R.string.get_bank_account_list_failed_tip));
            return;
        }

        // A missing or empty result shows the add-card tip and the empty view and returns without
        // touching the adapter or the manager, so rows shown earlier stay in place.
        if (response.payload == null || response.payload.result == null || response.payload.result.size() <= 0) {
            LogUtil.log("go2AddingBankAccountPage ---- ");
            showTip(true, "请添加一张银行卡");
            emptyView.setVisibility(View.VISIBLE);
            return;
        } else {//有银行卡
            if (response.payload.result.size() >= 1) {
                emptyView.setVisibility(View.GONE);
            }

            // This local list shadows the field; the same instance is stored in the manager,
            // sorted in place and given to the adapter, so all three share one object.
            ArrayList<MyReceivingBankAccountEntity> accountList = response.payload.result;

            accountManager.setBankAccountList(accountList);
            findViewById(R.id.ll_bank_title).setVisibility(View.VISIBLE);
            // Management mode keeps the server's order; only the binding and select modes move
            // valid_status 3 entries to the front.
            if (isBindingBankAccount || isSelectMode) {
                sortValidAccountsFirst(accountList);
            }
            showAccounts(accountList);
        }

    }


    /**
     * 列表中，valid_status 为 3 的账户置前。
     */
    private void sortValidAccountsFirst(ArrayList<MyReceivingBankAccountEntity> accountList) {
        // Stable partition: each group keeps its original relative order, for example statuses
        // [A:1, B:3, C:3, D:0] become [B, C, A, D].
        ArrayList<MyReceivingBankAccountEntity> validList = new ArrayList<>();
        ArrayList<MyReceivingBankAccountEntity> otherList = new ArrayList<>();
        for (MyReceivingBankAccountEntity bankAccountEntity : accountList) {
            if (bankAccountEntity.getValid_status() == 3) {
                validList.add(bankAccountEntity);
            } else {
                otherList.add(bankAccountEntity);
            }
        }
        // The list is cleared only after the loop, because changing it while iterating would throw
        // ConcurrentModificationException; the reorder is in place, so the manager's copy is
        // reordered too.
        accountList.clear();
        accountList.addAll(validList);
        accountList.addAll(otherList);
    }

    private void goToAddAccount() {
        if (isBindingBankAccount) {//买家充值：&买家立即支付&卖家接单
            startActivityForResult(ReceivingBankAccountAddActivity.getStartIntent(this, fromPage + ""), 1122);
        } else if (isSelectMode) {//买家提现
            startActivityForResult(ReceivingBankAccountAddActivity.getStartIntent(this, fromPage + ""), 1133);
        } else {//个人中心进入列表，初始时账户列表为空时，到直接进入页面添加
            startActivity(ReceivingBankAccountAddActivity.getStartIntent(this, fromPage + ""));
            finish();
        }
    }

    /**
     * In management mode the tip appears only when no entry is the default account; in the other
     * modes the tip set in onCreate is left as it is.
     */
    private void showAccounts(ArrayList<MyReceivingBankAccountEntity> accountList) {
        accountAdapter.setAccountList(accountList);

        if (!isBindingBankAccount && !isSelectMode) {//用户进入账户管理页
            boolean hasDefaultAccount = false;
            for (MyReceivingBankAccountEntity accountEntity : accountList) {
                if (accountEntity.isDefaultAccount()) {
                    hasDefaultAccount = true;
                    break;
                }
            }

            showTip(!hasDefaultAccount, getResourceString(R.string.default_my_receiving_account_tip));
        }
    }


    /**
     * Hiding leaves the old text in tipText; the next show call replaces it.
     */
    private void showTip(boolean show, String tipMessage) {
        if (show) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(tipMessage);
            tipIcon.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
            tipIcon.setVisibility(View.GONE);
        }
    }

    public static Intent createIntent(Context context) {
        // Defaults to "1", which onCreate reads as management mode.
        return createIntent(context, "1");
    }


    public static Intent createIntent(Context context, String fromPage) {
        Intent localIntent = newIntent(ReceivingBankAccountListActivity.class);
        localIntent.putExtra("from_page", fromPage);
        return localIntent;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_CANCELED) {  //返回取消
            // A cancelled return from the SMS screen (1215) closes this page.
            if (requestCode == 1215) { //去短信后返回
                finish();
            }
            if ((requestCode == 1122 || resultCode == 1133) && !hasClickedAdd)
                finish();
            return;
        }

        // Verification is accepted only with RESULT_OK and key_has_verified true; then the list
        // reloads and needSmsVerification is cleared, and any other result closes the page.
        if (requestCode == 1215) {
            if (resultCode == RESULT_OK && data.getBooleanExtra("key_has_verified", false)) {
                loadAccounts();
                needSmsVerification = false;

            } else {
                finish();

            }
        } else if (requestCode == 1122) {
            // An add screen opened from binding mode must return result 1, or this page closes.
            if (resultCode != 1)
                finish();
        } else if (requestCode == 1133) {//买家去添加,加完后回调 或 点击添加银行卡
            // This request keeps the page open only when the result code is 1133.
            if (resultCode != 1133)
                finish();
        } else if (requestCode == REQUEST_CODE_REFRESH) {
            if (resultCode == RESULT_CANCELED)//选择后返回，resultCode = 0
                return;
            // Refresh results reload only when a phone number is on record, the same condition
            // onResume uses.
            if (PhoneNumberManager.getInstance().hasPhoneNumber()) {
                loadAccounts();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the instrumentation before default handling, and the
        // superclass result is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRestart() {
        // The restart is measured from before super.onRestart to after it.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    public void onStart() {
        // The start is reported before super.onStart and its end marked after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    public void onStop() {
        // The stop is reported before calling super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
