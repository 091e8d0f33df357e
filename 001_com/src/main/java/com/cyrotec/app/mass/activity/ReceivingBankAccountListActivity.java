/*
 * Lists the user's receiving bank accounts and sends the user to the add-account page when none
 * exist. onCreate reads the entry page code and a binding flag, then initView() sets up views.
 * That setup can force the binding flag from the page code. onResume calls fetchBankData unless
 * SMS verification was flagged. fetchBankData renders a cached response at once if fetchOverCache
 * returns one, and renders the callback's result again; each render stores the list in the shared
 * ReceivingBankAccountManager. Pages started for a result report back through onActivityResult,
 * keyed by the request codes declared near the end.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.ReceivingBankAccountListAdapter;
import com.cyrotec.app.mass.api.PaymentApi;
import com.cyrotec.app.mass.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.ReceivingBankAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@PageName("我的银行卡|我的银行卡界面")
public class ReceivingBankAccountListActivity extends YMTActivity implements View.OnClickListener {

    /**
     * Handed to the adapter when it is created; fetched lists reach the adapter later through
     * updateData.
     */
    private List<MyReceivingBankAccountEntity> myBankAccounts = new ArrayList();
    private ReceivingBankAccountListAdapter adapter;
    private ExpandableHeightListView lv_receiving_bank_accounts;
    private TextView tv_reminder_on_top, tv_set_default_account;
    private ImageView iv_set_default_account_bottom;
    private Button add_new_bank_account;
    /**
     * Shared singleton: every rendered response stores its list here, and the detail page
     * refreshes the same manager.
     */
    private ReceivingBankAccountManager bankAccountMgr = ReceivingBankAccountManager.getInstance();
    private boolean isRealName; // 是否为实名成功的用户
    /**
     * Computed once in onCreate with an empty string; when true, onResume never loads the list.
     */
    private boolean goes2VerifySms; // 是否进入到需要验证短信的见面
    private int from_page; // 标识从哪个页面入口进来

    // 是否处于绑定银行卡流程
    private boolean isBindingBankAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving_bank_account_list);
        setTitleText(YMTApp.getApp().getMutableString(R.string.page_title_my_bank_accounts));

        goes2VerifySms = PhoneNumberManager.getInstance().goes2SmsVerification("", this);

        try {
            // A missing extra makes parseInt throw, so from_page becomes 1. getIntent2Me(context)
            // passes "0", so from_page is 0.
            from_page = Integer.parseInt(getIntent().getStringExtra("from_page"));
        } catch (Exception e) {
            from_page = 1;
        }
        // Defaults to true because getIntent2Me never sets this extra. initView may overwrite it:
        // from_page 0 matches no branch there, so a plain getIntent2Me launch stays in the binding
        // flow.
        isBindingBankAccount = getIntent().getBooleanExtra("isBindingBankAccount", true);

        initView();

    }

    @Override
    public void onResume() {
        super.onResume();

        if (!goes2VerifySms) {
            fetchBankData();
        }
    }

    public void fetchBankData() {
        // Content stays hidden until a list with at least one account arrives. onActivityResult
        // reads this visibility to tell whether any account was shown.
        findViewById(R.id.ll_all).setVisibility(View.INVISIBLE);
        showProgressDialog();

        final PaymentApi.GetReceivingBankAccountRequest request = new PaymentApi.GetReceivingBankAccountRequest();
        // A non-null return value is rendered below at once. The callback renders again when the
        // request completes, and closes the page on failure.
        IAPIResponse iapiResponse = YMTApp.getApiManager().fetchOverCache(request, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                dismissProgressDialog();
                if (iapiRequest instanceof PaymentApi.GetReceivingBankAccountRequest && dataResponse != null && dataResponse.success && dataResponse.responseData != null) {
                    PaymentApi.GetReceivingBankAccountResponse response = (PaymentApi.GetReceivingBankAccountResponse) dataResponse.responseData;
                    initView(response);
                } else {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.get_data_failure));
                    finish();
                }
            }

            @Override
            public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
            }

        });

        if (iapiResponse != null) {
            PaymentApi.GetReceivingBankAccountResponse response = (PaymentApi.GetReceivingBankAccountResponse) iapiResponse;
            initView(response);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A status error only shows a toast and leaves the content hidden. A non-empty list is shown
     * and filled. A null or empty list leads to the add page. The list is stored in the manager
     * before the empty check.
     */
    final void initView(PaymentApi.GetReceivingBankAccountResponse response) {
        if (!response.isStatusError()) {
            ArrayList<MyReceivingBankAccountEntity> bankAccounts = response.getMyBankAccounts();
            bankAccountMgr.setBankAccounts(bankAccounts);
            if (bankAccounts != null && bankAccounts.size() > 0) {
                findViewById(R.id.ll_all).setVisibility(View.VISIBLE);

                // Reordering happens only in the binding flow or for real-name users.
                if (isBindingBankAccount || isRealName) {
                    reorderBankAccountList(bankAccounts);
                }
                fillList(bankAccounts);
            } else {
                go2AddingBankAccountPage();
            }
        } else {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.get_data_failure));
        }
    }

    /**
     * Sorts the given list in place into three groups and keeps the original order inside each
     * group. First come accounts whose holder name equals the verified real name, then the rest,
     * then accounts with check status 3. For example, [A status 3, B name matches, C other]
     * becomes [B, C, A].
     */
    private void reorderBankAccountList(ArrayList<MyReceivingBankAccountEntity> bankAccounts) {
        ArrayList<MyReceivingBankAccountEntity> inclHolderNameOnes = new ArrayList();
        ArrayList<MyReceivingBankAccountEntity> invalidOnes = new ArrayList();
        ArrayList<MyReceivingBankAccountEntity> otherOnes = new ArrayList();
        for (MyReceivingBankAccountEntity mA : bankAccounts) {
            if (mA.getCheck_status() == 3) {
                invalidOnes.add(mA);
            } else if (mA.getBank_account_name() != null && UserInfoManager.getInstance().isRealNameVerified() && mA.getBank_account_name().equals(UserInfoManager.getInstance().getUserInfo().getRealName())){
                inclHolderNameOnes.add(mA);
            } else {
                otherOnes.add(mA);
            }
        }
        bankAccounts.clear();
        bankAccounts.addAll(inclHolderNameOnes);
        bankAccounts.addAll(otherOnes);
        bankAccounts.addAll(invalidOnes);
    }

    /**
     * The binding flow and the real-name path start the add page for a result, using different
     * request codes. Otherwise the add page is started plainly and this page finishes 300 ms
     * later.
     */
    private void go2AddingBankAccountPage() {   // 初始一张银行卡都没有
        if (isBindingBankAccount) {
            Intent intent = ReceivingBankAccountAddActivity.getIntent2Me(this, from_page + "");
            startActivityForResult(intent, requestCode_binding_bank_account);
        } else if (isRealName) {
            Intent intent = ReceivingBankAccountAddActivity.getIntent2Me(this, from_page + "");
            startActivityForResult(intent, requestCode_add_bank_account);
        } else {
            Intent intent = ReceivingBankAccountAddActivity.getIntent2Me(this, from_page + "");
            startActivity(intent);
            lv_receiving_bank_accounts.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300);
        }
    }

    private void fillList(ArrayList<MyReceivingBankAccountEntity> bankAccounts) {
        adapter.updateData(bankAccounts);

        // The missing-default tip appears only outside the binding and real-name paths; in the
        // binding flow initView already shows the bind tip.
        if (!isBindingBankAccount && !isRealName) {
            boolean noDefaultAccount = true;
            for (MyReceivingBankAccountEntity bankAccount : bankAccounts) {
                if (bankAccount.isDefaultAccount()) {
                    noDefaultAccount = false;
                    break;
                }
            }
            displayTopTips(noDefaultAccount, YMTApp.getApp().getMutableString(R.string.please_select_a_default_account));
        }

    }

    private void displayTopTips(boolean toDisplay, String text) {
        if (toDisplay) {
            tv_set_default_account.setVisibility(View.VISIBLE);
            tv_set_default_account.setText(text);
            iv_set_default_account_bottom.setVisibility(View.VISIBLE);
        } else {
            tv_set_default_account.setVisibility(View.GONE);
            iv_set_default_account_bottom.setVisibility(View.GONE);
        }
    }



    private void initView() {

        tv_reminder_on_top = (TextView) findViewById(R.id.tv_reminder_on_top);
        tv_reminder_on_top.setText(YMTApp.getApp().getMutableString(R.string.bank_list_page_reminder_top));

        tv_set_default_account = (TextView) findViewById(R.id.tv_set_default_account);
        iv_set_default_account_bottom = (ImageView) findViewById(R.id.iv_set_default_account_bottom);

        add_new_bank_account = (Button) findViewById(R.id.add_new_bank_account);
        add_new_bank_account.setOnClickListener(this);

        // Page 1 forces the non-binding flow and hides the tip. Pages 3, 4, 5 and 7 force the
        // binding flow with its own title and tip. Other values such as 0 keep the value from the
        // extra.
        if (from_page == 1) {
            displayTopTips(false, null);
            isBindingBankAccount = false;
        } else if (from_page == 4 || from_page == 3 || from_page == 7 || from_page == 5) {
            isBindingBankAccount = true;
            setTitleText(YMTApp.getApp().getMutableString(R.string.page_title_my_bank_accounts_set_default));
            displayTopTips(true, YMTApp.getApp().getMutableString(R.string.please_bind_a_bank_account));
        }

        lv_receiving_bank_accounts = (ExpandableHeightListView) findViewById(R.id.lv_receiving_bank_accounts);
        adapter = new ReceivingBankAccountListAdapter(this, myBankAccounts, isRealName, isBindingBankAccount);
        lv_receiving_bank_accounts.setAdapter(adapter);
    }

    public static Intent getIntent2Me(Context context) {
        return getIntent2Me(context, "0");
    }

    /**
     * from_page travels as a String, which onCreate parses back to an int.
     */
    public static Intent getIntent2Me(Context context, String from_page) {
        Intent intent = new Intent(context, ReceivingBankAccountListActivity.class);
        intent.putExtra("from_page", from_page); // 默认为0，银行卡账户列表
        return intent;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.add_new_bank_account:
                // The binding flow needs a result so that a selected account can be returned.
                // Otherwise the list simply reloads in onResume when the user comes back.
                if (isBindingBankAccount) {
                    StatServiceUtil.trackEventV4("trading_add_bank_account");
                    Intent intent = ReceivingBankAccountAddActivity.getIntent2Me(this, from_page + "");
                    startActivityForResult(intent, requestCode_binding_bank_account);
                } else {
                    StatServiceUtil.trackEventV4("bank_account_add");
                    Intent intent = ReceivingBankAccountAddActivity.getIntent2Me(this, from_page + "");
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Matched in onActivityResult; requestCode_notify_parent is also checked by the detail page.
     */
    final public static int requestCode_binding_bank_account = 1122;
    final public static int requestCode_add_bank_account = 1133;
    final public static int requestCode_notify_parent = 1215;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled result leaves the page as it is, unless the binding add page was left while no account is listed.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == requestCode_binding_bank_account && findViewById(R.id.ll_all).getVisibility() != View.VISIBLE) {
                finish();
            }
        } else {
            // Reloads only on RESULT_OK with key_has_verified true; any other non-canceled result
            // closes the page.
            if (requestCode == requestCode_notify_parent) {
                if (resultCode == RESULT_OK && data.getBooleanExtra("key_has_verified", false)) {
                    fetchBankData();
                } else {
                    finish();
                }
            } else if (requestCode == requestCode_binding_bank_account) {
                // Result code 1 from the binding add page carries the chosen account as
                // "extra_entity", which the manager's returnSelectedAccount receives. Any other
                // non-canceled code closes this page.
                if (resultCode == 1) {
                    if (data != null) {
                        MyReceivingBankAccountEntity selectedAccount = data.getParcelableExtra("extra_entity");
                        ReceivingBankAccountManager.getInstance().returnSelectedAccount(ReceivingBankAccountListActivity.this, selectedAccount);
                    }
                } else {
                    finish();
                }
            } else if (requestCode == requestCode_add_bank_account && resultCode != requestCode_add_bank_account) {
                finish();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
