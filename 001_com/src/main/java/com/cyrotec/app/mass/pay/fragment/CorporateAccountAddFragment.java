/*
 * Shows and submits the form for adding a corporate bank account. The host supplies a
 * CorporateAccountStatusEntity through setAccountStatus, either before or after the view exists.
 * updateView fills the fields from that entity and, depending on its status, leaves them editable
 * or locks them under a checking label. Bank and location are chosen on other screens launched
 * from onClick, and their results come back through onActivityResult into bankId, provinceId and
 * cityId. Submitting validates those values plus the typed branch name and account number, then
 * disables the button, shows a progress dialog and sends an add request. Its
 * CorporateAccountAddCallback undoes the button and dialog state.
 */
package com.cyrotec.app.mass.pay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.mass.pay.apiEntity.CorporateAccountDetailEntity;
import com.cyrotec.app.mass.pay.apiEntity.CorporateAccountStatusEntity;
import com.cyrotec.app.plugin.common.apiEntity.LocationEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.mass.pay.manager.PaymentManager;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.UniversalBankEntity;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@PageID(value = "sub_corporate_account_add")
public class CorporateAccountAddFragment extends CorporAccountBaseFragment implements TextWatcher, View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TitleBar titleBar;
    private View locationLayout;

    /**
     * Tags the bank picker result in onActivityResult; it must differ from locationRequestCode and
     * match the code passed to goChooseUniversialBank.
     */
    private static final int bankRequestCode = 112;

    /**
     * Tags the location picker result in onActivityResult; it must match the code passed to
     * goSelectLocation.
     */
    private static final int locationRequestCode = 113;

    /**
     * Null until setAccountStatus runs; updateView checks for null before each use.
     */
    private CorporateAccountStatusEntity accountStatus;

    /**
     * Stay 0 until a location result arrives; validateInput rejects submission unless both are
     * above 0.
     */
    private int provinceId;
    private int cityId;

    /**
     * 0 means no bank chosen. It is set from account_info, from the bank list lookup, or from the
     * bank picker result.
     */
    private int bankId;
    private TextView bankNameView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3239, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The begin and end trace calls bracket the inflation so it is timed as the fragment's
        // view creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.cyrotec.app.mass.pay.fragment.CorporateAccountAddFragment", container);
        View view = inflater.inflate(R.layout.activity_corporate_account_add, null);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.cyrotec.app.mass.pay.fragment.CorporateAccountAddFragment");
        return view;
    }

    private EditText accountNameInput;
    private EditText branchBankInput;
    private EditText accountNumberInput;

    /**
     * Package-private so CorporateAccountAddCallback can enable it again after the request
     * finishes.
     */
    Button submitButton;
    private TextView locationView;

    private TextView topTipsView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3240, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        topTipsView = view.findViewById(R.id.tv_top_tips);
        accountNameInput = view.findViewById(R.id.et_account_name);

        bankNameView = view.findViewById(R.id.tv_bank_name);
        branchBankInput = view.findViewById(R.id.et_branch_bank);
        accountNumberInput = view.findViewById(R.id.et_account_number);

        submitButton = view.findViewById(R.id.btn_submit);

        locationView = view.findViewById(R.id.tv_account_location);
        titleBar = view.findViewById(R.id.title_bar);
        locationLayout = view.findViewById(R.id.rlt_account_location);

        submitButton.setOnClickListener(this);
        bankNameView.setOnClickListener(this);
        branchBankInput.addTextChangedListener(this);
        locationView.setOnClickListener(this);
        // Applies a status that was set before the view was created; later statuses are applied by
        // setAccountStatus itself.
        if (accountStatus != null) {
            updateView();
        }
    }

    public void setAccountStatus(CorporateAccountStatusEntity corporateAccountStatusEntity) {
        if (PatchProxy.proxy(new Object[]{corporateAccountStatusEntity}, this, changeQuickRedirect, false, 3241, new Class[]{CorporateAccountStatusEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.accountStatus = corporateAccountStatusEntity;
        // When account_info is missing, bankId is reset to 0 so a bank from an earlier status does
        // not carry over into a submission.
        if (accountStatus != null && accountStatus.account_info != null) {
            bankId = accountStatus.account_info.bank_id;
        } else {
            bankId = 0;
        }
        // Views are refreshed here only while attached; otherwise onViewCreated applies the stored
        // status.
        if (isAdded()) {
            updateView();
        }
    }

    private void updateView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3242, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        titleBar.setTitleText("添加对公账户");

        if (accountStatus != null) {
            String topTips = accountStatus.top_tips;
            // Null or empty tips hide the banner instead of showing a blank one.
            if (TextUtils.isEmpty(topTips)) {
                topTipsView.setVisibility(View.GONE);
            } else {
                topTipsView.setVisibility(View.VISIBLE);
                if (topTips != null) {
                    topTipsView.setText(topTips);
                }
            }
        }

        // With a status but no account_info, only the title and tips are updated; field contents,
        // enabled states and button text keep their current values.
        if (accountStatus != null && accountStatus.account_info == null) {
            return;
        }

        // The name is filled only when it is non-empty; otherwise the field is cleared so stale
        // text is not left behind.
        if (accountStatus != null && accountStatus.account_info != null && !TextUtils.isEmpty(accountStatus.account_info.account_name)) {
            accountNameInput.setText(accountStatus.account_info.account_name);
        }else {
            accountNameInput.setText("");
        }

        // Status 1 fills the branch and masked number from account_info and starts the bank name
        // lookup. Any other status, or a null status, clears those fields, the bank name and
        // bankId.
        if (accountStatus != null && accountStatus.corporate_account_status == 1) {
            if (accountStatus.account_info != null && !TextUtils.isEmpty(accountStatus.account_info.branch_bank_name)) {
                branchBankInput.setText(accountStatus.account_info.branch_bank_name);
            }else {
                branchBankInput.setText("");
            }
            if (accountStatus.account_info != null && !TextUtils.isEmpty(accountStatus.account_info.account_no)) {
                // For example, account number "6222021234" is shown as the tail prefix followed by
                // "1234".
                accountNumberInput.setText(maskAccountNo(accountStatus.account_info.account_no));
            }else {
                accountNumberInput.setText("");
            }

            // Load the bank list off the main thread, then show the name of the account's bank
            Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .map(CorporateAccountAddFragment::loadBankList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::fillBankName);

        }else {
            branchBankInput.setText("");
            accountNumberInput.setText("");

            bankNameView.setText("");

            // With bankId at 0, validateInput blocks submission until a bank is picked again.
            bankId = 0;
        }

        if (accountStatus != null) {
            // Status 0 or 4 unlocks every input, shows the location row and sets the submit label.
            // Every other status locks the inputs and shows the checking label.
            if (accountStatus.corporate_account_status == 0 || accountStatus.corporate_account_status == 4) {
                bankNameView.setEnabled(true);
                accountNumberInput.setEnabled(true);
                branchBankInput.setEnabled(true);
                submitButton.setEnabled(true);
                locationView.setEnabled(true);
                locationLayout.setVisibility(View.VISIBLE);
                submitButton.setText("提交");
            } else {
                CorporateAccountDetailEntity accountInfo = accountStatus.account_info;
                if (accountInfo != null) {
                    // The location row is hidden only when both ids are 0 or less. If either id is
                    // positive, the row is shown, with location_info as its text when present.
                    if (accountInfo.province_id <= 0 && accountInfo.city_id <= 0) {
                        locationLayout.setVisibility(View.GONE);
                    } else {
                        locationLayout.setVisibility(View.VISIBLE);

                        if (accountInfo.location_info != null) {
                            locationView.setText(accountInfo.location_info);
                        }
                    }
                }

                bankNameView.setEnabled(false);
                accountNumberInput.setEnabled(false);
                branchBankInput.setEnabled(false);
                submitButton.setEnabled(false);
                locationView.setEnabled(false);
                submitButton.setText("核对信息中...");
            }
        }
    }

    /**
     * Runs on the io scheduler. Its String argument is only the trigger value from Observable.just
     * and is ignored; null is passed to loadBankInfoList.
     */
    private static List loadBankList(String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 3248, new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return PaymentManager.getInstance().loadBankInfoList(null);
    }

    /**
     * Runs on the main thread and stops at the first bank whose id matches account_info.bank_id,
     * setting both the name and bankId. If nothing matches, both are left unchanged. accountStatus
     * is checked for each item because setAccountStatus may replace it while the list loads.
     */
    private void fillBankName(List list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 3247, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        for (UniversalBankEntity bankEntity : (List<UniversalBankEntity>) list) {
            if (accountStatus != null && accountStatus.account_info != null) {
                if (bankEntity.getBank_id() == accountStatus.account_info.bank_id) {
                    bankNameView.setText(bankEntity.getBank_name());
                    bankId = bankEntity.getBank_id();
                    break;
                }
            }
        }
    }


    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 3243, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode 1 is accepted. A missing bank id extra yields 0, which validateInput
        // then rejects.
        if (requestCode == bankRequestCode && resultCode == 1) {

            bankId = data.getIntExtra("result_extra_bank_id", 0);
            String bankName = data.getStringExtra("result_extra_bank_name");

            bankNameView.setText(bankName);
        }

        if (requestCode == locationRequestCode && resultCode == 1) {
            // A missing location extra leaves the previously chosen province and city in place.
            LocationEntity locationEntity = data.getParcelableExtra("result_extra_location");

            if (locationEntity != null) {
                this.provinceId = locationEntity.getProvince_id();
                this.cityId = locationEntity.getCity_id();
                locationView.setText(locationEntity.getDisplayName());
            }
        }
    }



    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3244, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/ymt360/app/mass/pay/fragment/CorporateAccountAddFragment");
        // Dispatches on the clicked view's id: submit button, bank name and location row.
        int i = v.getId();
        if (i == R.id.btn_submit) {
            // The early return still calls onClickEventExit so it stays paired with the enter call
            // above.
            if (!validateInput()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The button is disabled and the dialog shown before the request; the callback
            // reverses both on success and on failure, which blocks duplicate submissions while a
            // request is pending.
            submitButton.setEnabled(false);
            DialogHelper.showProgressDialog(getAttachActivity());

            // Sends bankId, the trimmed branch name and account number, provinceId and cityId,
            // with a new callback bound to this fragment.
            api.fetch(new AccountDetailsApi.CorporateAccountAddRequest(
                    bankId,
                    branchBankInput.getText().toString().trim(),
                    accountNumberInput.getText().toString().trim(),
                    provinceId,
                    cityId
            ), new CorporateAccountAddCallback(this));

        } else if (i == R.id.tv_bank_name) {
            // Opens the bank picker with the current bankId; its result returns under
            // bankRequestCode.
            PluginWorkHelper.goChooseUniversialBank(bankRequestCode, bankId);
        } else if (i == R.id.tv_account_location) {
            // Opens the location picker; its result returns under locationRequestCode.
            PluginWorkHelper.goSelectLocation(false, true, 2, locationRequestCode);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Checks run in order and stop at the first failure, so only one message shows. For example,
     * bankId 5, provinceId 3 and cityId 0 fail at the location check before the text fields are
     * read. A non-alphanumeric account number gets a popup dialog instead of a toast.
     */
    private boolean validateInput() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3245, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (bankId <= 0) {
            ToastUtil.show("请选择对公账户所在银行");
            return false;
        }
        if (provinceId <= 0 || cityId <= 0) {
            ToastUtil.show("请选择银行所在地");
            return false;
        }

        if (TextUtils.isEmpty(branchBankInput.getText().toString().trim())) {
            ToastUtil.show("请输入银行全称");
            return false;
        }

        if (TextUtils.isEmpty(accountNumberInput.getText().toString().trim())) {
            ToastUtil.show("请输入对公账户账号");
            return false;
        }

        if (StringUtil.isAlphanumeric(accountNumberInput.getText().toString().trim())) {
            return true;
        }else {
            PopupViewManager.getInstance().showPopup_1(getAttachActivity(), "对公账号只能输入数字或字符！", "我知道了", null);
            return false;
        }
    }

    // Shows only the last four digits of the account number
    private String maskAccountNo(String accountNo) {
        // A patch can supply the returned string; otherwise the body below builds it.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{accountNo}, this, changeQuickRedirect, false, 3246, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(accountNo)) {
            return "";
        }

        // Numbers shorter than four characters are shown whole after the prefix, for example
        // "123".
        if (accountNo.length() < 4) {
            return "尾号：" + accountNo;
        }

        return "尾号：" + accountNo.substring(accountNo.length() - 4, accountNo.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
    /**
     * Trace handle for the performance instrumentation; it is not read anywhere in this class.
     */
    public NBSTraceUnit _nbs_trace;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The boolean is passed to the patch hook as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3251, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3253, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Tracing starts before super.onCreate and ends after it, so the timed span includes the
        // base class work.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Session start and end calls wrap super.onStart so the base start is timed.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.cyrotec.app.mass.pay.fragment.CorporateAccountAddFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.cyrotec.app.mass.pay.fragment.CorporateAccountAddFragment");
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3252, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reports the pause together with the current visibility before the base class pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(),this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Begin and end calls wrap super.onResume so the base resume is timed.
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.cyrotec.app.mass.pay.fragment.CorporateAccountAddFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.cyrotec.app.mass.pay.fragment.CorporateAccountAddFragment");
    }
}
