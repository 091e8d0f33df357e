/*
 * Shows the user's receiving bank accounts in a list, lets them add one, or sends them to the
 * corporate account page. onCreate parses the from_page extra into fromPage: 1 means plain
 * management, and any other value turns on binding mode, where 2, 5 or 6 also make rows
 * selectable. Both flags go to the adapter and also steer the tip, the sorting and the add flow.
 * Each onResume with a bound phone number calls getData, which hands a cached response and the
 * callback's response to handleAccountResponse. That method stores the list in the shared account
 * manager, puts valid accounts first in binding or selectable mode, and refreshes the adapter,
 * while onActivityResult closes the page on many results from the add and verification screens.
 */
package com.cyrotec.app.sdk.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;
import com.cyrotec.app.sdk.pay.adapter.ReceivingBankAccountListAdapter;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PaymentApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.ReceivingBankAccountManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的银行卡
 */
@NBSInstrumented
@PageName("我的银行卡|我的银行卡界面")
@PageID("page_receiving_bank_account")
@Router(path = "bank_account_list")
public class ReceivingBankAccountListActivity extends YMTPayActivity {

    /**
     * Intent extra key for the caller's page code, passed as a string and parsed to an int in
     * onCreate.
     */
    private static final String FROM_PAGE = "from_page";
    /**
     * Request code handled at the end of onActivityResult: a non-cancelled result reloads the list
     * if a phone number is now bound.
     */
    public static final int REQUEST_CODE_PHONE_CHECK = 98;

    private ExpandableHeightListView accountListView;
    private CommonEmptyView emptyView;
    private TextView tipText, headerText;
    private ImageView tipIcon;
    /**
     * isBinding and isSelectable are fixed in onCreate from fromPage. hasClickedAdd records that
     * the empty view's add button was pressed, so a cancelled 1122 result keeps this page open.
     * phoneVerified holds the phone check result from onCreate.
     */
    private boolean isSelectable, isBinding, hasClickedAdd, phoneVerified;
    private int fromPage;
    /**
     * List object handed to the adapter when it is built; later data reaches the adapter through
     * setEntities.
     */
    private List<MyReceivingBankAccountEntity> accountList = new ArrayList<>();
    private ReceivingBankAccountListAdapter adapter;
    /**
     * Shared singleton that receives each non-empty fetched list through setAccountList.
     */
    private ReceivingBankAccountManager accountManager = ReceivingBankAccountManager.getInstance();

