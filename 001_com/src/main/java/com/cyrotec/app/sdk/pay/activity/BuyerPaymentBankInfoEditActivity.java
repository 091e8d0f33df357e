/*
 * Records a buyer's offline bank transfer. The screen shows the amount due and lets the user pick
 * a receiving bank through a routed picker page. The user then enters the payer's name and
 * attaches one remittance proof image. The launch Intent built by getIntent2Me is read in
 * onCreate, which may seed bankInfoEntity from JSON before initView wires the views, the image
 * fragment and the name prefill. Picker results arrive in onActivityResult, which rebuilds
 * bankInfoEntity and stores it as JSON in PayPreferences. Confirming runs validateInput, then a
 * confirmation dialog, then submitBankInfo, which uses one Intent both as the activity result and
 * as a local broadcast.
 */
package com.cyrotec.app.sdk.pay.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.apiEntity.IdentityVerifyEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.fragment.PublishImageFragment;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.HeaderTipView;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.sdk.pay.PayPreferences;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.ShippingAdressEntity;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.PaymentManager;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PageName("采购商完善付款信息|填写银行汇款凭证页")
@PageID("page_edit_payment_bank_info")
@NBSInstrumented
public class BuyerPaymentBankInfoEditActivity extends YMTPayActivity implements View.OnClickListener {

    /**
     * Extra keys written by getIntent2Me and read back in onCreate; a key changed on one side only
     * makes onCreate fall back to its defaults.
     */
    private static final String EXTRA_PAY_AMOUNT = "extra_pay_amount";
    private static final String EXTRA_PAYMENT_BANK_INFO = "extra_payment_bank_info";
    private static final String EXTRA_PURCHASE_INTENTION_ID = "extra_purchase_intention_id";
    private static final String EXTRA_WEEX_STR = "WEEXSTR";

    /**
     * Request code passed to the bank picker jump and matched in onActivityResult to tell its
     * result apart from the image fragment's results.
     */
    private static final int REQUEST_CODE_SELECT_BANK = 2;
    private static final int REQUEST_CODE_BANK_PICK_IMAGE = 1;
    private static final int REQUEST_CODE_OTHER = 3;
    /**
     * Amount due, read from the launch Intent; it is 0 when the extra is missing or when
     * getIntent2Me could not parse the money string.
     */
    private double payAmount;
    @Nullable
    private YmtPaymentBankInfoEntity bankInfoEntity;
    private PublishImageFragment imageFragment;
    private View titleContainer;
    private View bottomContainer;
    private EditText nameEditText;
    private TextView amountView;
    private TextView bankNameView, bankBranchView, bankAccountView;
    private TextView receiverNameView;
    private TextView addBankView;
    private TextView picTipView;
    private Button confirmButton, orderDetailButton;
    private ImageView bankImageView;
    private HeaderTipView headerTipView;
    private View bankPickerView;
    private View fragmentContainer;
    @Nullable
    private String picName = "";
    private String purchaseIntentionId;
    private String weexStr;
    /**
     * merchantId and weexStr are concatenated into the bank picker route, so a null value appears
     * as the text "null" in that query string.
     */
    private String merchantId;

