/*
 * Shows a buyer's purchase intention order to the seller and lets the seller accept or decline it.
 * onCreate reads the order id from the launching intent and binds the views. It may hand off to
 * SMS verification first; otherwise initData fetches the order detail and fillView writes it into
 * read-only fields. Accept or decline opens ConfirmAndCancelActivity with a
 * ConfirmIntentionPurchaseOnClickListener, and that listener sends the matching request; on
 * success it closes that page, opens the trading order list and finishes this screen.
 * onActivityResult resumes loading after verification, and after a bank account pick it stores
 * bind_bank_account_id and restarts the accept flow, which sends that id.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.PurchaseIntentionApi;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionBasicInfoEntity;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionBuyerSellerInfoEntity;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.view.ContactByPhoneOrOnlineView;
import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * 卖家确认采购意向界面
 *卖家的界面
 */
@PageName("采购商确认意向单|采购商确认意向单页面")
public class SellerConfirmPurchaseIntentionActivity extends YMTActivity implements View.OnClickListener {

    /**
     * Action codes handed to ConfirmIntentionPurchaseOnClickListener; its onClick sends the
     * confirm request for ACTION_ACCEPT and the decline request for any other value.
     */
    private static final int ACTION_ACCEPT = 1;
    private static final int ACTION_DECLINE = 2;

    /**
     * Parsed from the "order_id" string extra. It is sent as a string to the detail and decline
     * requests, and as a long to the confirm request.
     */
    private long order_id;
    private RelativeLayout rl_all_section;
    private LinearLayout ll_main_section;
    private Button btn_accept_buyer_order, btn_decline_buyer_order, btn_read_trading_assurance;

    private TextView tv_product_breed_name, tv_product_address, tv_total_price, tv_pre_percent, tv_price_unit, tv_amount_unit, tv_buyer_remark,
            tv_buyer_name, tv_buyer_address, tv_kindly_reminder;
    private EditText et_unit_price, et_amount, et_other_fee;
    /**
     * Raw server strings captured in fillView; otherFee keeps the value after a trailing "元" has
     * been cut off.
     */
    private String unitPrice, amount, otherFee;

    /**
     * Unit codes from the order's basic info, turned into label text by
     * StringUtil.getPriceUnitText and getUnitText.
     */
    private int priceUnit, amountUnit;
    /**
     * Stays 0 until a request-code 1122 result supplies an id; the confirm request sends whatever
     * value it holds at click time.
     */
    private long bind_bank_account_id;

