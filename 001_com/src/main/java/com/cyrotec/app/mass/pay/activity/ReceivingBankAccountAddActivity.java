/*
 * Shows a form for adding a receiving bank card or, in fast real-name mode, for submitting
 * real-name verification with a card. In onCreate, the integer from_page extra picks the mode: it
 * sets which inputs show, the title and tip text, and accountType. loadUserInfo then fetches the
 * user's identity status, and the result may prefill and lock the name and ID fields, redirect to
 * the real-name page, or ask the user to verify. submit validates the fields and passes an entity
 * to addBankAccount, which encrypts the card and ID numbers with the session key and sends a
 * real-name or add-account request. On success the entity goes back to the caller, goes to the
 * static selector, or the account list opens; bank and location picks arrive through
 * onActivityResult.
 */
package com.cyrotec.app.mass.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.apiEntity.IdentityVerifyEntity;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pay.PayApp;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.api.PaymentApi;
import com.cyrotec.app.mass.pay.api.UserInfoApi;
import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.pay.interfaces.ISelectBankAccount;
import com.cyrotec.app.mass.pay.manager.PaymentManager;
import com.cyrotec.app.mass.pay.manager.ReceivingBankAccountManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.AppConstants;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RegexpValidator;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.MaterialEditText;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.zpath.MD5;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 添加银行卡界面
 */