    /**
     * 根据输入的姓名和所选银行更新确认按钮状态
     */
    private void updateConfirmButtonState() {
        final String name = nameEditText.getText().toString().trim();
        // Enabled only with a selected bank and a trimmed name of two or more characters. For
        // example, "  A " trims to length 1 and disables the button, while "Li" enables it. This
        // mirrors the first two checks in validateInput.
        if (TextUtils.isEmpty(name) || bankInfoEntity == null || name.length() <= 1) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own toast: a name of at
     * least 2 characters, a chosen bank, a bank name on that bank, an image fragment that is not
     * still uploading, and at least one uploaded file.
     */
    private boolean validateInput() {
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            ToastUtil.show(getString(R.string.please_input_bank_receiver_name_hint2));
            return false;
        }
        if (bankInfoEntity == null) {
            ToastUtil.show("请选择收款银行");
            return false;
        }

        if (TextUtils.isEmpty(bankInfoEntity.getBank_name())) {
            ToastUtil.show(getString(R.string.please_input_bank_code_hint_select_bank_name_first));
            return false;
        }

        // A false result from confirm() is treated as an upload still in progress, so the file
        // list is only checked once confirm() passes.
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


    /**
     * Builds the launch Intent. Money is parsed as a double, and any parse failure (null, empty,
     * or text such as "12元") is logged and leaves the amount at 0 rather than aborting the launch.
     */
    public static Intent getIntent2Me(Context context, String merchantId, String money, String purchaseIntentionId, boolean isPay, String paymentBankInfo, String weexStr) {
        Intent intent = YmtPluginActivity.newIntent(BuyerPaymentBankInfoEditActivity.class);
        double payAmount = 0;
        try {
            payAmount = Double.parseDouble(money);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/activity/BuyerPaymentBankInfoEditActivity");
            if (BaseYMTApp.getApp().isDebug()) {
                e.printStackTrace();
            }
        }
        intent.putExtra(EXTRA_PAY_AMOUNT, payAmount);
        intent.putExtra(EXTRA_WEEX_STR, weexStr);
        intent.putExtra("merchant_id", merchantId);
        intent.putExtra("isPay", isPay);
        intent.putExtra(EXTRA_PURCHASE_INTENTION_ID, purchaseIntentionId);
        intent.putExtra(EXTRA_PAYMENT_BANK_INFO, paymentBankInfo);
        return intent;
    }


    /**
     * Puts bank_id (only when a bank is selected), the trimmed name and picName into one Intent.
     * That Intent becomes the activity result and, once the action updated_bank_info is set, is
     * also sent as a local broadcast. finish then clears the saved picture paths.
     */
    private void submitBankInfo() {
        Intent intent = new YMTIntent();
        if (bankInfoEntity != null) {
            intent.putExtra("bank_id", bankInfoEntity.getBank_id());
        }
        intent.putExtra("name", nameEditText.getText().toString().trim());
        intent.putExtra("pic", picName);
        setResult(RESULT_OK, intent);
        intent.setAction("updated_bank_info");
        LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).sendBroadcast(intent);
        finish();
    }

