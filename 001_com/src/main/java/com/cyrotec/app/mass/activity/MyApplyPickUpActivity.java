/*
 * Withdrawal-application screen: it reads a refund account entity from the launching intent, shows
 * the payout bank and the maximum amount, validates the typed amount and submits it through
 * API.fetch. The bank row, the apply button and the keyboard send action all lead into
 * checkPickUpAmount and then applyPickUp. A bank chosen in the account list comes back through
 * onActivityResult and is written into the shared entity and the cache. On success the updated
 * entity and the formatted amount go to MyPickUpSuccessActivity and this screen closes.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntity.MyRefundEntity;
import com.cyrotec.app.mass.manager.CacheJsonManager;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * 我的退款 > 提现申请
 *
 */
@PageName("提现申请|提现申请页面")
public class MyApplyPickUpActivity extends YMTActivity implements
        View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {

    /**
     * 我的账户-提现申请
     */
    public static String MYREFUNDENTITY = "myrefundentity";

    /**
     * Amount field; afterTextChanged keeps it to at most two decimal places.
     */
    private EditText et_pickup_amount;
    private String bankInfo = "";
    private String bankNo = "";
    private TextView tv_bank_info;
    private TextView tv_min_tips;
    private TextView tv_max_amount;
    Button btn_apply;

    /**
     * Parsed amount set by checkPickUpAmount and then sent by applyPickUp, so validation must run
     * before each submission.
     */
    double pickup_amount;
    /**
     * Refund data passed in by getIntent2Me; later updated in place after a bank change or a
     * successful withdrawal and saved to the cache.
     */
    public MyRefundEntity entity;
    private String refund_bank_id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apply_pickup);
        // The null check below runs only when the intent carries extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            try {
                entity = (MyRefundEntity) getIntent().getSerializableExtra(MyApplyPickUpActivity.MYREFUNDENTITY);
            } catch (Exception e) {
                entity = null;
            }
            
            // A missing or unreadable entity shows an error toast and closes the screen before any
            // view is set up.
            if (entity == null) {
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_error));
                finish();
                return;
            }
        }

        bankInfo = entity.refund_bank_info;

        initView();
    }

    private void initView() {
        setTitleText(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_title));
        getRightBtn().setText(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_desc));
        getRightBtn().setOnClickListener(this);
        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(this);
        btn_apply.setText(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_confirm));
        tv_bank_info = (TextView) findViewById(R.id.tv_bank_info);
        tv_min_tips = (TextView) findViewById(R.id.tv_min_tips);

        // With no bank info the row shows the select-bank prompt and opens the bank list on click.
        // With bank info, refund_bank_lock 0 keeps the row clickable, and any other value clears
        // its compound drawables and disables the row.
        if(TextUtils.isEmpty(bankInfo)){
            tv_bank_info.setText(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_select_bank));
            findViewById(R.id.ll_bank_info).setOnClickListener(this);
        }else {
            if(entity.refund_bank_lock == 0){
                tv_bank_info.setText(Html.fromHtml(formatBankInfo(bankInfo)));
                findViewById(R.id.ll_bank_info).setOnClickListener(this);
            }else {
                tv_bank_info.setCompoundDrawables(null,null,null,null);
                tv_bank_info.setText(Html.fromHtml(formatBankInfo(bankInfo)));
                findViewById(R.id.ll_bank_info).setEnabled(false);
            }
        }

        tv_max_amount = (TextView) findViewById(R.id.tv_max_amount);
        // The maximum refundable amount is formatted by StringUtil.formatDecimal and put into an
        // HTML string resource.
        tv_max_amount.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_max_refund_amount,StringUtil.formatDecimal(entity.max_refund_amount))));
        et_pickup_amount = (EditText) findViewById(R.id.et_pickup_amount);
        et_pickup_amount.addTextChangedListener(this);
        et_pickup_amount.setOnEditorActionListener(this);

    }

    /**
     * Builds the launch intent and stores the entity under MYREFUNDENTITY, the key onCreate reads
     * back.
     */
    public static Intent getIntent2Me(Context context, MyRefundEntity entity) {
        Intent intent = new Intent(context,MyApplyPickUpActivity.class);

        intent.putExtra(MYREFUNDENTITY, entity);
        return intent;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);/*数据埋点*/
        
        switch (v.getId()) {
            // Submits only after validation passes, so pickup_amount is fresh.
            case R.id.btn_apply:
                if (checkPickUpAmount()) {
                    applyPickUp();
                }
                break;
            case R.id.btn_right:
                startActivity(LocalWebviewActivity.getIntent2Me(this, entity.to_account_desc_url, "", YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_desc)));
                break;
            case R.id.ll_bank_info:
                // Request code 1010 with argument "2"; the chosen bank comes back through
                // onActivityResult with result code 100.
                startActivityForResult(ReceivingBankAccountListActivity.getIntent2Me(this, "2"), 1010);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: a bank must be shown, the amount must not
     * be blank, and it must parse and lie between min_refund_amount and max_refund_amount
     * inclusive.
     */
    private boolean checkPickUpAmount() {
        String originAmountString = tv_bank_info.getText().toString();
        // The bank text counts as unset when it is empty or still equals the select-bank prompt.
        if(TextUtils.isEmpty(originAmountString)||YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_select_bank).equals(originAmountString)){
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_select_bank));
            return false;
        }
        String amountString = et_pickup_amount.getText().toString().trim();
        if (TextUtils.isEmpty(amountString)) {
            et_pickup_amount.requestFocus();
            ToastUtil
                    .showInCenter(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_input_error));
            return false;
        }
        try {
            pickup_amount = Double.parseDouble(et_pickup_amount.getText()
                    .toString());
            // Below the minimum shows an inline tip with the minimum value rather than a toast;
            // passing this check hides the tip again.
            if (pickup_amount < entity.min_refund_amount) {
                tv_min_tips.setVisibility(View.VISIBLE);
                tv_min_tips.setText(YMTApp.getApp().getMutableString(R.string.activity_refund_min_amount, entity.min_refund_amount + ""));
                et_pickup_amount.requestFocus();
                return false;
            } else {
                tv_min_tips.setVisibility(View.GONE);
            }
            if (pickup_amount > entity.max_refund_amount) {
                et_pickup_amount.requestFocus();
                ToastUtil
                        .showInCenter(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_input_error));
                return false;
            }
        } catch (Exception e) {
            // Text that does not parse as a number, for example ".", ends up here and shows the
            // input-error toast.
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_input_error));
            return false;
        }
        return true;
    }

    private void applyPickUp() {
        // The button stays disabled until the response arrives, which blocks repeated submissions
        // while a request is pending.
        showProgressDialog();
        btn_apply.setEnabled(false);
        API.fetch(
                new UserInfoApi.ApplyPickUpRequest(pickup_amount, entity.refund_bank_id),
                new IAPICallback() {

                    @Override
                    public void receivedResponse(
                            final IAPIRequest request,
                            DataResponse responseEntity) {
                        dismissProgressDialog();
                        btn_apply.setEnabled(true);

                        // Only a successful response whose data is an ApplyPickUpResponse is
                        // examined; anything else drops through to the generic failure toast.
                        if (responseEntity != null && responseEntity.success
                                && responseEntity.responseData != null
                                && responseEntity.responseData instanceof UserInfoApi.ApplyPickUpResponse) {
                            UserInfoApi.ApplyPickUpResponse response = (UserInfoApi.ApplyPickUpResponse) responseEntity.responseData;
                            if (response != null && !response.isStatusError()
                                    && response.result != null) {
                                MyRefundEntity resultEntity = response.result;
                                // Copies the new maximum, total and arrival time into the shared
                                // entity and saves it, so the success page and later screens see
                                // the updated figures.
                                if(resultEntity != null && entity != null){//更新缓存
                                    entity.max_refund_amount = resultEntity.max_refund_amount;
                                    entity.total_refund_amount = resultEntity.total_refund_amount;
                                    entity.last_arrive_time = resultEntity.last_arrive_time;
                                    CacheJsonManager.getInstance().saveRefundEntity(entity);
                                }
                                
                                startActivity(MyPickUpSuccessActivity
                                		.getIntent2Me(MyApplyPickUpActivity.this, entity, StringUtil.formatDecimal(pickup_amount)));
                                
                                ToastUtil
                                        .showInCenter(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_success));

                                finish();
                                return;
                            } else if (response != null && response.getStatus() == -2) {
                                ToastUtil
                                        .showInCenter(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_failed2));
                                return;
                            } else if (response != null && response.getStatus() == -3) {
                                new AlertDialog.Builder(MyApplyPickUpActivity.this).setMessage(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_input_dialog_msg)).setPositiveButton(
                                        YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_input_dialog_cancel),
                                        null).setNegativeButton(
                                        YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_input_dialog_ok),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {

                                                startActivityForResult(ReceivingBankAccountListActivity.getIntent2Me(
                                                        MyApplyPickUpActivity.this, "2"), 1010);
                                            }

                                        }).show();

                                return;
                            }
                        }
                        // Reached for a null or unsuccessful response and for any error status
                        // other than -2 or -3.
                        ToastUtil.showInCenter(YMTApp
                                .getApp().getMutableString(R.string.activity_apply_pickup_failed));
                    }

                    @Override
                    public void completedResponse(IAPIRequest request, DataResponse responseEntity) {

                    }
                }
        );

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
        // Trims each edit and, if a decimal point is present, removes the last character when more
        // than two digits follow the last point. For "12.345" the length is 6 and the point is at
        // index 2, so 6 - 2 = 4 > 3 and the text becomes "12.34". "12.34" gives 5 - 2 = 3 and is
        // kept.
        String tempStr = s.toString().trim();
        if (!TextUtils.isEmpty(tempStr) && tempStr.contains(".")) {
            if (tempStr.length() - tempStr.lastIndexOf(".") > 3) {
                s.delete(tempStr.length() - 1, tempStr.length());
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_input_error_2));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code rather than the request code; 100 means a bank was chosen
        // and 0 is ignored.
        switch (resultCode) {
            case 0:
                break;
            case 100:
                if (data != null) {
                    bankInfo = "";
                    bankInfo = data.getStringExtra("extra_refund_bank_name");
                    // A result with an empty bank name leaves the current bank unchanged.
                    if (!TextUtils.isEmpty(bankInfo)) {
                        bankNo = data.getStringExtra("extra_refund_account_tail_no");
                        tv_bank_info.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_bank_info,bankInfo,bankNo)));
                        // Stores the plain text of the rendered bank line in the entity. The bank
                        // id comes from a long extra and becomes "0" when that extra is absent.
                        entity.refund_bank_info = tv_bank_info.getText().toString();
                        entity.refund_bank_id = ""+data.getLongExtra("extra_refund_bank_id",0);
                        CacheJsonManager.getInstance().saveRefundEntity(entity);
                    }
                }
                break;

        }
    }

    /**
     * Used by this screen and by the success page. Text that contains "尾号" and splits into exactly
     * two parts is rebuilt through the bank-info string resource, with the part before the marker
     * cut to the bankinfo_maxLenght integer resource. For "Sample Bank尾号1234" with a limit of 4,
     * the name becomes "Samp" and the tail is "1234". Empty input returns "", and any other text
     * is returned unchanged.
     */
    public static String formatBankInfo(String originBankInfo) {
        if(TextUtils.isEmpty(originBankInfo)){
            originBankInfo = "";
        }else {
            if(originBankInfo.contains("尾号")){
                String[]temp = originBankInfo.split("尾号");
                if(temp.length == 2){
                    int bankinfo_maxLenght = YMTApp.getContext().getResources().getInteger(R.integer.bankinfo_maxLenght);
                    String bankName = temp[0];
                    if(!TextUtils.isEmpty(bankName) && bankinfo_maxLenght < bankName.length()){
                        bankName = bankName.substring(0,bankinfo_maxLenght);
                    }
                    originBankInfo = YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_bank_info,bankName,temp[1]);
                }
            }
        }
        return originBankInfo;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard send action runs the same validation and submission as the apply button,
        // hiding the keyboard first. It returns false, so the editor's default handling still
        // runs.
        if(actionId == EditorInfo.IME_ACTION_SEND){
            if(checkPickUpAmount()){
                hideImm();
                applyPickUp();
            }
        }
        return false;
    }
}