@PageInfo(business = "tianbei", owner = "王小明", pageName = "田贝-添加银行卡界面", pageSubtitle = "")
public class ReceivingBankAccountAddActivity extends YMTPayActivity implements View.OnClickListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Result code that carries the new entity under "extra_entity". Bank and location pickers must
     * also return this code for their choice to be used. Its value is 1, which differs from
     * RESULT_OK.
     */
    public static final int RESULT_SELECTED = 1;
    /**
     * Request codes for the bank and location pickers; onActivityResult routes on them.
     */
    private static final int REQUEST_CODE_CHOOSE_BANK = 101;
    private static final int REQUEST_CODE_CHOOSE_LOCATION = 102;
    /**
     * submit strips this separator from the typed card number before checking it against
     * bankCardPattern.
     */
    private static final char BANK_NUMBER_SEPARATOR = ' ';

    public NBSTraceUnit _nbs_trace;
    /**
     * Every method first passes its arguments to PatchProxy with this field. When the returned
     * result is supported, the method returns at once, or returns result.result, and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so it is shared across instances. getStartIntentWithSelector sets it just before
     * launch and onDestroy clears it. With from_page 6 it turns on set-default mode and receives
     * the saved account.
     */
    public static ISelectBankAccount bankAccountSelector;
    LinearLayout realNameLayout;
    CheckBox defaultCheckBox;
    MaterialEditText nameEditText;
    MaterialEditText idCardEditText;
    private MaterialEditText cardNumberEditText;
    private MaterialEditText branchBankEditText;
    private TextView bankNameTextView;
    private TextView locationTextView;
    private LinearLayout cardLayout;
    Button submitButton;
    private TextView tipTextView;
    /**
     * Parsed from the from_page extra in onCreate. The four flags below are derived from it once,
     * there, and are read later by loadUserInfo, submit and addBankAccount.
     */
    int fromPage;
    boolean isFastRealAuth;
    boolean isSetDefaultMode;
    boolean returnsResult;
    boolean realNameAuth;
    private InputMethodManager inputMethodManager;
    private MyReceivingBankAccountEntity accountEntity;
    /**
     * Both stay 0 until a picker returns RESULT_SELECTED. submit rejects values of 0 or less
     * unless the bank and location inputs are hidden.
     */
    private int bankId;
    private int locationId;
    private int accountType;//账户类型 1，普通账户 2，实名认证开户 3，快速实名认证开户
    private String idCardPattern = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";
    private String bankCardPattern = "^(\\d{16}|\\d{17}|\\d{18}|\\d{19})$";
    /**
     * Set by the checkRealName callback. While it is still null, addBankAccount sends the
     * add-account request even in fast-auth mode.
     */
    IdentityVerifyEntity identityVerifyEntity;
    /**
     * Page label passed to every fast_real_auth tracking event.
     */
    String currentPageName;
    /**
     * Decrypted ID number. When the ID field is disabled, it is sent in place of the masked text
     * that field shows.
     */
    String idCardNo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2943, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSTraceEngine.startTracing(getClass().getName());
        // Read before super.onCreate runs. In fast-auth mode it may be replaced further down.
        currentPageName = BaseYMTApp.getApp().getCurrentPageName();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymt_pay_activity_receiving_bank_account_add3);
        setTitleText(getResourceString(R.string.ymt_pay_add_bank_card));

        // Without login, the user gets a toast, is sent to SMS verification, and the screen
        // finishes. finish() does not end this method, so the setup below still runs, but
        // loadUserInfo's own login check skips the identity request.
        if (!PhoneNumberManager.getInstance().isLoggedIn()) {
            ToastUtil.showInCenter("请先登陆");
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
            finish();
        }
        try {
            fromPage = Integer.parseInt(getIntent().getStringExtra("from_page"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/ReceivingBankAccountAddActivity");
            fromPage = 0;
        }
        // from_page maps to modes: only 1 makes returnsResult false; 2, 5 and 6 need real-name
        // auth; 6 with a selector is set-default mode; 8, 9 and 10 are fast real-name auth. A
        // missing or non-numeric extra makes parseInt throw and falls back to 0, which gives
        // returnsResult true and no real-name auth.
        if (fromPage == 1) {
            returnsResult = false;
            realNameAuth = false;
        } else {
            returnsResult = true;
            realNameAuth = false;
            if (fromPage == 6 || fromPage == 2 || fromPage == 5) {
                realNameAuth = true;
            }

        }
        // Set-default mode needs both from_page 6 and a registered selector. From_page 6 without a
        // selector is still a real-name-auth mode.
        isSetDefaultMode = fromPage == 6 && bankAccountSelector != null;
        isFastRealAuth = fromPage == 8;
        if (fromPage == 9 || fromPage == 10) { // 快速实名认证
            isFastRealAuth = true;
        }

        realNameLayout = (LinearLayout) this.findViewById(R.id.layout_real_name);
        realNameLayout.setOnClickListener(this);
        cardLayout = (LinearLayout) this.findViewById(R.id.layout_card_layout);
        cardLayout.setOnClickListener(this);
        defaultCheckBox = (CheckBox) this.findViewById(R.id.cb_default);
        defaultCheckBox.setChecked(true);

        nameEditText = (MaterialEditText) this.findViewById(R.id.et_name);
        // The regex accepts any run, including an empty one, of characters in that ideograph range
        // plus the middle dot. submit separately requires a non-empty name of at least two
        // characters that passes StringUtil.isValidName.
        nameEditText.addValidator(new RegexpValidator("请输入中文姓名", "^([\u4e00-\u9fa5]|·)*$"));
        idCardEditText = (MaterialEditText) this.findViewById(R.id.et_cardnumber);
        nameEditText.setOnTouchListener(this);
        cardNumberEditText = (MaterialEditText) this.findViewById(R.id.et_bank_account);
        cardNumberEditText.setOnTouchListener(this);

        tipTextView = (TextView) this.findViewById(R.id.tv_top_tip);
        // Real-name auth wins over set-default mode. From_page 6 with a selector therefore gets
        // the verified-card title and tip, not the deposit tip.
        if (realNameAuth) {
            setTitleText(getResourceString(R.string.ymt_pay_add_valid_bank_card));
            tipTextView.setText(getResourceString(R.string.ymt_pay_valid_bank_card_tip));
        } else if (isSetDefaultMode) {
            tipTextView.setText(getResourceString(R.string.ymt_pay_add_bank_card_tip_for_deposit));
            defaultCheckBox.setChecked(true);
        } else {
            tipTextView.setText(getResourceString(R.string.ymt_pay_add_bank_card_tip));
        }
        // These views are cast to EditText but kept as TextView and used only as click targets
        // that open the pickers.
        bankNameTextView = (EditText) this.findViewById(R.id.sp_bank_name);
        bankNameTextView.setOnClickListener(this);
        locationTextView = (EditText) this.findViewById(R.id.sp_location_name);
        locationTextView.setOnClickListener(this);
        branchBankEditText = (MaterialEditText) this.findViewById(R.id.et_bank_branch);
        branchBankEditText.setOnTouchListener(this);
        submitButton = (Button) this.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // The bank, location and branch inputs are hidden here, and submit() skips their checks
        // under the same condition.
        if (AppConstants.BANK_BIN_API || isFastRealAuth) {
            bankNameTextView.setVisibility(View.GONE);
            locationTextView.setVisibility(View.GONE);
            branchBankEditText.setVisibility(View.GONE);
        }
        // Fast auth, except from_page 10, gets a dedicated layout: the receiving section is hidden
        // and the in-form button submits. Every other mode submits through the title bar's right
        // button and hides the in-form button. From_page 10 keeps fast-auth validation and
        // accountType but uses the normal layout.
        if (isFastRealAuth && fromPage != 10) {
            tipTextView.setVisibility(View.GONE);
            findViewById(R.id.layout_receiving).setVisibility(View.GONE);
            findViewById(R.id.fra_tip).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_tip).setOnClickListener(this);
            setTitleText("实名认证（快速认证）");
            getRightBtn().setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            nameEditText.setHint("请输入您的真实名字");
            defaultCheckBox.setVisibility(View.GONE);
            submitButton.setText("立即认证");
        } else {
            getRightBtn().setVisibility(View.VISIBLE);
            getRightBtn().setText("完成");
            getRightBtn().setTextColor(0xff00ac8b);
            getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2963, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/ReceivingBankAccountAddActivity$1");
                    submit();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            getRightBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.px_34));
            submitButton.setVisibility(View.GONE);
        }
        // Casting null to this class picks the overload of loadUniversalBankList that takes this
        // activity type.
        PaymentManager.getInstance().loadUniversalBankList((ReceivingBankAccountAddActivity) null);

        loadUserInfo();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Fast auth takes precedence. From_page 8 gives 3, from_page 2 gives 2, from_page 1 or a
        // missing extra gives 1. The value is sent with the add-account request.
        if (isFastRealAuth) { // 快速实名认证
            accountType = 3;
        } else if (realNameAuth) {
            accountType = 2;
        } else {
            accountType = 1;
        }

        if (isFastRealAuth) {
            try {
                // A null page name makes contains throw. The catch logs it and keeps the value
                // read at the top of onCreate.
                if (!BaseYMTApp.getApp().getCurrentPageName().contains("IdentityVerifyActivity")) {
                    currentPageName = BaseYMTApp.getApp().getCurrentPageName();
                }
            } catch (Throwable e) {
                LocalLog.log(e, "com/ymt360/app/mass/pay/activity/ReceivingBankAccountAddActivity");
            }
            StatServiceUtil.trackEvent("fast_real_auth", "action", "oncreate", currentPageName, "");
            StatServiceUtil.trackEvent("fast_real_auth", "from_page", currentPageName, "", "");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2944, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Clears the static selector so it does not outlive this screen.
        bankAccountSelector = null;
    }


    private void loadUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //get identify info
        if (PhoneNumberManager.getInstance().isLoggedIn()) {
            // The callback dismisses this dialog before it looks at the result.
            this.showProgressDialog();

            UserInfoManager.getInstance().checkRealName(new UserInfoManager.IDVerifyInfoListener() {
                @Override
                public void onVerifyResult(IdentityVerifyEntity identityVerifyEntity) {
                    if (PatchProxy.proxy(new Object[]{identityVerifyEntity}, this, changeQuickRedirect, false, 2964, new Class[]{IdentityVerifyEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Stored before any branch so that addBankAccount can later choose between the
                    // real-name and add-account requests.
                    ReceivingBankAccountAddActivity.this.identityVerifyEntity = identityVerifyEntity;
                    dismissProgressDialog();
                    if (identityVerifyEntity != null) {
                        if (identityVerifyEntity.isNoVerify()) {//没有实名认证信息
                            realNameLayout.setVisibility(View.VISIBLE);
                        } else if (identityVerifyEntity.isVerifySuccess()) { //已经通过实名认证
                            // If fast auth is requested for a user who is already verified, the
                            // user is sent to the real-name page and this form closes. From_page
                            // 10 instead shows the form prefilled.
                            if (isFastRealAuth && fromPage != 10) {//快速实名
                                PluginWorkHelper.goRealAuth(BaseYMTApp.getApp().getCurrentActivity());
                                finish();
                            } else {
                                realNameLayout.setVisibility(View.VISIBLE);
                                nameEditText.setText(identityVerifyEntity.getRealName());

                                // Decryption runs only when both the stored ID number and the
                                // session key are present. Otherwise idCardNo is left empty.
                                if (identityVerifyEntity.getSfz_no() != null && BaseYMTApp.getApp().getUserAccount().getSessionKey() != null) {
                                    try {
                                        // If decryption throws, the screen shows a toast and
                                        // closes, and only MD5 digests of the stored number and
                                        // session key are logged, never the raw values.
                                        idCardNo = new String(SecurityUtil.decryptBase64Bytes(identityVerifyEntity.getSfz_no().getBytes(), BaseYMTApp.getApp().getUserAccount().getSessionKey()));
                                    } catch (Exception ex) {
                                        LocalLog.log(ex, "com/cyrotec/app/mass/pay/activity/ReceivingBankAccountAddActivity$2");
                                        ex.printStackTrace();
                                        Trace.log("acme bank account data error info sfz:" + MD5.hexDigest(identityVerifyEntity.getSfz_no().getBytes()), "com/cyrotec/app/mass/pay/activity/ReceivingBankAccountAddActivity$2");
                                        Trace.log("sessionKey:" + MD5.getMd5(BaseYMTApp.getApp().getUserAccount().getSessionKey()), "com/cyrotec/app/mass/pay/activity/ReceivingBankAccountAddActivity$2");
                                        ToastUtil.showInCenter("获取实名信息失败");
                                        finish();
                                        return;
                                    }
                                } else {
                                    if (identityVerifyEntity.getSfz_no() == null) {
                                        idCardNo = "";
                                    } else {
                                        idCardNo = "";
                                    }
                                }
                                idCardEditText.setText(maskMiddle(idCardNo));
                                idCardEditText.requestFocus();
                                // Disabling the ID field is what makes submit() and
                                // addBankAccount() send the decrypted idCardNo instead of the
                                // masked text shown here, so these two lines must stay together
                                // with the masking above. Without a stored number the field
                                // stays open for the user to type it.
                                nameEditText.setEnabled(false);
                                idCardEditText.setEnabled(TextUtils.isEmpty(idCardNo));
                            }
                        } else {//实名认证失败
                            // Failed or pending verification: from_page 10 and the non-real-name
                            // modes simply show the form. Real-name modes 2, 5 and 6 also open the
                            // verification prompt.
                            if (fromPage == 10) {
                                realNameLayout.setVisibility(View.VISIBLE);
                            } else {//实名认证失败，提示实名认证
                                if (realNameAuth) {
                                    showRealNameDialog();
                                } else {
                                    realNameLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        // A null status closes the screen, because the form cannot tell which
                        // fields to prefill.
                        ToastUtil.showInCenter("获取实名信息失败");
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Keeps the first and last characters and replaces each one between them with '*', which gives
     * length minus two stars; for example "abcdef" becomes "a****f". Null, empty and strings of
     * two or fewer characters are returned unchanged.
     */
    private String maskMiddle(String idCard) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{idCard}, this, changeQuickRedirect, false, 2946, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (!TextUtils.isEmpty(idCard) && idCard.length() > 2) {
            StringBuilder maskStr = new StringBuilder();
            maskStr.append(idCard.charAt(0));
            for (int i = 0; i < idCard.length() - 2; i++) {
                maskStr.append("*");
            }
            maskStr.append(idCard.charAt(idCard.length() - 1));
            return maskStr.toString();
        } else {
            return idCard;
        }
    }

    /**
     * from_page is passed as a string because onCreate reads it with getStringExtra and parses it
     * to an int.
     */
    public static Intent getStartIntent(Context context, String from_page) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, from_page}, null, changeQuickRedirect, true, 2947, new Class[]{Context.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = newIntent(ReceivingBankAccountAddActivity.class);
        intent.putExtra("from_page", from_page);
        return intent;
    }

    /**
     * Besides building the intent, stores the selector in the static field. It must be called
     * right before this activity is launched, and onDestroy clears the field again.
     */
    public static Intent getStartIntentWithSelector(Context context, String from_page, ISelectBankAccount bankProgressor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, from_page, bankProgressor}, null, changeQuickRedirect, true, 2948, new Class[]{Context.class, String.class, ISelectBankAccount.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = newIntent(ReceivingBankAccountAddActivity.class);
        intent.putExtra("from_page", from_page);
        bankAccountSelector = bankProgressor;
        return intent;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2949, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/ymt360/app/mass/pay/activity/ReceivingBankAccountAddActivity");
        // Taps on the two layouts call hideImm. The bank and location fields open pickers whose
        // results come back in onActivityResult, and the bottom tip opens a web page.
        switch (v.getId()) {
            case R.id.layout_real_name:
            case R.id.layout_card_layout:
                hideImm();
                break;
            case R.id.sp_bank_name:
                startActivityForResult(ChooseUniversalBankActivity.getStartIntent(this), REQUEST_CODE_CHOOSE_BANK);
                break;
            case R.id.sp_location_name:
                PluginWorkHelper.chooseLocation(REQUEST_CODE_CHOOSE_LOCATION);
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.bottom_tip:
                PluginWorkHelper.jumpWebPage("http://zixun.example/jczx/76_1.html" + "&no_head=1");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Each check runs in order and returns at the first failure, after showing a field error or a
     * toast. Only when every check passes is an entity built and sent.
     */
    final void submit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isFastRealAuth) {
            StatServiceUtil.trackEvent("fast_real_auth", "action", "confirm", currentPageName, "");
            StatServiceUtil.trackEvent("fast_real_auth", "action", currentPageName + "_confirm", currentPageName, "");
        }
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameEditText.setError(getResourceString(R.string.ymt_pay_valid_bank_cardholder_tip));
            return;
        } else if (name.length() < 2 || !StringUtil.isValidName(name)) {
            nameEditText.setError(getResourceString(R.string.ymt_pay_valid_bank_cardholder_tip1));
            return;
        }

        // A disabled ID field shows masked text, so the decrypted idCardNo is used instead.
        String cardId;
        if (idCardEditText.isEnabled()) {
            cardId = idCardEditText.getText().toString().trim();
        } else {
            cardId = idCardNo;
        }
        // The ID is required only when the bank inputs are hidden. For example, a 14-character ID
        // is rejected there, while an empty one gets the first error instead.
        if (TextUtils.isEmpty(cardId) && (AppConstants.BANK_BIN_API || isFastRealAuth)) {
            idCardEditText.setError(getResourceString(R.string.ymt_pay_valid_card_number_tip1));
            return;
        } else if (cardId.length() < 15 && (AppConstants.BANK_BIN_API || isFastRealAuth)) {
            idCardEditText.setError(getResourceString(R.string.ymt_pay_valid_card_number_tip2));
            return;
        }

        // For example, "1234 5678 9012 3456" becomes sixteen digits and matches the pattern, while
        // fifteen digits or any letter fail it.
        String bankCard = cardNumberEditText.getText().toString().replaceAll(Character.toString(BANK_NUMBER_SEPARATOR), "").trim();
        if (TextUtils.isEmpty(bankCard)) {
            cardNumberEditText.setError(getResourceString(R.string.ymt_pay_valid_bank_account_tip));
            return;
        } else if (!Pattern.matches(bankCardPattern, bankCard)) {
            cardNumberEditText.setError(getResourceString(R.string.ymt_pay_valid_bank_account_tip1));
            return;
        }
        cardNumberEditText.setError(null);

        // These three checks use the same condition that hid the bank, location and branch inputs
        // in onCreate, so hidden fields are never required.
        if (bankId <= 0 && !AppConstants.BANK_BIN_API && !isFastRealAuth) {
            ToastUtil.showInCenter(getResourceString(R.string.ymt_pay_add_bank_account_tip3));
            return;
        }
        if (locationId <= 0 && !AppConstants.BANK_BIN_API && !isFastRealAuth) {
            ToastUtil.showInCenter(getResourceString(R.string.ymt_pay_add_bank_account_tip4));
            return;
        }
        String branchBank = branchBankEditText.getText().toString().trim();
        if (TextUtils.isEmpty(branchBank) && !AppConstants.BANK_BIN_API && !isFastRealAuth) {
            ToastUtil.showInCenter(getResourceString(R.string.ymt_order_tip_bank_branch_tip));
            return;
        } else if (!StringUtil.isValidBranchName(branchBank) && !AppConstants.BANK_BIN_API && !isFastRealAuth) {
            ToastUtil.showInCenter(getResourceString(R.string.ymt_pay_verify_name));//支行名称不能输入特殊字符
            return;
        }
        StatServiceUtil.track("bank_account_add_confirm");
        // Bank id, location and branch are copied even when their inputs are hidden, so they go
        // out as 0 and an empty string.
        accountEntity = new MyReceivingBankAccountEntity();
        accountEntity.setBank_account_name(name);
        accountEntity.setBankcard_no(bankCard);
        accountEntity.setBank_id(bankId);
        accountEntity.setBranch_bank(branchBank);
        accountEntity.setLocation_id(locationId);

        addBankAccount(accountEntity);
    }


    /**
     * The negative button only dismisses the prompt. The positive one either relaunches this
     * screen with from_page 9 (fast auth) or opens the real-name page; in both cases this screen
     * stays open underneath.
     */
    final void showRealNameDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2951, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PayApp.getInstance().getPopUpViewManager().showConfirmDialog(ReceivingBankAccountAddActivity.this, getResourceString(R.string.ymt_pay_normal_tip),
                getResourceString(R.string.ymt_pay_real_name_authentication), false, "不实名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2965, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                    }
                }, "去实名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2966, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (AppConstants.BANK_BIN_API) {
                            startActivity(getStartIntent(BaseYMTApp.getApp().getCurrentActivity(), "9"));
                        } else {
                            PluginWorkHelper.goRealAuth(BaseYMTApp.getApp().getCurrentActivity(), true);
                        }
                    }
                });
    }

    //更新银行账户信息
    private void editBankAccount(MyReceivingBankAccountEntity data) {
        // Sends an edit request built from the entity's card id, branch and location, and shows
        // the progress dialog while it runs. A null entity sends nothing.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2952, new Class[]{MyReceivingBankAccountEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data != null) {
            showProgressDialog();
            api.fetch(new PaymentApi.EditBankAccountRequest(data.getBankcard_id(), data.getBranch_bank(), data.getLocation_id()), new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 2967, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (response != null) {
                        response.isStatusError();
                    }
                }
            });
        }
    }

    private void addBankAccount(MyReceivingBankAccountEntity data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2953, new Class[]{MyReceivingBankAccountEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data != null) {
            // Submit stays disabled until receivedResponse turns it back on, so a second tap
            // cannot send a duplicate request.
            submitButton.setEnabled(false);
            showProgressDialog();

            //加密账号相关信息
            String bankCardNo = new String(SecurityUtil.encryptBase64Bytes(data.getBankcard_no().getBytes(), BaseYMTApp.getApp().getUserAccount().getSessionKey()));

            String encryptSfzNo;
            // The same ID source as in submit: the typed text when the field is enabled, otherwise
            // the decrypted number.
            if (idCardEditText.isEnabled()) {
                encryptSfzNo = idCardEditText.getText().toString().trim();
            } else {
                encryptSfzNo = idCardNo;
            }
            encryptSfzNo = new String(SecurityUtil.encryptBase64Bytes(encryptSfzNo.getBytes(), BaseYMTApp.getApp().getUserAccount().getSessionKey()));
            YmtRequest ymtRequest;
            // The real-name request is sent only for fast auth when the identity status is known
            // and not yet verified. Every other case sends the add-account request, which carries
            // bank, location, branch, the default flag and accountType.
            if (isFastRealAuth && identityVerifyEntity != null && !identityVerifyEntity.isVerifySuccess()) { // 快速实名认证
                StatServiceUtil.trackEvent("fast_real_auth", "action", "sendRequest", currentPageName, "");
                StatServiceUtil.trackEvent("fast_real_auth", "action", currentPageName + "_sendRequest", currentPageName, "");
                ymtRequest = new UserInfoApi.RealNameRequest(data.getBank_account_name(), bankCardNo, encryptSfzNo);
            } else {
                ymtRequest = new PaymentApi.AddBankAccountRequest(data.getBank_account_name(), bankCardNo, encryptSfzNo, data.getBank_id(), data.getLocation_id(), data.getBranch_bank(), defaultCheckBox.isChecked(), accountType);
            }

            api.fetch(ymtRequest, new IAPICallback() {
                @Override
                public void receivedResponse(IAPIRequest request, DataResponse response) {
                    if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 2968, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    submitButton.setEnabled(true);
                }

                @Override
                public void completedResponse(IAPIRequest request, DataResponse response) {
                    if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 2969, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dismissProgressDialog();
                    // A missing or failed response returns silently, which leaves the form as it
                    // is for another try.
                    if (null == response || !response.success || response.responseData == null) {
                        return;
                    }

                    // This repeats the condition used to pick the request, so responseData is cast
                    // to the response type that matches the request that was sent.
                    if (isFastRealAuth && identityVerifyEntity != null && !identityVerifyEntity.isVerifySuccess()) { // 快速实名认证
                        UserInfoApi.RealNameRequestResponse requestResponse = (UserInfoApi.RealNameRequestResponse) response.responseData;
                        if (requestResponse == null || requestResponse.isStatusError()) {
                            return;
                        }
                        dismissProgressDialog();
                        ToastUtil.showInCenter(getResourceString(R.string.ymt_pay_verify_pass));
                        StatServiceUtil.trackEvent("fast_real_auth", "action", "succ", currentPageName, "");
                        StatServiceUtil.trackEvent("fast_real_auth", "action", currentPageName + "_succ", currentPageName, "");
                        // After 500 ms, the screen either relaunches itself with from_page 8 or
                        // opens the real-name page, and then finishes.
                        nameEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2970, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                if (AppConstants.BANK_BIN_API) {
                                    startActivity(getStartIntent(ReceivingBankAccountAddActivity.this, "8"));
                                } else {
                                    PluginWorkHelper.goRealAuth(ReceivingBankAccountAddActivity.this);
                                }
                                finish();
                            }
                        }, 500);

                        return;
                    }


                    PaymentApi.AddBankAccountResponse addResponse = (PaymentApi.AddBankAccountResponse) response.responseData;
                    if (addResponse == null || addResponse.isStatusError()) {
                        return;
                    }
                    // The manager's list is replaced by a one-item list holding only the new card
                    // id, and then a reload of the accounts is started.
                    MyReceivingBankAccountEntity accountEntity = new MyReceivingBankAccountEntity();
                    accountEntity.setBankcard_id(addResponse.payload.bankcard_id);

                    ArrayList<MyReceivingBankAccountEntity> accountEntities = new ArrayList<MyReceivingBankAccountEntity>();
                    accountEntities.add(accountEntity);

                    ReceivingBankAccountManager.getInstance().setBankAccountList(accountEntities);
                    ReceivingBankAccountManager.getInstance().loadBankAccounts();

                    dismissProgressDialog();

                    data.setBankcard_id(addResponse.payload.bankcard_id);
                    ToastUtil.showInCenter(getResourceString(R.string.ymt_pay_add_bank_account_ok));

                    // returnsResult is false only for from_page 1; every other caller but the
                    // set-default mode gets RESULT_SELECTED with the entity, now carrying its new
                    // bankcard_id, under "extra_entity".
                    if (returnsResult && !isSetDefaultMode) {
                        submitButton.setEnabled(false);
                        data.setBankcard_id(addResponse.payload.bankcard_id);
                        Intent intent = new Intent();
                        intent.putExtra("extra_entity", data);
                        setResult(RESULT_SELECTED, intent);

                        finish();

                    } else if (isSetDefaultMode) {//设置默认账号回调
                        // The checkbox becomes is_default 1 or 0. If the selector has already been
                        // cleared, nothing is delivered and the screen stays open.
                        if (defaultCheckBox.isChecked()) {
                            data.setIs_default(1);
                        } else {
                            data.setIs_default(0);
                        }
                        if (bankAccountSelector != null) {
                            bankAccountSelector.onBankAccountSelected(data);
                            finish();
                        }
                    } else {
                        // REORDER_TO_FRONT brings an existing list screen to the front instead of
                        // stacking a new one.
                        Intent intent = ReceivingBankAccountListActivity.createIntent(ReceivingBankAccountAddActivity.this);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 2954, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returning false lets every touch reach the view's own handling. The ACTION_UP branch
        // takes no action.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.et_bank_account:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2955, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The back event is tracked only after the default back handling has run.
        super.onBackPressed();
        if (isFastRealAuth) {
            StatServiceUtil.trackEvent("fast_real_auth", "action", "onBackPressed", currentPageName, "");
        }
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2956, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only prints a marker line to standard output.
        System.out.println("--onGlobalLayout-----");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2957, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1215: // 实名认证结果
                // The page stays open only on RESULT_OK with key_has_verified true; any other
                // outcome finishes it.
                if (resultCode == RESULT_OK) {
                    boolean isVerifySuccess = data.getBooleanExtra("key_has_verified", false);
                    if (!isVerifySuccess) {
                        finish();
                    }
                } else {
                    finish();
                }
                // falls through
            case REQUEST_CODE_CHOOSE_LOCATION:
                // A result without the location id extra sets locationId to 0, which submit
                // rejects while the location input is visible.
                if (resultCode == RESULT_SELECTED) {
                    locationId = data.getIntExtra("result_extra_location_id", 0);
                    locationTextView.setText(data.getStringExtra("result_extra_location_fullname"));
                }
                break;
            case REQUEST_CODE_CHOOSE_BANK:
                if (resultCode == RESULT_SELECTED) {
                    // A missing bank id extra gives 0, which submit rejects in the same way while
                    // the bank input is visible.
                    bankId = data.getIntExtra("result_extra_bank_id", 0);
                    bankNameTextView.setText(data.getStringExtra("result_extra_bank_name"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2959, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Records the key press, then returns whatever the default handling returns.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2958, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This and the other lifecycle overrides only wrap the super call in monitoring begin and
        // end calls, and keep that order around it.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2962, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2960, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