    private void showSubmitConfirmDialog() {
        YmtPluginApp.getInstance().getPopUpViewManager().showConfirmDialog(this, getString(R.string.notice), "你确认已经线下汇款了吗？", false, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // On confirm, the progress dialog is shown and picName is taken from the first
                // uploaded file before the dialog closes.
                BuyerPaymentBankInfoEditActivity.this.showProgressDialog();
                List<PicNameEntity> returnedList = imageFragment.getFileNameList();
                if (returnedList != null && returnedList.size() > 0) {
                    picName = returnedList.get(0).getFilename();
                }
                dialog.dismiss();

                // Observable.just(null) emits one item only to run doOnNext on the io scheduler,
                // saving the typed name as the last-used payer for the next prefill. subscribe()
                // has no callbacks, so submitBankInfo below runs without waiting for this write.
                Observable.just(null).subscribeOn(Schedulers.io()).doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        ShippingAdressEntity shippingAddress = new ShippingAdressEntity();
                        shippingAddress.name = nameEditText.getText().toString().trim();
                        PayPreferences.getInstance().setBuyerLastUsedPayerInfo(shippingAddress);
                    }
                }).subscribe();

                submitBankInfo();
            }
        });
    }

    /**
     * Binds views and listeners, formats the amount, registers the name watcher, attaches the
     * image upload fragment and starts the name prefill. It reads payAmount and bankInfoEntity, so
     * onCreate must set them first.
     */
    private void initView() {
        setTitleText("线下汇款");
        ((TextView) findViewById(R.id.tv_call_service)).setTextColor(0xff333333);
        titleContainer = findViewById(R.id.title_container);
        bottomContainer = findViewById(R.id.bottom_container);
        nameEditText = (EditText) findViewById(R.id.et_name);
        amountView = (TextView) findViewById(R.id.tv_pay_amount);
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        addBankView = (TextView) findViewById(R.id.tv_add_bank);
        bankBranchView = (TextView) findViewById(R.id.tv_bank_branch);
        bankAccountView = (TextView) findViewById(R.id.tv_bank_account);
        receiverNameView = (TextView) findViewById(R.id.tv_receiver_name);
        confirmButton = (Button) findViewById(R.id.btn_confim);
        bankImageView = (ImageView) findViewById(R.id.iv_bank_image);
        orderDetailButton = (Button) findViewById(R.id.btn_order_detail);
        fragmentContainer = findViewById(R.id.fragment_container);
        bankPickerView = findViewById(R.id.fl_choose_bank);
        picTipView = (TextView) findViewById(R.id.tv_pic_tip);
        headerTipView = (HeaderTipView) findViewById(R.id.header_tip_view);
        headerTipView.setStyle(0);

        bankPickerView.setOnClickListener(this);
        addBankView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        orderDetailButton.setOnClickListener(this);

        headerTipView.setInfo("请您在确认汇款完成后,填写以下信息", "", null);

        // Formats in the Chinese currency format with between zero and two decimals; for example
        // 300 shows as 300 and 1200.567 as 1,200.57, each with the currency sign.
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(0);
        amountView.setText(numberFormat.format(payAmount));

        // A bank passed in at launch only fills the name view; the branch, account, receiver and
        // logo views are filled only from a picker result.
        if (bankInfoEntity != null) {
            bankNameView.setText(bankInfoEntity.getBank_name());
        }

        nameEditText.setHintTextColor(0xffb7b7b7);
        nameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            // Re-evaluates the confirm button after every edit, including the setText calls made
            // by the name prefill.
            @Override
            public void afterTextChanged(final Editable s) {
                updateConfirmButtonState();
            }
        });


        Bundle args = null;
        imageFragment = new PublishImageFragment();
        // The fragment's bundle comes from getBundle2Me, then gets a custom add-picture drawable
        // and an allow_column value of 3.
        args = PublishImageFragment.getBundle2Me(getApplicationContext(), 1, true, false, true);
        args.putInt("add_pic_img_id", R.drawable.add_pic_img_id_v2);
        args.putInt("allow_column", 3);
        imageFragment.setArguments(args);

        headerTipView.tv_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_24));

        // commitAllowingStateLoss lets the add run even after state has been saved, at the cost
        // that the transaction may be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, imageFragment)
                .commitAllowingStateLoss();

        // Name prefill order: a non-empty verified real name wins. Otherwise the last-used payer
        // name saved on confirm is mapped on an io thread and applied on the main thread only if
        // it is non-empty. Because just() evaluates its argument eagerly, the preference read
        // itself happens on the calling thread.
        UserInfoManager.getInstance().getIdentityVerifyInfo(new UserInfoManager.IDVerifyInfoListener() {
            @Override
            public void onVerifyResult(IdentityVerifyEntity entity) {
                if (entity != null && !TextUtils.isEmpty(entity.getRealName())) {
                    nameEditText.setText(entity.getRealName());
                } else {
                    Observable.just(PayPreferences.getInstance().getBuyerLastUsedPayerInfo()).subscribeOn(Schedulers.io())
                            .map(new Func1<ShippingAdressEntity, String>() {
                                @Override
                                public String call(ShippingAdressEntity shippingAdressEntity) {
                                    if (shippingAdressEntity != null && !TextUtils.isEmpty(shippingAdressEntity.name)) {
                                        return shippingAdressEntity.name;
                                    }
                                    return null;
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (!TextUtils.isEmpty(s)) {
                                nameEditText.setText(s);
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    /**
     * Passes each touch to the gesture instrumentation before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * 关闭页面
     */
    @Override
    public void finish() {
        // removeList runs after every finish, so exits through submit, order detail or back all
        // clear the saved picture paths.
        super.finish();
        SavedPicPath.getInstance().removeList();
    }

    /**
     * The bank picker code rebuilds the bank from the result extras, and request codes 1111 and
     * 2222 are forwarded to the image fragment; any other code only reaches super.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_BANK) {
            //选择银行
            if (resultCode == RESULT_CANCELED) {
                //回退
                return;
            }

            // A fresh entity is built for each result, so fields missing from this result are not
            // carried over from an earlier bank. Each extra that is present is copied in and shows
            // its view; each absent one hides its view.
            YmtPaymentBankInfoEntity entity = new YmtPaymentBankInfoEntity();
            bankPickerView.setVisibility(View.VISIBLE);
            addBankView.setVisibility(View.GONE);

            if (data.hasExtra("bank_branch")) {
                entity.setBank_branch(data.getStringExtra("bank_branch"));
                bankBranchView.setVisibility(View.VISIBLE);
                bankBranchView.setText(entity.getBank_branch());
            } else {
                bankBranchView.setVisibility(View.GONE);
            }

            // bank_id arrives as a string; a non-numeric value is logged and the id keeps the
            // entity's default.
            if (data.hasExtra("bank_id")) {
                try {
                    entity.setBank_id(Integer.parseInt(data.getStringExtra("bank_id")));
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/pay/activity/BuyerPaymentBankInfoEditActivity");
                }
            }

            if (data.hasExtra("bank_img")) {
                entity.setBank_img(data.getStringExtra("bank_img"));
                bankImageView.setVisibility(View.VISIBLE);

                // A non-empty bank_img URL is loaded as a circle image; an empty one falls back to
                // a local drawable that PaymentManager looks up by bank id.
                if (!TextUtils.isEmpty(entity.getBank_img())) {
                    if (bankImageView != null) {
                        ImageLoadManager.loadCircleImage(bankImageView.getContext(), entity.getBank_img(), bankImageView);
                    } else {
                        bankImageView.setImageResource(PaymentManager.getInstance().findUniversalBankById(entity.getBank_id()).id);
                    }
                } else {
                    bankImageView.setImageResource(PaymentManager.getInstance().findUniversalBankById(entity.getBank_id()).id);
                }

            } else {
                bankImageView.setVisibility(View.GONE);
            }

            if (data.hasExtra("bank_sn")) {
                entity.setBank_sn(data.getStringExtra("bank_sn"));
            }

            if (data.hasExtra("bank_name")) {
                entity.setBank_name(data.getStringExtra("bank_name"));
                bankNameView.setVisibility(View.VISIBLE);
                bankNameView.setText(entity.getBank_name());
            } else {
                bankNameView.setVisibility(View.GONE);
            }

            if (data.hasExtra("receiver_name")) {
                entity.setReceiver_name(data.getStringExtra("receiver_name"));
                receiverNameView.setVisibility(View.VISIBLE);
                receiverNameView.setText(entity.getReceiver_name());
            } else {
                receiverNameView.setVisibility(View.GONE);
            }

            if (data.hasExtra("bank_account")) {
                bankAccountView.setVisibility(View.VISIBLE);
                entity.setBank_account(data.getStringExtra("bank_account"));
                bankAccountView.setText(entity.getBank_account());
            } else {
                bankAccountView.setVisibility(View.GONE);
            }

            // The new selection replaces any bank given at launch and is saved as JSON in
            // PayPreferences. The button state is then recomputed because a bank is now present.
            bankInfoEntity = entity;
            PayPreferences.getInstance().setBuyerBankInfo(new Gson().toJson(bankInfoEntity));

            updateConfirmButtonState();

        } else if (requestCode == 1111 || requestCode == 2222) {
            if (imageFragment != null) {
                imageFragment.onActivityResult(requestCode, resultCode, data);
            }
            // A successful picture result hides the hint under the picture area.
            if (resultCode == RESULT_OK) {
                picTipView.setVisibility(View.GONE);
            }
            updateConfirmButtonState();
        }
    }

    @Override
    public void onClick(final View v) {
        // Fast repeated taps, keyed on this activity's hash code and the view, are dropped before
        // the instrumentation enter call, so enter and exit stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/pay/activity/BuyerPaymentBankInfoEditActivity");

        int id = v.getId();
        // Both the existing bank row and the add-bank text open the routed bank picker with
        // merchantId and weexStr in its query; its result returns under REQUEST_CODE_SELECT_BANK.
        if (id == R.id.fl_choose_bank || id == R.id.tv_add_bank) {
            //选择银行
            PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/flutter?url=kraken&httpUrl=https%3A%2F%2Fmisc.market.example%2Fapp%2Fbank_info.kbc1%3FmerchantId%3D" + merchantId + "%26weexNotifyStr%3D" + weexStr, REQUEST_CODE_SELECT_BANK);

        } else if (id == R.id.btn_confim) {
            // Only a form that passes validation reaches the confirmation dialog; the actual
            // submit happens from that dialog.
            if (validateInput()) {
                showSubmitConfirmDialog();
            }

        } else if (id == R.id.btn_order_detail) {
            //查看订单详情
            PluginWorkHelper.goTradingOrderDetail(purchaseIntentionId);
            // This screen closes without setting a result, so the caller receives the default
            // RESULT_CANCELED.
            finish();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_payment_bank_info_edit);
        // Launch extras must be read before initView, which formats payAmount and shows the bank
        // name.
        payAmount = getIntent().getDoubleExtra(EXTRA_PAY_AMOUNT, 0);
        String paymentBankInfo = getIntent().getStringExtra(EXTRA_PAYMENT_BANK_INFO);
        // Malformed bank JSON is logged and leaves bankInfoEntity null, so the user must pick a
        // bank before confirming.
        if (!TextUtils.isEmpty(paymentBankInfo)) {
            try {
                bankInfoEntity = new Gson().fromJson(paymentBankInfo, YmtPaymentBankInfoEntity.class);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/pay/activity/BuyerPaymentBankInfoEditActivity");
            }
        }

        weexStr = getIntent().getStringExtra(EXTRA_WEEX_STR);
        merchantId = getIntent().getStringExtra("merchant_id");
        purchaseIntentionId = getIntent().getStringExtra(EXTRA_PURCHASE_INTENTION_ID);
        initView();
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