    /**
     * Shows or hides the tip text and its icon together; str is read only when showing, so callers
     * pass null when hiding.
     */
    private void showTip(boolean show, String str) {
        if (show) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(str);
            tipIcon.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
            tipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 拉取数据后刷新列表
     */
    private void refreshAccountList(ArrayList<MyReceivingBankAccountEntity> accounts) {
        // The adapter is updated first; in binding or selectable mode the method stops here, so
        // the tip set in onCreate stays in place.
        adapter.setEntities(accounts);
        if (isBinding || isSelectable) {
            return;
        }
        // 显示默认账户提示
        boolean hasDefAccount = false;
        // Example: accounts A and B with only B marked default give hasDefAccount true and hide
        // the tip; with no default account the tip shows the no-default text.
        for (MyReceivingBankAccountEntity account : accounts) {
            if (account.isDefaultAccount()) {
                hasDefAccount = true;
                break;
            }
        }
        showTip(!hasDefAccount, getStringSafe(R.string.has_no_default_account_tip));
    }

    /**
     * 添加银行卡
     */
    private void goToAddAccount() {
        // Binding mode waits for the add page's result under 1122 and selectable mode under 1133;
        // otherwise it opens the add page and closes this list.
        if (isBinding) {
            startActivityForResult(ReceivingBankAccountAddActivity.getIntent2Me(this, "" + fromPage),
                    1122);
        } else if (isSelectable) {
            startActivityForResult(ReceivingBankAccountAddActivity.getIntent2Me(this, "" + fromPage),
                    1133);
        } else {
            startActivity(ReceivingBankAccountAddActivity.getIntent2Me(this, "" + fromPage));
            finish();
        }
    }

    /**
     * Sets up the title bar's right button as the entry to the corporate account page.
     */
    private void initRightButton() {
        TextView btn = getRightBtn();
        btn.setText(getString(R.string.company_account));
        btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shangchuanhuodangyuechupiao_zhuyi_12_12_), null, null, null);
        btn.setTextColor(getResources().getColor(R.color.color_blue_535B66_90));
        btn.setTextSize(DisplayUtil.getDimension(R.dimen.px_28));
        btn.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_6));
        btn.setOnClickListener(this::onCorporateAccountClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation hooks wrap each lifecycle method, with begin and end calls placed around
        // the real work.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving_bank_account_list);
        setTitleText(getStringSafe(R.string.my_receiving_bank_account));

        phoneVerified = PhoneNumberManager.getInstance().checkPhoneNumber("", this);

        // A missing or non-numeric extra makes parseInt throw, and the page falls back to 1, plain
        // management mode.
        try {
            fromPage = Integer.parseInt(getIntent().getStringExtra(FROM_PAGE));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/activity/ReceivingBankAccountListActivity");
            fromPage = 1;
        }
        // Both branches of the fromPage check below assign isBinding again, so the final value
        // depends on fromPage.
        isBinding = getIntent().getBooleanExtra("isBindingBankAccount", true);

        headerText = findViewById(R.id.tv_header_text);
        headerText.setText(getStringSafe(R.string.bank_card));

        tipText = findViewById(R.id.tv_tip_text);
        tipIcon = findViewById(R.id.iv_tip_icon);

        // Shown when the response holds no accounts; its button runs onAddAccountClick.
        emptyView = findViewById(R.id.empty_view);
        emptyView.setTitle("您还没有添加银行卡");
        emptyView.setDesc("平台内消费或收款提现需添加银行卡哦");
        emptyView.setButton("添加银行卡");
        emptyView.setStyle(2);
        emptyView.setOnButtonClickListener(this::onAddAccountClick);

        // Example: fromPage 1 sets neither flag; 3 sets binding only; 5 sets binding and
        // selectable. Every value other than 1 also switches the title and tip to the selection
        // text.
        if (fromPage == 1) {
            showTip(false, null);
            isBinding = false;
            isSelectable = false;
        } else {
            isBinding = true;
            isSelectable = false;
            setTitleText(getStringSafe(R.string.select_bank_account));
            showTip(true, getStringSafe(R.string.select_bank_account_tip));
            if (fromPage == 6
                    || fromPage == 2
                    || fromPage == 5) {
                isSelectable = true;
            }
        }

        accountListView = findViewById(R.id.lastBankAccountList);
        // The adapter takes the flags when it is constructed, so both must be final before this
        // line.
        adapter = new ReceivingBankAccountListAdapter(this, accountList, isSelectable, isBinding);
        accountListView.setAdapter(adapter);

        initRightButton();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // The list is fetched only when a phone number is bound; the base class's onResume, run
        // through super, starts the phone check otherwise.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            getData();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void getData() {
        // The add button stays hidden while loading and is shown again only after a non-empty list
        // arrives.
        findViewById(R.id.rcl_btn).setVisibility(View.INVISIBLE);
        showProgressDialog();

        PaymentApi.GetReceivingBankAccountRequest request = new PaymentApi.GetReceivingBankAccountRequest();
        // A non-null return value is handled below as a cached result, and the callback handles
        // the fetched response; both go through handleAccountResponse.
        IAPIResponse response = api.fetchOverCache(request, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                dismissProgressDialog();
                // A null or error response shows a toast and closes the page; otherwise the
                // response is cast to the account-list type.
                if (response == null || response.isStatusError()) {
                    ToastUtil.showInCenter(getStringSafe(R.string.service_error));
                    finish();
                } else {
                    PaymentApi.GetReceivingBankAccountResponse receivingBankAccountResponse = (PaymentApi.GetReceivingBankAccountResponse) response;
                    handleAccountResponse(receivingBankAccountResponse, false);
                }
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] headers) {
                dismissProgressDialog();
                ToastUtil.showInCenter(getStringSafe(R.string.service_error));
                finish();
            }
        });
        if (response != null) {
            handleAccountResponse((PaymentApi.GetReceivingBankAccountResponse) response, true);
        }
    }

    /**
     * 处理帐号列表返回结果
     *
     * @param response
     * @param isFromCache 是否是缓存返回结果
     */
    private void handleAccountResponse(PaymentApi.GetReceivingBankAccountResponse response, boolean isFromCache) {
        LogUtil.info("initView ---- ");
        if (!response.isStatusError()) {
            // With no accounts, the tip asks the user to add a card and the empty view appears;
            // the adapter is not touched in this branch.
            if (response.payload == null
                    || response.payload.result == null
                    || response.payload.result.size() <= 0) {
                LogUtil.info("go2AddingBankAccountPage ---- ");
                showTip(true, "请添加一张银行卡");
                emptyView.setVisibility(View.VISIBLE);
            } else {
                if (response.payload.result.size() >= 1) {
                    emptyView.setVisibility(View.GONE);
                }

                ArrayList<MyReceivingBankAccountEntity> data = response.payload.result;
                // The same ArrayList is stored here, then reordered in place and passed to the
                // adapter.
                accountManager.setAccountList(data);

                findViewById(R.id.rcl_btn).setVisibility(View.VISIBLE);
                if (isBinding || isSelectable) {
                    sortValidAccountsFirst(data);
                }
                refreshAccountList(data);
            }
        } else {
            ToastUtil.showInCenter(getStringSafe(R.string.service_error));
        }
    }

    /**
     * Records the click as a stat event, opens the corporate account page and closes this list.
     */
    private void onCorporateAccountClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackItemEvent("my_home", "item", "企业对公账户", "", "");
        PluginWorkHelper.goCorporateAccount();
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Setting hasClickedAdd keeps this page open if the add page later returns cancelled under
     * 1122. Binding mode waits for a result; otherwise the add page opens and this page stays.
     */
    private void onAddAccountClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        hasClickedAdd = true;
        if (isBinding) {
            StatServiceUtil.trackEvent("trading_add_bank_account");
            startActivityForResult(ReceivingBankAccountAddActivity.getIntent2Me(this, "" + fromPage),
                    1122);
        } else {
            StatServiceUtil.trackEvent("bank_account_add");
            startActivity(ReceivingBankAccountAddActivity.getIntent2Me(this, "" + fromPage));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This override does not call super, so the base class's result handling does not run for
        // this page. Cancelled results return here: a cancelled verification closes the page, and
        // a cancelled add under 1122 closes it only when the add was not started from the empty
        // view.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == REQUEST_CODE_VERIFY) {
                finish();
            }
            if (requestCode == 1122
                    || resultCode == 1133) {
                if (!hasClickedAdd) {
                    finish();
                }
            }
            return;
        }
        if (requestCode == REQUEST_CODE_VERIFY) {
            // A confirmed verification reloads the list; a missing flag or any other result closes
            // the page.
            if (resultCode == RESULT_OK && data.getBooleanExtra(KEY_HAS_VERIFIED, false)) {
                getData();
                phoneVerified = false;
            } else {
                finish();
            }
        } else if (requestCode == 1122) {
            // The add page must return result code 1 under 1122, or 1133 under 1133, for this list
            // to stay open.
            if (resultCode != 1) {
                finish();
            }
        } else if (requestCode == 1133) {
            if (resultCode != 1133) {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_PHONE_CHECK) {
            if (resultCode == RESULT_CANCELED) {
                return;
            }
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                getData();
            }
        }
    }

    /**
     * 优先将有效账户排序在前
     *
     * @param data
     */
    private void sortValidAccountsFirst(ArrayList<MyReceivingBankAccountEntity> data) {
        // Splits the list into two groups in one pass and keeps the order inside each group.
        // Example: [A(3), B(1), C(3)] becomes [A, C, B].
        ArrayList<MyReceivingBankAccountEntity> validAccountList = new ArrayList<>();
        ArrayList<MyReceivingBankAccountEntity> invalidAccountList = new ArrayList<>();

        for (MyReceivingBankAccountEntity accountEntity : data) {
            if (accountEntity.getValid_status() == 3) {
                validAccountList.add(accountEntity);
            } else {
                invalidAccountList.add(accountEntity);
            }
        }
        data.clear();
        data.addAll(validAccountList);
        data.addAll(invalidAccountList);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch and key events go to the instrumentation before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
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

    /**
     * Defaults the page code to "1", which opens the list in plain management mode.
     */
    public static Intent getIntent2Me(Context context) {
        return getIntent2Me(context, "1");
    }

    public static Intent getIntent2Me(Context context, String fromPage) {
        // The page code is stored as a string because onCreate reads it back as a string extra and
        // parses it.
        Intent intent = YmtPluginActivity.newIntent(ReceivingBankAccountListActivity.class);
        intent.putExtra(FROM_PAGE, fromPage);
        return intent;
    }
}
