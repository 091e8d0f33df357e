/*
 * Collects a payee name, identity number and bank card number, checks them, encrypts the card and
 * identity numbers with the session key, and sends either a bank-account add request or a quick
 * real-name request, depending on the mode. The mode comes from the numeric "from_page" extra
 * parsed in onCreate. It sets the flags for returning a result, requiring verification, select
 * mode and fast real-name auth, and decides which fields are shown. On start the real-name status
 * is loaded; for a verified user the name and identity number are filled in and locked, with the
 * full number kept in a field while the screen shows a masked copy. confirm validates and builds
 * the entity, and submitBankAccount sends it and on success returns a result, calls the static
 * select callback or opens the account list, while bank and location choices come back through
 * onActivityResult.
 */
package com.cyrotec.app.sdk.pay.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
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
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.MaterialEditText;
import com.cyrotec.app.sdk.pay.AppConstants;
import com.cyrotec.app.sdk.pay.interfaces.ISelectBankAccount;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PaymentApi;
import com.cyrotec.app.sdk.pay.ymtinternal.api.UserInfoApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.PaymentManager;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.ReceivingBankAccountManager;
import com.cyrotec.app.sdk.pay.ymtinternal.util.RegexpValidator;
import com.cyrotec.app.sdk.pay.ymtinternal.util.StringUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.zpath.MD5;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Clicks on the layouts, the bank and location fields and the confirm button all land in onClick,
 * which switches on the view id; touches on the name, card and branch fields go to onTouch.
 */