    private ContactByPhoneOrOnlineView view_contact_buyer;
    /**
     * Sent unchanged with the detail request in initData; nothing in this class changes it.
     */
    private int identity = 2; //身份

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_confirm_purchase_intention);
        setTitleText(YMTApp.getApp().getMutableString(R.string.seller_confirm_purchase_intention_page_title));
        // 需要短信验证时先进入验证页面，结果在 onActivityResult 中处理
        boolean intentToSmsVerificationPage = PhoneNumberManager.getInstance().goes2SmsVerification("", this);

        // getIntent2Me stores the id as a String, so it is parsed here; a zero or negative id ends
        // the screen below.
        order_id = Long.parseLong(getIntent().getStringExtra("order_id"));

        // Returning before view binding means none of the click listeners are set for a rejected
        // id.
        if (order_id <= 0) {
            ToastUtil.showInCenter("加载错误：订单id为空！");
            finish();
            return;
        }

        rl_all_section = (RelativeLayout) findViewById(R.id.rl_all_section);
        rl_all_section.setOnClickListener(this);
        ll_main_section = (LinearLayout) findViewById(R.id.ll_main_section);
        ll_main_section.setOnClickListener(this);

        btn_read_trading_assurance = (Button) findViewById(R.id.btn_read_trading_assurance);
        btn_read_trading_assurance.setOnClickListener(this);
        btn_decline_buyer_order = (Button) findViewById(R.id.btn_decline_buyer_order);
        btn_decline_buyer_order.setOnClickListener(this);
        btn_accept_buyer_order = (Button) findViewById(R.id.btn_accept_buyer_order);
        btn_accept_buyer_order.setOnClickListener(this);

        tv_product_breed_name = (TextView) findViewById(R.id.tv_product_breed_name);
        tv_product_address = (TextView) findViewById(R.id.tv_product_address);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_pre_percent = (TextView) findViewById(R.id.tv_pre_percent);
        tv_price_unit = (TextView) findViewById(R.id.tv_price_unit);
        tv_amount_unit = (TextView) findViewById(R.id.tv_amount_unit);
        tv_buyer_remark = (TextView) findViewById(R.id.tv_buyer_remark);
        tv_buyer_name = (TextView) findViewById(R.id.tv_buyer_name);
        tv_buyer_address = (TextView) findViewById(R.id.tv_buyer_address);
        tv_kindly_reminder = (TextView) findViewById(R.id.tv_kindly_reminder);

        et_unit_price = (EditText) findViewById(R.id.et_unit_price);
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_other_fee = (EditText) findViewById(R.id.et_other_fee);
        // The seller cannot edit the buyer's values, so checkInputFields effectively only checks
        // that fillView put text into these three fields.
        et_unit_price.setEnabled(false);
        et_amount.setEnabled(false);
        et_other_fee.setEnabled(false);

        TextView tv_other_fee_notice = (TextView) findViewById(R.id.tv_other_fee_notice);
        tv_other_fee_notice.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.purchase_other_fee_notice)));

        view_contact_buyer = (ContactByPhoneOrOnlineView) findViewById(R.id.view_contact_buyer);

        // While verification is pending the views are bound but stay empty; onActivityResult calls
        // initData once a verified result arrives.
        if (!intentToSmsVerificationPage) {
            initData();
        }
    }

    private void initData() {
        // Dismissed at the start of completedResponse, whatever the outcome.
        showProgressDialog();
        PurchaseIntentionApi.PurchaseIntentionDetailRequest purchaseIntentionDetailRequest = new PurchaseIntentionApi.PurchaseIntentionDetailRequest(order_id + "", identity);
        API.fetch(purchaseIntentionDetailRequest, new IAPICallback() {

            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
            }

            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {

                dismissProgressDialog();
                // All four checks must pass and the response must carry no status error; otherwise
                // control falls through to the toast and finish, so the screen never stays open
                // without order data.
                if (apiRequest instanceof PurchaseIntentionApi.PurchaseIntentionDetailRequest && dataResponse != null && dataResponse.success && dataResponse.responseData != null) {
                    PurchaseIntentionApi.PurchaseIntentionDetailResponse response = (PurchaseIntentionApi.PurchaseIntentionDetailResponse) dataResponse.responseData;
                    if (!response.isStatusError()) {
                        fillView(response);
                        return;
                    }
                }
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.get_data_failure));
                finish();
            }
        });
    }

    final void fillView(PurchaseIntentionApi.PurchaseIntentionDetailResponse response) {
        PurchaseIntentionBasicInfoEntity basicInfo = response.getOrder_basic_info();
        if (basicInfo != null) {
            // With a product name, both names are joined by a space, e.g. "A" and "B" give "A B";
            // with an empty product name only breed_name is shown.
            String breed = !TextUtils.isEmpty(basicInfo.product_name) ? basicInfo.product_name + " " + basicInfo.breed_name : "" + basicInfo.breed_name;
            tv_product_breed_name.setText(breed);

            if(!TextUtils.isEmpty(basicInfo.total_price)){
                // If total_price is not numeric the exception is swallowed and d stays 0, so the
                // label reads numFormat(0) followed by "元".
                Double d = 0d;
                try {
                    d = Double.parseDouble(basicInfo.total_price);
                }catch (Exception e){}
                tv_total_price.setText(com.cyrotec.app.plugin.common.util.StringUtil.numFormat(d) + "元");
            }

            // A non-zero prepay percent, e.g. 30, shows "30%" together with its title and the
            // trading assurance button; 0 hides all three.
            if (basicInfo.pre_pay_percent != 0) {
                tv_pre_percent.setVisibility(View.VISIBLE);
                tv_pre_percent.setText(basicInfo.pre_pay_percent + "%");
                findViewById(R.id.tv_pre_percent_title).setVisibility(View.VISIBLE);
                btn_read_trading_assurance.setVisibility(View.VISIBLE);
            } else {
                tv_pre_percent.setVisibility(View.GONE);
                findViewById(R.id.tv_pre_percent_title).setVisibility(View.GONE);
                btn_read_trading_assurance.setVisibility(View.GONE);
            }

            // The unit code is kept in a field as well as turned into label text.
            priceUnit = basicInfo.unit;
            tv_price_unit.setText(StringUtil.getPriceUnitText(priceUnit));
            amountUnit = basicInfo.amount_unit;
            tv_amount_unit.setText(StringUtil.getUnitText(amountUnit));

            tv_buyer_remark.setText(basicInfo.buyer_remark);

            unitPrice = basicInfo.unit_price;
            et_unit_price.setText(com.cyrotec.app.plugin.common.util.StringUtil.numFormat(Double.parseDouble(unitPrice)));

            amount = basicInfo.amount;
            et_amount.setText(com.cyrotec.app.plugin.common.util.StringUtil.numFormat(Double.parseDouble(amount)));

            // The local variable shadows the field. A value such as "12.5元" becomes "12.5" before
            // parsing. When other_fee is empty, et_other_fee stays blank and checkInputFields will
            // reject an accept.
            String otherFee = basicInfo.other_fee;
            if (!TextUtils.isEmpty(otherFee)) {
                // de-format
                if (otherFee.endsWith("元")) {
                    otherFee = otherFee.substring(0, otherFee.length() - 1);
                }
                this.otherFee = otherFee;
                et_other_fee.setText(com.cyrotec.app.plugin.common.util.StringUtil.numFormat(Double.parseDouble(otherFee)));
            }
        }

        // The seller's address fills the product address line; the buyer's info below fills the
        // consignee lines.
        final PurchaseIntentionBuyerSellerInfoEntity sellerInfo = response.getSeller_info();
        if (sellerInfo != null) {
            tv_product_address.setText(sellerInfo.getAddress());
        }

        final PurchaseIntentionBuyerSellerInfoEntity buyerInfo = response.getBuyer_info();
        if (buyerInfo != null) {
            tv_buyer_name.setText("收货人：" + buyerInfo.getName());
            tv_buyer_address.setText(buyerInfo.getAddress());
        }

        // The confirm deadline from the response is formatted into the tips string resource, which
        // is then rendered as HTML.
        tv_kindly_reminder.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.purchase_intention_confirm_order_tips, response.getConfirm_deadline())));

        // The contact view receives the buyer's phone, customer id and name, a fixed source tag,
        // and the order id as a string.
        if (buyerInfo != null) {
            view_contact_buyer.setContactInfo(buyerInfo.getPhone(), buyerInfo.getCustomer_id(), buyerInfo.getName(), "seller_comfirm_purchase_intention", order_id + "");
        }

    }


    /**
     * Only delegates to the superclass; data is loaded once, from onCreate or onActivityResult,
     * not on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Builds the explicit intent that starts this screen; the id must be a decimal string for the
     * Long.parseLong in onCreate.
     */
    public static Intent getIntent2Me(Context context, String order_id) {
        Intent intent = new Intent();
        intent.setClass(context, SellerConfirmPurchaseIntentionActivity.class);
        intent.putExtra("order_id", order_id);
        return intent;
    }


    @Override
    public void onClick(View v) {
        // Click tracing runs before dispatch on the view id.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_read_trading_assurance:
                startActivity(WebviewInformationActivity.getIntent2Me(this, "http://info.example/jczx/39_1.html?no_head=1"));
                break;
            case R.id.btn_decline_buyer_order:
                declinePurchaseIntention();
                break;
            case R.id.btn_accept_buyer_order:
                // Accept goes on only when all three fields have text; decline needs no check.
                if (checkInputFields()) {
                    confirmPurchaseIntention();
                }
                break;
            // A tap on either background container calls hideImm.
            case R.id.ll_main_section:
            case R.id.rl_all_section:
                hideImm();
                break;
            default:
                break;
        }
    }

    /**
     * Checks unit price, then amount, then other fee. The first empty one shows its own toast and
     * the method returns false; it returns true only when all three are non-empty.
     */
    private boolean checkInputFields() {
        boolean pass = false;
        if (TextUtils.isEmpty(et_unit_price.getText().toString())) {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.seler_confirm_empty_unit_price));
        } else if (TextUtils.isEmpty(et_amount.getText().toString())) {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.seler_confirm_empty_amount));
        }else if (TextUtils.isEmpty(et_other_fee.getText().toString())) {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.seler_confirm_empty_other_fee));
        } else {
            pass = true;
        }
        return pass;
    }

    /**
     * No request is sent here. ConfirmAndCancelActivity gets a title, a message and the listener,
     * and the decline request runs only when that listener's onClick fires.
     */
    private void declinePurchaseIntention() {
        startActivity(ConfirmAndCancelActivity.getIntent2Me(this,
                YMTApp.getApp().getMutableString(R.string.seller_decline_purchase_intention_confirm_page_title),
                YMTApp.getApp().getMutableString(R.string.if_seller_decline_purchase_intention),
                new ConfirmIntentionPurchaseOnClickListener(ACTION_DECLINE)));
    }

    /**
     * Also called from onActivityResult after a bank account is chosen, which opens a fresh
     * confirm page; the request then sends the updated bind_bank_account_id.
     */
    private void confirmPurchaseIntention() {
        startActivity(ConfirmAndCancelActivity.getIntent2Me(this,
                YMTApp.getApp().getMutableString(R.string.seller_confirm_purchase_intention_confirm_page_title),
                YMTApp.getApp().getMutableString(R.string.if_seller_accept_purchase_intention),
                new ConfirmIntentionPurchaseOnClickListener(ACTION_ACCEPT)));
    }

    /**
     * Asks the seller to bind a bank account. Cancel only closes the dialog; OK opens the
     * receiving bank account list for a result.
     */
    private void showBindingBankAccountDialog() {
        new AlertDialog.Builder(this).setTitle(YMTApp.getApp().getMutableString(R.string.hint))
                .setMessage(
                        YMTApp.getApp().getMutableString(R.string.please_bind_bank_account_for_trading))
                .setNegativeButton(YMTApp.getApp().getMutableString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton(YMTApp.getApp().getMutableString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request code 1122 is matched in onActivityResult, which
                                // reads the chosen account id from the result.
                                startActivityForResult(
                                        ReceivingBankAccountListActivity
                                                .getIntent2Me(SellerConfirmPurchaseIntentionActivity.this,
                                                        "4"), 1122);
                            }
                        }).create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1215 is handled as the verification result. Only RESULT_OK with
        // key_has_verified true loads the order; any other outcome closes the screen.
        if (requestCode == 1215) {
            if (resultCode == Activity.RESULT_OK && intent.getBooleanExtra("key_has_verified", false)) {
                initData();
            } else {
                finish();
            }
        }
        // This is a separate if rather than an else, but the two request codes cannot both match
        // one result.
        if (requestCode == 1122) {
            // Only result code 1 counts as a chosen account; any other result code leaves the
            // stored id and the screen unchanged. A missing extra gives id 0 before the accept
            // flow restarts.
            if (resultCode == 1) {
                bind_bank_account_id = intent.getLongExtra("extra_bind_bank_account_id", 0);
                confirmPurchaseIntention();
            }
        }
    }

    /**
     * An inner class, so it reads order_id and bind_bank_account_id from the activity when
     * clicked, not when it is built.
     */
    class ConfirmIntentionPurchaseOnClickListener implements View.OnClickListener {
        private int action;

        public ConfirmIntentionPurchaseOnClickListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // Each branch dismisses this dialog first thing in its completedResponse.
            showProgressDialog();
            if (action == ACTION_ACCEPT) {

                // Confirm is the one request that takes order_id as a long, and it also takes the
                // bank account id.
                PurchaseIntentionApi.SellerConfirmPurchaseIntentionRequest confirmPurchaseIntentionRequest = new PurchaseIntentionApi.SellerConfirmPurchaseIntentionRequest(order_id, bind_bank_account_id);
                API.fetch(confirmPurchaseIntentionRequest, new IAPICallback() {

                    @Override
                    public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {

                    }

                    @Override
                    public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
                        dismissProgressDialog();
                        if (apiRequest instanceof PurchaseIntentionApi.SellerConfirmPurchaseIntentionRequest && dataResponse != null && dataResponse.success && dataResponse.responseData != null) {
                            PurchaseIntentionApi.SellerConfirmPurchaseIntentionResponse response = (PurchaseIntentionApi.SellerConfirmPurchaseIntentionResponse) dataResponse.responseData;
                            // A status error is narrowed into a low-amount message, a self-trade
                            // message, or the generic failure message.
                            if (response.isStatusError()) {
                                if (response.isStatusLowAmount()) {
                                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.creat_trading_order_failed_low_amount));
                                } else if (response.isStatusTradingBySelf()) {//不能和自己进行交易
                                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.creat_trading_order_failed_self_supply_confirm));
                                } else {
                                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.seller_confirm_purchase_intention_failed));
                                }
                            } else {
                                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.seller_confirm_purchase_intention_accepted));
                                // The static instance is the confirm page that holds this
                                // listener; it is closed before the order list opens with "2" and
                                // this screen finishes.
                                ConfirmAndCancelActivity.instance.finish();
                                startActivity(TradingOrderListActivity.getIntent2Me(SellerConfirmPurchaseIntentionActivity.this, "2"));
                                finish();
                            }
                        } else {
                            // On a missing or unsuccessful response only a toast is shown. This
                            // screen and the confirm page stay open, so the seller can tap again.
                            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.seller_confirm_purchase_intention_failed));
                        }
                    }
                });
            } else {
                // Decline needs only the order id, passed as a string.
                PurchaseIntentionApi.SellerOrderActionDeclineRequest declineRequest = new PurchaseIntentionApi.SellerOrderActionDeclineRequest(order_id + "");
                API.fetch(declineRequest, new IAPICallback() {

                    @Override
                    public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {

                    }

                    @Override
                    public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
                        dismissProgressDialog();
                        if (apiRequest instanceof PurchaseIntentionApi.SellerOrderActionDeclineRequest && dataResponse != null && dataResponse.success && dataResponse.responseData != null) {
                            PurchaseIntentionApi.SellerOrderActionDeclineResponse response = (PurchaseIntentionApi.SellerOrderActionDeclineResponse) dataResponse.responseData;
                            if (response.isStatusError()) {
                                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.seller_confirm_purchase_intention_failed));
                            } else {
                                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.seller_confirm_purchase_intention_declined));
                                // The confirm page is closed only when a live instance is
                                // recorded.
                                if(ConfirmAndCancelActivity.instance != null) {
                                    ConfirmAndCancelActivity.instance.finish();
                                }
                                startActivity(TradingOrderListActivity.getIntent2Me(SellerConfirmPurchaseIntentionActivity.this, "2"));
                                finish();
                            }
                        } else {
                            // Any failed response leaves both pages open with only a toast, the
                            // same as the accept branch.
                            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.seller_confirm_purchase_intention_failed));
                        }
                    }
                });
            }
        }

    }


}
