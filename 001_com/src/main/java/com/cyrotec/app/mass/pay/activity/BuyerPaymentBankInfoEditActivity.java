/*
 * Collects proof of an offline bank transfer and hands it back to the caller: the payer's name, a
 * receiving bank chosen on a separate selection screen, and an uploaded transfer-slip image.
 * createIntent builds the launch intent, and onCreate reads the amount and purchase-intention id
 * back from it. bankInfo stays null until onActivityResult receives a chosen bank.
 * updateSubmitButton re-evaluates the submit button whenever the name text changes or a result
 * returns. Submitting runs checkInput and then a confirmation dialog, records the first uploaded
 * file name, saves the name for later prefill, and ends in returnUpdatedBankInfo, which sets a
 * result, broadcasts locally and finishes.
 */
package com.cyrotec.app.mass.pay.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.apiEntity.IdentityVerifyEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pay.PayPreferences;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.apiEntity.ShippingAdressEntity;
import com.cyrotec.app.mass.pay.manager.PaymentManager;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.fragment.PublishImageFragment;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.HeaderTipView;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.NumberFormat;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@PageInfo(owner = "王明", business = "tianbei", pageName = "田贝-填写银行汇款凭证页", pageSubtitle = "")
public class BuyerPaymentBankInfoEditActivity extends YMTPayActivity implements View.OnClickListener {
    /**
     * Extra keys written by createIntent; onCreate reads back only the amount and the
     * purchase-intention id.
     */
    private static final String EXTRA_PAY_AMOUNT = "extra_pay_amount";
    private static final String EXTRA_PURCHASE_INTENTION_ID = "extra_purchase_intention_id";
    private static final String EXTRA_PAYMENT_BANK_INFO = "extra_payment_bank_info";
    private static final int REQUEST_PAY_IMAGE = 1;
    /**
     * REQUEST_SELECT_BANK ties the bank-selection launch in onClick to its branch in
     * onActivityResult.
     */
    private static final int REQUEST_SELECT_BANK = 2;
    private static final int REQUEST_BANK_EDIT = 3;

    private TextView uploadTipText;
    private HeaderTipView headerTipView;
    private TextView selectBankView;
    private Button orderDetailButton;
    private TextView bankNameText;
    private TextView bankBranchText;
    private TextView bankAccountText;
    private TextView receiverNameText;
    private TextView amountText;
    private ImageView bankIconView;
    private View titleView;
    private View headerView;
    private Button submitButton;