@NBSInstrumented
@PageName("添加银行卡|添加银行卡界面")
@Router(path = "wallet_bank_add")
@PageID("page_add_receiving_bank")
public class ReceivingBankAccountAddActivity extends YMTPayActivity implements View.OnClickListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Used in both directions: a bank or location chooser returning this code is accepted, and
     * this screen returns it with the saved entity under "extra_entity". The value 1 equals
     * Activity.RESULT_FIRST_USER, so it is distinct from RESULT_OK (-1).
     */
    public static final int RESULT_SELECTED = 1;
    /**
     * Stripped from the card number before validation, so "1234 5678 9012 3456" is checked as the
     * 16-digit "1234567890123456".
     */
    private static final char SPACE_CHAR = ' ';
    /**
     * Accepts 15 digits, 18 digits, or 17 digits followed by X or x.
     */
    private String idCardRegex = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";//15位或18位身份证正则
    /**
     * Matched against the card number after spaces are removed; 15 or 20 digits fail, as does any
     * non-digit character.
     */
    private String bankCardRegex = "^(\\d{16}|\\d{17}|\\d{18}|\\d{19})$";//银行卡号的长度可以是16位，17位，18位，19位。
    /**
     * Request codes matched in onActivityResult; the location code is handed to
     * PluginWorkHelper.chooseLocation rather than to startActivityForResult here.
     */
    private static final int REQUEST_CHOOSE_BANK = 101;
    private static final int REQUEST_CHOOSE_LOCATION = 102;
    /**
     * Static so a caller can hand it in through getSelectIntent before the activity exists.
     * onCreate reads it to decide select mode, a successful save reads it again, and onDestroy
     * clears it; all instances of this screen share it.
     */
    @Nullable
    public static ISelectBankAccount selectBankAccountCallback;
    /**
     * 0 means no bank chosen yet; confirm rejects values of 0 or less unless quick pay or fast
     * auth mode is on.
     */
    private int bankId;
    private int locationId;
    /**
     * Full decrypted identity number of a verified user, or empty. The on-screen field holds only
     * the masked form, so confirm and submitBankAccount read this value whenever the field is
     * disabled.
     */
    String idNumber = "";
    private LinearLayout identityLayout;
    private LinearLayout keyboardHideLayout;
    private TextView bankNameEditText;
    private TextView locationNameEditText;
    private MaterialEditText branchBankEditText;
    private MaterialEditText nameEditText, cardNumberEditText,idNumberEditText;
    private CheckBox defaultCheckBox;
    /**
     * Parsed from "from_page"; 0 when the extra is missing or not a number.
     */
    private int fromPageType;
    private boolean needRealNameVerify;
    private Button submitButton;
    private TextView tipTextView;
    /**
     * False only for from_page 1; when set and not in select mode, a successful save ends with
     * setResult instead of opening the account list.
     */
    private boolean returnResultOnSave;
    /**
     * True only for from_page 6 with a callback already present when onCreate runs.
     */
    private boolean isSelectMode;
    @Nullable
    private MyReceivingBankAccountEntity bankAccountEntity;
    private InputMethodManager inputMethodManager;
    @Nullable
    private IdentityVerifyEntity identityVerifyEntity;
    /**
     * Sent with the add request: 3 in fast auth mode, 2 on verification-required pages, 1
     * otherwise.
     */
    private int sourceType;
    /**
     * True for from_page 8, 9 and 10.
     */
    private boolean isFastRealAuth;
    /**
     * Tag passed to the fast real-name stat events; it starts as the app token.
     */
    private String statTag;

    /**
     * Runs only when a phone number is bound. The progress dialog is shown before the asynchronous
     * check and dismissed first in the callback. A null entity gives a toast and closes the page;
     * an unverified user sees the empty identity section; a verified user in fast auth mode other
     * than page 10 is sent to the real-auth flow and the page closes, otherwise name and ID are
     * filled and locked. In any other state, page 10 and pages without required verification show
     * the section, and verification pages show the real-name dialog.
     */
    private void loadIdentityVerifyInfo() {
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            showProgressDialog();
            UserInfoManager.getInstance().checkRealName(new UserInfoManager.IDVerifyInfoListener() {
                @Override
                public void onVerifyResult(IdentityVerifyEntity entity) {
                    identityVerifyEntity = entity;
                    dismissProgressDialog();
                    if (entity != null) {
                        if (entity.isNoVerify()) {
                            identityLayout.setVisibility(View.VISIBLE);
                        } else if (entity.isVerifySuccess()) {
                            if (isFastRealAuth && fromPageType != 10) {
                                PluginWorkHelper.goRealAuth(BaseYMTApp.getInstance().getCurrentActivity());
                                finish();
                            } else {
                                identityLayout.setVisibility(View.VISIBLE);
                                //已经实名认证的不可修改姓名
                                nameEditText.setText(entity.getRealName());
                                // The stored identity number is decrypted with the session key
                                // only when both are present; otherwise idNumber is emptied, which
                                // later leaves the ID field editable.
                                if(entity.getSfz_no()!=null && BaseYMTApp.getInstance().getUserInfoProvider().getSessionKey()!=null){
                                    try {
                                        idNumber = new String(SecurityUtil.decryptBase64Bytes(entity.getSfz_no().getBytes(), BaseYMTApp.getInstance().getUserInfoProvider().getSessionKey()));
                                    } catch (Exception e) {
                                        // Only MD5 digests of the encrypted id and the session key
                                        // are traced, never the values themselves. The page then
                                        // closes, as when no identity info arrives.
                                        LocalLog.log(e, "com/cyrotec/app/sdk/pay/activity/ReceivingBankAccountAddActivity$2");
                                        e.printStackTrace();
                                        Trace.errorTrace("acme bank account data error info sfz:" + MD5.hexDigest(entity.getSfz_no().getBytes()),"com/cyrotec/app/sdk/pay/activity/ReceivingBankAccountAddActivity$2");
                                        Trace.errorTrace("sessionKey:" + MD5.hexDigest(BaseYMTApp.getInstance().getUserInfoProvider().getSessionKey()),"com/cyrotec/app/sdk/pay/activity/ReceivingBankAccountAddActivity$2");
                                        ToastUtil.showInCenter("获取实名信息失败");
                                        finish();
                                        return;
                                    }
                                }else{
                                    idNumber = "";
                                }

                                // The field shows only the masked number while idNumber keeps the
                                // real one; the field stays editable only when nothing was
                                // decrypted, so the user can type a number in.
                                idNumberEditText.setText(maskIdNumber(idNumber));
                                idNumberEditText.requestFocus();
                                // 脱敏 已实名认证的不可修改姓名and身份证号
                                nameEditText.setEnabled(false);
                                idNumberEditText.setEnabled(TextUtils.isEmpty(idNumber));
                            }
                        } else {
                            if (fromPageType == 10) {
                                identityLayout.setVisibility(View.VISIBLE);
                            } else if (needRealNameVerify) {
                                showRealNameDialog();
                            } else {
                                identityLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }else{
                        ToastUtil.showInCenter("获取实名信息失败");
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Sends an edit request with the card id, branch and location taken from the given entity; a
     * null entity sends nothing.
     */
    private void updateBankAccount(MyReceivingBankAccountEntity bankAccountEntity) {
        if(bankAccountEntity!=null)
        {
            showProgressDialog();
            api.fetch(new PaymentApi.EditBankAccountRequest(bankAccountEntity.getBankcard_id(), bankAccountEntity.getBranch_bank(), bankAccountEntity.getLocation_id()), new APICallback<PaymentApi.EditBankAccountResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, PaymentApi.EditBankAccountResponse response) {
                    if(response!=null && response.isStatusError())
                    {

                    }
                }
            });
        }
    }

    /**
     * Stores the callback in the static field before returning the intent, so it is in place by
     * the time onCreate checks it; select mode turns on only if fromPage is "6".
     */
    public static Intent getSelectIntent(Context context, String fromPage, ISelectBankAccount cb) {
        Intent i = YmtPluginActivity.newIntent(ReceivingBankAccountAddActivity.class);
        i.putExtra("from_page", fromPage);
        selectBankAccountCallback = cb;
        return i;
    }

    /**
     * Keeps the first and last characters and replaces each character between them with '*'. For
     * example, the 15-character "123456789012345" becomes "1", then 13 stars, then "5". Null,
     * empty and strings of two or fewer characters come back unchanged.
     */
    private String maskIdNumber(String idNumber) {
        if (!TextUtils.isEmpty(idNumber) && idNumber.length() > 2)// 只脱敏含首尾两位以上的身份证号
        {
            StringBuilder snum = new StringBuilder();
            snum.append(idNumber.charAt(0));
            for (int i = 0; i < idNumber.length() - 2; i++) {
                snum.append("*");
            }
            snum.append(idNumber.charAt(idNumber.length() - 1));
            idNumber = snum.toString();
        }

        return idNumber;
    }

    /**
     * 确定添加
     */
    private void confirm() {
        // Checks run in this order and stop at the first failure, showing an error on the field or
        // as a toast: name, identity number, card number, then bank, location and branch. The
        // identity number is required only in quick pay or fast auth mode, and bank, location and
        // branch only when neither mode is on. The fast-auth stat events fire on every attempt,
        // even if validation then fails.
        if(isFastRealAuth) {
            StatServiceUtil.trackEventFullCompat("fast_real_auth", "action", "confirm", statTag, "");
            StatServiceUtil.trackEventFullCompat("fast_real_auth", "action", statTag + "_confirm", statTag, "");
        }
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameEditText.setError(getStringSafe(R.string.rba_n_1));
            return;
        } else if (name.length() < 2 || !(StringUtil.isAllChinese(name))) {
            nameEditText.setError(getStringSafe(R.string.rba_n_2));
            return;
        }
        // A disabled field shows only the masked number, so the decrypted idNumber is used
        // instead.
        String id=idNumberEditText.isEnabled()?idNumberEditText.getText().toString().trim():idNumber; // 只有无实名信息时，只能用这种方式获取
        if (TextUtils.isEmpty(id) && (AppConstants.enableQuickPay || isFastRealAuth)) {
            idNumberEditText.setError(getStringSafe(2131689868));
            return;
        } else if (id.length() <15 && (AppConstants.enableQuickPay || isFastRealAuth)) {
            idNumberEditText.setError(getStringSafe(2131689869));
            return;
        }

        // Spaces used as group separators are removed before the card number is matched against
        // bankCardRegex.
        String cardNumber = cardNumberEditText.getText().toString().replaceAll(Character.toString(SPACE_CHAR), "").trim();
        if (TextUtils.isEmpty(cardNumber)) {
            cardNumberEditText.setError(getStringSafe(R.string.rba_n_3));
            return;
        } else {
            if (!Pattern.matches(bankCardRegex, cardNumber)) {
                cardNumberEditText.setError(getStringSafe(R.string.rba_n_8));
                return;
            } else {
                cardNumberEditText.setError(null);
            }
        }


        // A bank must come back from the chooser before saving, except in the two modes where the
        // bank field is hidden.
        if (bankId <= 0&&!AppConstants.enableQuickPay && !isFastRealAuth) {
            ToastUtil.showInCenter(getStringSafe(R.string.rba_n_5));
            return;
        }

        // Same rule for the location, which is set only from the location chooser result.
        if (locationId <= 0&& !AppConstants.enableQuickPay && !isFastRealAuth) {
            ToastUtil.showInCenter(getStringSafe(R.string.rba_n_6));
            return;
        }

        String branchBank = branchBankEditText.getText().toString().trim();
        // The branch check is skipped in the modes where the branch field is hidden.
        if (TextUtils.isEmpty(branchBank) && !AppConstants.enableQuickPay && !isFastRealAuth) {
            ToastUtil.showInCenter(getStringSafe(R.string.rba_n_7));
            return;
        } else if (!StringUtil.isChineseOrAlphanumeric(branchBank) && !AppConstants.enableQuickPay && !isFastRealAuth) {
            ToastUtil.showInCenter(getStringSafe(R.string.rba_n_13));
            return;
        }


        StatServiceUtil.reportEventSimple("bank_account_add_confirm");
        // The identity number is not stored on the entity; submitBankAccount reads it again from
        // the field or from idNumber.
        bankAccountEntity = new MyReceivingBankAccountEntity();
        bankAccountEntity.setBank_account_name(name);
        bankAccountEntity.setBankcard_no(cardNumber);
        bankAccountEntity.setBank_id(bankId);
        bankAccountEntity.setBranch_bank(branchBank);
        bankAccountEntity.setLocation_id(locationId);

        submitBankAccount(bankAccountEntity);
    }

    /**
     * Disables the submit button and shows progress before the request, and receivedResponse turns
     * the button back on. The card and identity numbers are both encrypted with the session key
     * and Base64 encoded before sending. The request type depends on fast auth mode with a loaded,
     * unverified identity. The same test is repeated on the response to choose the type that
     * responseData is cast to, so the two conditions must stay in step.
     */
    private void submitBankAccount(@Nullable MyReceivingBankAccountEntity bankAccountEntity) {
        if (bankAccountEntity != null) {
            submitButton.setEnabled(false);
            showProgressDialog();
            String bankNo = new String(SecurityUtil.encryptBase64Bytes(bankAccountEntity.getBankcard_no().getBytes(),BaseYMTApp.getInstance().getUserInfoProvider().getSessionKey()));
            String id=idNumberEditText.isEnabled()?idNumberEditText.getText().toString().trim():idNumber; // 只有无实名信息时，只能用这种方式获取
            String identify = new String(SecurityUtil.encryptBase64Bytes(id.getBytes(),BaseYMTApp.getInstance().getUserInfoProvider().getSessionKey()));
            YmtRequest request= null;
            // When identityVerifyEntity is null (no bound phone, or the check has not answered
            // yet), an add request is sent even in fast auth mode.
            if(isFastRealAuth && identityVerifyEntity != null && !identityVerifyEntity.isVerifySuccess()){
                StatServiceUtil.trackEventFullCompat("fast_real_auth", "action", "sendRequest", statTag, "");
                StatServiceUtil.trackEventFullCompat("fast_real_auth", "action", statTag + "_sendRequest", statTag, "");
                request = new UserInfoApi.RealNameRequest(bankAccountEntity.getBank_account_name(),bankNo,identify);
            }else{
                request = new PaymentApi.AddBankAccountRequest(bankAccountEntity.getBank_account_name(),bankNo,identify, bankAccountEntity.getBank_id(), bankAccountEntity.getLocation_id(), bankAccountEntity.getBranch_bank(), defaultCheckBox.isChecked(),sourceType);
            }

            api.fetch(request, new IAPICallback() {
                @Override
                public void completedResponse(IAPIRequest request, DataResponse response) {
                    dismissProgressDialog();

                    // A failed or empty response only dismisses the dialog; the page stays open
                    // for another try.
                    if (response!=null && response.success && response.responseData!=null) {
                        if (isFastRealAuth && identityVerifyEntity != null && !identityVerifyEntity.isVerifySuccess()) {
                            UserInfoApi.RealNameRequestResponse realNameResponse = (UserInfoApi.RealNameRequestResponse) response.responseData;
                            if (realNameResponse!=null && !realNameResponse.isStatusError()) {
                                dismissProgressDialog();
                                ToastUtil.showInCenter(getStringSafe(R.string.need_certify_identify_succ));
                                StatServiceUtil.trackEventFullCompat("fast_real_auth","action","succ", statTag, "");
                                StatServiceUtil.trackEventFullCompat("fast_real_auth","action",statTag+"_succ", statTag, "");

                                // After a 500 ms delay, quick pay mode reopens this screen as page
                                // 8 and other modes open the real-auth flow; this screen then
                                // closes.
                                nameEditText.postDelayed(new Runnable() {
                                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                    @Override
                                    public void run() {
                                        // The instrumentation calls bracket the body of the
                                        // delayed task.
                                        NBSRunnableInstrumentation.preRunMethod(this);
                                        if(AppConstants.enableQuickPay) {
                                            startActivity(getIntent2Me(ReceivingBankAccountAddActivity.this, "8"));
                                        }else {
                                            PluginWorkHelper.goRealAuth(ReceivingBankAccountAddActivity.this);
                                        }

                                        finish();
                                        NBSRunnableInstrumentation.sufRunMethod(this);
                                    }
                                }, 500);
                            }
                        } else {
                            PaymentApi.AddBankAccountResponse addBankAccountResponse = (PaymentApi.AddBankAccountResponse) response.responseData;
                            if (addBankAccountResponse!=null && !addBankAccountResponse.isStatusError() && addBankAccountResponse.payload!=null) {
                                // The account manager's list is replaced with a single entry
                                // holding only the new card id, and then fetchAccounts is called.
                                MyReceivingBankAccountEntity addedEntity = new MyReceivingBankAccountEntity();
                                addedEntity.setBankcard_id(addBankAccountResponse.payload.bankcard_id);
                                ArrayList<MyReceivingBankAccountEntity> list = new ArrayList<>();
                                list.add(addedEntity);
                                ReceivingBankAccountManager.getInstance().setAccountList(list);
                                ReceivingBankAccountManager.getInstance().fetchAccounts();
                                dismissProgressDialog();

                                bankAccountEntity.setBankcard_id(addBankAccountResponse.payload.bankcard_id);

                                ToastUtil.showInCenter(getStringSafe(R.string.rba_n_14));
                                // Three exits. Result-returning mode outside select mode hands the
                                // entity back with RESULT_SELECTED. Select mode copies the
                                // checkbox into the default flag and passes the entity to the
                                // callback. Any other mode brings the account list screen to the
                                // front. In select mode, if the callback has been cleared in the
                                // meantime, the screen stays open.
                                if (returnResultOnSave && !isSelectMode) {
                                    submitButton.setEnabled(false);
                                    long cardId = addBankAccountResponse.payload.bankcard_id;
                                    bankAccountEntity.setBankcard_id(cardId);

                                    Intent intent = new Intent();
                                    intent.putExtra("extra_entity", bankAccountEntity);
                                    setResult(RESULT_SELECTED, intent);
                                    finish();


                                } else if (isSelectMode) {

                                    if (defaultCheckBox.isChecked()) {
                                        bankAccountEntity.setIs_default(1);
                                    } else {
                                        bankAccountEntity.setIs_default(0);
                                    }

                                    ISelectBankAccount callback = selectBankAccountCallback;
                                    if (callback != null) {
                                        //传回账户信息
                                        callback.onBankAccountSelected(bankAccountEntity);
                                        finish();
                                    }

                                } else {
                                    Intent tmpIntent = ReceivingBankAccountListActivity.getIntent2Me(ReceivingBankAccountAddActivity.this);
                                    tmpIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(tmpIntent);
                                    finish();
                                }
                            }
                        }
                    }

                }

                @Override
                public void receivedResponse(IAPIRequest request, DataResponse response) {
                    submitButton.setEnabled(true);
                }
            });
        }
    }

    /**
     * The first button only closes the dialog. The second, from whichever activity is current,
     * starts this screen as page 9 in quick pay mode or the real-auth flow otherwise.
     */
    private void showRealNameDialog() {
        YmtPluginApp.getInstance().getPopUpViewManager().showConfirmDialog(this, getStringSafe(R.string.need_certify_identify_hint), getStringSafe(2131691453), false, "不实名", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "去实名", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(AppConstants.enableQuickPay) {
                    startActivity(getIntent2Me(BaseYMTApp.getInstance().getCurrentActivity(), "9"));
                }else {
                    PluginWorkHelper.goRealAuth(BaseYMTApp.getInstance().getCurrentActivity(), true);
                }
            }
        });
    }

    /**
     * The page number is passed as a string to match the Integer.parseInt in onCreate; "8", "9"
     * and "10" start fast real-name auth. Unlike getSelectIntent, the static callback is left
     * untouched.
     */
    public static Intent getIntent2Me(Context context, String fromPage) {
        Intent i = YmtPluginActivity.newIntent(ReceivingBankAccountAddActivity.class);
        i.putExtra("from_page", fromPage);
        return i;
    }

    /**
     * Each touch goes to the gesture instrumentation before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A bank result sets bankId and the shown name when the code is RESULT_SELECTED. For request
     * 1215 the screen closes unless the result is RESULT_OK with "key_has_verified" true. Either
     * way control falls into the location case, whose RESULT_SELECTED test does not match
     * RESULT_OK (-1), so a verified result changes nothing there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_CHOOSE_BANK:
                if (resultCode == RESULT_SELECTED) {

                    // A missing extra gives 0, which confirm treats as no bank chosen.
                    bankId = data.getIntExtra("result_extra_bank_id", 0);
                    bankNameEditText.setText(data.getStringExtra("result_extra_bank_name"));

                }

                break;
            case 1215:
                if (resultCode == RESULT_OK && data.getBooleanExtra("key_has_verified", false)) {

                } else {
                    finish();
                }
                // 不 break，继续按所属区域的结果处理
            case REQUEST_CHOOSE_LOCATION:
                if (resultCode == RESULT_SELECTED) {
                    locationId = data.getIntExtra("result_extra_location_id", 0);
                    locationNameEditText.setText(data.getStringExtra("result_extra_location_fullname"));
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super.onBackPressed and only in fast auth mode.
        if(isFastRealAuth) {
            StatServiceUtil.trackEventFullCompat("fast_real_auth", "action", "onBackPressed", statTag, "");
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that XClickUtil flags as too fast, keyed on this activity's hash code, are
        // ignored before the instrumentation starts.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/sdk/pay/activity/ReceivingBankAccountAddActivity");

        switch (view.getId()) {
            // Taps on the empty layout areas hide the keyboard.
            case R.id.identify_layout:
            case R.id.id_layout:
                hideImm();
                break;
            case R.id.bank_name_edittext:   // 所属银行
                Intent chooseBankIntent = ChooseUniversalBankActivity.getIntent2Me(ReceivingBankAccountAddActivity.this);
                startActivityForResult(chooseBankIntent, REQUEST_CHOOSE_BANK);
                break;
            case R.id.location_name_edittext:   // 所属区域
                PluginWorkHelper.chooseLocation(REQUEST_CHOOSE_LOCATION);
                break;
            // The right "done" button in the title bar also calls confirm, so both paths validate
            // the same way.
            case R.id.bt_confirm:
                confirm();
                break;
            case R.id.tv_verify_info:
                String url = "http://zixun.example/jczx/76_1.html&no_head=1";
                PluginWorkHelper.jumpWebPage(url);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // statTag is set before super.onCreate and may be refreshed at the end of this method in
        // fast auth mode.
        statTag = BaseYMTApp.getInstance().getToken();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account_add);
        setTitleText(getStringSafe(R.string.rba_1));
        if(!PhoneNumberManager.getInstance().isPhoneNumberBound()){
            ToastUtil.showInCenter("请先登陆");
            PhoneNumberManager.getInstance().checkPhoneNumber("",this);
            finish();
        }
        try {
            // getStringExtra returns null when the extra is absent, and Integer.parseInt(null)
            // throws NumberFormatException, so that case ends in the catch and becomes 0.
            fromPageType = Integer.parseInt(getIntent().getStringExtra("from_page"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/activity/ReceivingBankAccountAddActivity");
            fromPageType = 0;
        }
        // from_page 1 returns no result and needs no verification. Pages 2, 5 and 6 return a
        // result (6 not when a select callback is set) and need verification. Anything else,
        // including a missing or non-numeric value (parsed as 0), returns a result without
        // verification.
        if (fromPageType == 1) {
            returnResultOnSave = false;
            needRealNameVerify = false;
        } else if (fromPageType == 6
                || fromPageType == 2
                || fromPageType == 5) {

            returnResultOnSave = true;
            needRealNameVerify = true;
        } else {
            returnResultOnSave = true;
            needRealNameVerify = false;
        }

        // Page 9 takes the else branch above, so it returns a result without required verification
        // while still running fast auth.
        isSelectMode = (fromPageType == 6 && selectBankAccountCallback != null);
        isFastRealAuth = (fromPageType == 8);
        if (fromPageType == 9 || fromPageType == 10) {
            isFastRealAuth = true;
        }

        identityLayout = (LinearLayout) findViewById(R.id.identify_layout);
        identityLayout.setOnClickListener(this);
        keyboardHideLayout = (LinearLayout) findViewById(R.id.id_layout);
        keyboardHideLayout.setOnClickListener(this);
        defaultCheckBox = (CheckBox) findViewById(R.id.id_default_cbox);
        // The default-account box starts checked, and select mode reads it later to set
        // is_default.
        defaultCheckBox.setChecked(true);
        nameEditText = (MaterialEditText) findViewById(R.id.name_edittext);
        // The pattern allows characters from U+4E00 to U+9FA5 and the middle dot, any number of
        // them, including none.
        nameEditText.addValidator(new RegexpValidator("请输入中文姓名", "^([\u4e00-\u9fa5]|·)*$"));
        idNumberEditText = (MaterialEditText) findViewById(R.id.id_number_edittext);
        nameEditText.setOnTouchListener(this);
        cardNumberEditText = (MaterialEditText) findViewById(R.id.card_number_edittext);
        cardNumberEditText.setOnTouchListener(this);
        tipTextView = (TextView) findViewById(R.id.tv_tip);
        if (needRealNameVerify) {
            setTitleText(getStringSafe(R.string.rba_n_p_1));
            tipTextView.setText(getStringSafe(R.string.rba_2));
        } else {
            if (isSelectMode) {
                tipTextView.setText(getStringSafe(R.string.rba_n_16)); //拉起银行卡列表弹窗 标题
                defaultCheckBox.setChecked(true);
            } else {
                tipTextView.setText(getStringSafe(R.string.rba_3));
            }
        }

        bankNameEditText = (EditText) findViewById(R.id.bank_name_edittext);
        bankNameEditText.setOnClickListener(this);
        locationNameEditText = (EditText) findViewById(R.id.location_name_edittext);
        locationNameEditText.setOnClickListener(this);
        branchBankEditText = (MaterialEditText) findViewById(R.id.branch_name_edittext);
        branchBankEditText.setOnTouchListener(this);

        submitButton = (Button) findViewById(R.id.bt_confirm);
        submitButton.setOnClickListener(this);

        // These fields are hidden in exactly the modes where confirm() skips the bank, location
        // and branch checks.
        if (AppConstants.enableQuickPay || isFastRealAuth) {
            bankNameEditText.setVisibility(View.GONE);
            locationNameEditText.setVisibility(View.GONE);
            branchBankEditText.setVisibility(View.GONE);
        }

        // Page 10 keeps the normal layout with the tip text and the title-bar "done" button even
        // though it counts as fast auth. Pages 8 and 9 switch to the quick-verification layout
        // with its own submit button. Both triggers end in confirm.
        if (isFastRealAuth && fromPageType != 10) {
            tipTextView.setVisibility(View.GONE);
            findViewById(R.id.tv_tip_bank_account).setVisibility(View.GONE);
            findViewById(R.id.need_certify_identify).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_verify_info).setOnClickListener(this);
            setTitleText("实名认证（快速认证）");
            getRightBtn().setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            nameEditText.setHint("请输入您的真实名字");
            defaultCheckBox.setVisibility(View.GONE);
            submitButton.setText("立即认证");
        } else {
            getRightBtn().setVisibility(View.VISIBLE);
            getRightBtn().setText("完成");
            getRightBtn().setTextColor(0xFF00AC8B);
            getRightBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/sdk/pay/activity/ReceivingBankAccountAddActivity$1");

                        confirm();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                getRightBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.px_34));

            submitButton.setVisibility(View.GONE);
        }

        // The identity check starts here, and its callback may close the screen or open the
        // real-name dialog.
        PaymentManager.getInstance().getUniversalBankList(null);
        loadIdentityVerifyInfo();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // For example, page 2 gives 2, page 9 gives 3, and page 1 or a missing page gives 1.
        if (isFastRealAuth) {
            sourceType = 3;
        } else if (needRealNameVerify) {
            sourceType = 2;
        } else {
            sourceType = 1;
        }

        // statTag is refreshed from the token only when the token does not contain
        // "IdentityVerifyActivity"; any error, such as a null token, is logged and the earlier tag
        // is kept.
        if(isFastRealAuth) {
            try {
                if (!BaseYMTApp.getInstance().getToken().contains("IdentityVerifyActivity")) {
                    statTag = BaseYMTApp.getInstance().getToken();
                }
            } catch (Throwable throwable) {
                LocalLog.log(throwable, "com/ymt360/app/sdk/pay/activity/ReceivingBankAccountAddActivity");
            }
            StatServiceUtil.trackEventFullCompat("fast_real_auth", "action", "oncreate", statTag, "");
            StatServiceUtil.trackEventFullCompat("fast_real_auth", "from_page", statTag, "", "");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Clearing the static callback keeps a later instance opened without getSelectIntent from
     * starting in select mode.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selectBankAccountCallback = null;
    }

    @Override
    public void onGlobalLayout() {
        System.out.println("--onGlobalLayout-----");
    }

    /**
     * Each key press is recorded by the instrumentation before normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.getId();
        }
        return false;    //继续执行onclick等动作
    }


    /**
     * The begin and end instrumentation calls wrap the super call, so the recorded span covers it.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Same begin and end wrapping around super.onResume.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Same begin and end wrapping around super.onStart.
     */
    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Stop is recorded with one call before super.onStop.
     */
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