    private View fragmentContainer;
    private View selectedBankLayout;
    /**
     * Defaults to 0 when the extra is absent, and is used only for the amount label.
     */
    private double payAmount;
    private String purchaseIntentionId;
    /**
     * Null until the selection screen returns a non-null bank. checkInput and updateSubmitButton
     * both treat null as not ready, so returnUpdatedBankInfo, reached only after checkInput
     * passes, can read it without a null check.
     */
    private YmtPaymentBankInfoEntity bankInfo;
    EditText nameEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so creation and view setup are timed together;
        // activityCreateEndIns closes the span once initPageViews has run.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_payment_bank_info_edit);
        payAmount = getIntent().getDoubleExtra(EXTRA_PAY_AMOUNT, 0);
        purchaseIntentionId = getIntent().getStringExtra(EXTRA_PURCHASE_INTENTION_ID);
        initPageViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Looks up the views, wires click and text listeners, shows the formatted amount, attaches the
     * image-upload fragment, and starts the asynchronous name prefill.
     */
    private void initPageViews() {

        setTitleText("线下汇款");
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setTextColor(Color.parseColor("#333333"));
        titleView = findViewById(R.id.view_title);
        headerView = findViewById(R.id.header_layout);
        nameEditText = (EditText) findViewById(R.id.et_name);
        amountText = (TextView) findViewById(R.id.tv_amount);
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        selectBankView = (TextView) findViewById(R.id.tv_select_bank);
        bankBranchText = (TextView) findViewById(R.id.tv_bank_branch);
        bankAccountText = (TextView) findViewById(R.id.tv_bank_account);
        receiverNameText = (TextView) findViewById(R.id.tv_receiver_name);
        submitButton = (Button) findViewById(R.id.btn_confirm);
        bankIconView = (ImageView) findViewById(R.id.iv_bank_logo);
        orderDetailButton = (Button) findViewById(R.id.btn_order_detail);
        fragmentContainer = findViewById(R.id.fragment_container);
        selectedBankLayout = findViewById(R.id.select_bank_layout);
        uploadTipText = (TextView) findViewById(R.id.txt_upload_tip);
        headerTipView = (HeaderTipView) findViewById(R.id.header_tip);
        headerTipView.setStyle(0);

        selectedBankLayout.setOnClickListener(this);
        selectBankView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        orderDetailButton.setOnClickListener(this);
        headerTipView.setInfo("请您在确认汇款完成后,填写以下信息", "", null);


        // Chinese currency format with zero to two fraction digits, so 1234.5 shows as the yuan
        // sign followed by 1,234.5, and 100 shows with no decimal part.
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(0);
        amountText.setText(numberFormat.format(payAmount));

        if (bankInfo != null) {
            bankNameText.setText(bankInfo.getBank_name());
        }

        nameEditText.setHintTextColor(0xffb7b7b7);
        // Only afterTextChanged does work. Re-evaluating the button after every edit, including
        // the programmatic setText from the prefill below, keeps its state in step with the name
        // field.
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        // 添加图片
        imageFragment = new PublishImageFragment();
        // The fragment gets its arguments, an add-picture drawable and a column count of 3, before
        // it is attached. setArguments is not allowed once a fragment has been added.
        Bundle ymt = PublishImageFragment.getBundle2Me(getApplicationContext(), 1, true, false, true);
        ymt.putInt("add_pic_img_id", R.drawable.ic_plus_icon);
        ymt.putInt("allow_column", 3);
        imageFragment.setArguments(ymt);
        // COMPLEX_UNIT_PX, so the dimension is applied as raw pixels and is
        // not scaled again.
        headerTipView.tv_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_24));


        // The fragment must be in this container before onActivityResult forwards image results to
        // it and before checkInput queries its file list.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, imageFragment).commit();

        // Prefill order: the verified real name is used when present; otherwise the name last
        // stored with the shipping address is used. Either path fills the field through setText,
        // which in turn updates the button.
        UserInfoManager.getInstance().checkRealName(new UserInfoManager.IDVerifyInfoListener() {
            @Override
            public void onVerifyResult(IdentityVerifyEntity identityVerifyEntity) {
                if (identityVerifyEntity != null && !TextUtils.isEmpty(identityVerifyEntity.getRealName())) {
                    nameEditText.setText(identityVerifyEntity.getRealName());
                } else {
                    // Observable.just reads the stored address right away on the calling thread.
                    // The map may emit null, which RxJava 1 allows, and the subscriber skips empty
                    // or null values. observeOn moves the setText back to the main thread.
                    Observable.just(PayPreferences.getInstance().getShippingAddress())
                            .subscribeOn(Schedulers.io())
                            .map(shipingEntity -> {
                                if (shipingEntity != null && !TextUtils.isEmpty(shipingEntity.name)) {
                                    return shipingEntity.name;
                                }
                                return null;
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                if (!TextUtils.isEmpty(s)) {
                                    nameEditText.setText(s);
                                }
                            });
                }
            }
        });
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view,
            "com/ymt360/app/mass/pay/activity/BuyerPaymentBankInfoEditActivity");
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Confirmation is shown only when every input check passes; a failing check leaves
                // a toast and nothing else.
                if (checkInput()) {
                    showConfirmDialog2();
                }
                break;
            case R.id.select_bank_layout://选择汇款银行
            case R.id.tv_select_bank:
                // Both the selected-bank layout and the placeholder text open the same selection
                // screen; its answer arrives in onActivityResult under REQUEST_SELECT_BANK.
                startActivityForResult(BuyerConfirmPaymentSelectionActivity.buildLaunchIntent(this, "2", "1"), REQUEST_SELECT_BANK);
                break;
            case R.id.btn_order_detail://查看订单详情
                // Leaves for the order detail and finishes without setting a result, so the caller
                // receives no bank data.
                PluginWorkHelper.goTradingOrderDetail(purchaseIntentionId);
                finish();
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The same intent carries bank_id, the trimmed name and picPath to two places: the activity
     * result for the caller, and a local broadcast with action updated_bank_info for in-process
     * receivers. picPath must already be set, which the confirm handler does before calling here.
     */
    final void returnUpdatedBankInfo() {
        YMTIntent intent = new YMTIntent();
        intent.putExtra("bank_id", bankInfo.getBank_id());
        intent.putExtra("name", nameEditText.getText().toString().trim());
        intent.putExtra("pic", picPath);

        setResult(RESULT_OK, intent);

        intent.setAction("updated_bank_info");
        LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).sendBroadcast(intent);

        finish();
    }

    private void showConfirmDialog2() {
        YmtPluginApp.getInstance().getPopUpViewManager().showConfirmDialog(this, getString(R.string.app_name), "你确认已经线下汇款了吗？", false, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                // Cancel only closes the dialog, so the user stays on the form with the inputs
                // unchanged.
                dialog.dismiss();
            }
        }, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                showProgressDialog();
                // checkInput already required a non-empty file list, so index 0 exists; only the
                // first uploaded file is reported.
                picPath = imageFragment.getFileNameList().get(0).getFilename();
                dialog.dismiss();
                // The name is saved on an IO thread without waiting, so the shipping-address
                // fallback in initPageViews can prefill it next time. The result and finish below
                // do not depend on this save.
                Observable.just(null).subscribeOn(Schedulers.io()).doOnNext(o -> saveShippingName(o)).subscribe();
                returnUpdatedBankInfo();
            }
        });
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    /**
     * 判断是否可以提交
     */
    private boolean checkInput() {

        // Checks run in order and stop at the first failure with a toast. The name must have at
        // least two characters after trimming, so a single character fails. A bank must be
        // selected and carry a name. The image fragment must report that uploads are finished. At
        // least one file must exist.
        String name = nameEditText.getText().toString().trim();

        if (TextUtils.isEmpty(name) || name.length() < 2) {
            ToastUtil.show(getString(R.string.please_input_your_name_for_trading));
            return false;
        }

        if (bankInfo == null) {
            ToastUtil.show("请选择收款银行");
            return false;
        }

        if (TextUtils.isEmpty(bankInfo.getBank_name())) {
            ToastUtil.show(getString(R.string.please_select_a_bank));
            return false;
        }

        if (!imageFragment.confirm()) {
            ToastUtil.show("请稍等,图片上传中");
            return false;
        }
        if (imageFragment.getFileNameList() == null || imageFragment.getFileNameList().size() < 1) {
            ToastUtil.show("请上传汇款凭证");
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-cancel result is assumed to carry data. A null select_bank entity leaves the
        // previous bank and views untouched. A valid one swaps the placeholder for the filled bank
        // layout.
        if (requestCode == REQUEST_SELECT_BANK) {
            if (resultCode == RESULT_CANCELED) {
                return;
            } else {
                YmtPaymentBankInfoEntity entity = data.getParcelableExtra("select_bank");
                if (entity != null) {
                    selectedBankLayout.setVisibility(View.VISIBLE);
                    selectBankView.setVisibility(View.GONE);
                    bankNameText.setText(entity.getBank_name());
                    bankAccountText.setText(entity.getBank_account());
                    bankBranchText.setText(entity.getBank_branch());
                    receiverNameText.setText(entity.getReceiver_name());
                    // The logo resource comes from PaymentManager's mapping of the bank id, not
                    // from the returned entity.
                    bankIconView.setImageResource(PaymentManager.getInstance().getUniversalBank(entity.getBank_id()).id);
                    bankInfo = entity;
                }
            }
            // Runs for every non-cancelled bank result, so a newly chosen bank can enable the
            // button when the name is already valid.
            updateSubmitButton();
        } else if (requestCode == 1111 || requestCode == 2222) {
            if (imageFragment != null) {
                imageFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (resultCode == RESULT_OK) {
                uploadTipText.setVisibility(View.GONE);
            }
            updateSubmitButton();
        }
    }

    @Override
    public void finish() {
        // The shared saved-picture list is cleared on every exit that goes through finish: order
        // detail, successful submit, and default back handling that calls finish.
        super.finish();
        SavedPicPath.getInstance().removeList();
    }

    /**
     * Mirrors the name and bank rules of checkInput (length <= 1 here equals < 2 there) but
     * ignores the image. An enabled button can therefore still be stopped by the upload checks.
     */
    final void updateSubmitButton() {

        String name = nameEditText.getText().toString().trim();

        if (TextUtils.isEmpty(name) || bankInfo == null || name.length() <= 1) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Builds the launch intent. amount is parsed here, so the activity receives a double.
     */
    public static Intent createIntent(Context context, String amount, String purchaseIntentionId, boolean isPay, String bankInfo) {
        Class clazz = BuyerPaymentBankInfoEditActivity.class;
        Intent intent = newIntent(clazz);
        // Falls back to 0 on bad input: "abc" raises NumberFormatException, and null raises
        // NullPointerException in parseDouble, and both are caught below. The amount label then
        // shows zero.
        double dAmount = 0;
        try {
            dAmount = Double.parseDouble(amount);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/BuyerPaymentBankInfoEditActivity");
            if (BaseYMTApp.getApp().isDebug()) {
                e.printStackTrace();
            }
        }
        intent.putExtra(EXTRA_PAY_AMOUNT, dAmount);
        intent.putExtra("isPay", isPay);
        intent.putExtra(EXTRA_PURCHASE_INTENTION_ID, purchaseIntentionId);
        intent.putExtra(EXTRA_PAYMENT_BANK_INFO, bankInfo);
        return intent;
    }

    /**
     * Created in initPageViews. picPath stays empty until the confirm handler copies the first
     * file name into it.
     */
    PublishImageFragment imageFragment;
    String picPath = "";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The lifecycle and key overrides below only wrap the superclass calls with
        // performance-monitoring begin and end hooks, and leave behaviour unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * The incoming parameter is ignored. A new entity holding only the trimmed name is passed to
     * saveShippingAddress, so the name is what the prefill fallback reads back on a later visit.
     */
    private void saveShippingName(Object s) {
        ShippingAdressEntity entity = new ShippingAdressEntity();
        entity.name = nameEditText.getText().toString().trim();
        PayPreferences.getInstance().saveShippingAddress(entity);
    }
}
