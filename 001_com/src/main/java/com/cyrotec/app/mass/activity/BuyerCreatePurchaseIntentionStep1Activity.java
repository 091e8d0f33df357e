package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.cyrotec.app.mass.api.PurchaseIntentionApi;
import com.cyrotec.app.mass.apiEntity.SuppliyEntity;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * 采购商生成采购意向第一步：填写购买数量和备注
 */
@PageName("采购商生成意向单|采购商生成意向单页面")
public class BuyerCreatePurchaseIntentionStep1Activity extends YMTActivity implements View.OnClickListener {

    private SuppliyEntity suppliyEntity;
    private long purchase_id;
    private String product_name;

    private TextView tv_product_name, tv_price, tv_amount_unit;
    private EditText et_amount, et_remark;
    private Button btn_confirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_create_purchase_intention_step1);
        setTitleText("填写采购意向");

        suppliyEntity = (SuppliyEntity) getIntent().getSerializableExtra("supply");
        purchase_id = getIntent().getLongExtra("purchase_id", 0L);
        product_name = getIntent().getStringExtra("product_name");

        if (suppliyEntity == null || suppliyEntity.getSupply_id() <= 0) {
            ToastUtil.showInCenter("加载错误：供应id为空！");
            finish();
            return;
        }

        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_amount_unit = (TextView) findViewById(R.id.tv_amount_unit);
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_remark = (EditText) findViewById(R.id.et_remark);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        // Product "Apple" with breed "Fuji" gives "Apple Fuji".
        String breedName = suppliyEntity.getBreed_info() != null ? suppliyEntity.getBreed_info().getName() : null;
        tv_product_name.setText((product_name != null ? product_name : "") + (TextUtils.isEmpty(breedName) ? "" : " " + breedName));
        // The price comes in hundredths; getPrice formats it in yuan, e.g. 250 gives "2.5".
        tv_price.setText(suppliyEntity.getPrice() + StringUtil.getPriceUnitText(suppliyEntity.getUnit()));
        tv_amount_unit.setText(StringUtil.getUnitText(suppliyEntity.getUnit()));
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                createPurchaseIntention();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the order for the supply: amount in the supply's unit at the supply's price. The total
     * is amount times unit price, in yuan.
     */
    private void createPurchaseIntention() {
        String amount = et_amount.getText().toString().trim();
        double amountValue = 0;
        try {
            amountValue = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
        }
        if (amountValue <= 0) {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.seler_confirm_empty_amount));
            return;
        }
        hideImm();

        PurchaseIntentionApi.BuyerCreatePurchaseIntentionRequest request = new PurchaseIntentionApi.BuyerCreatePurchaseIntentionRequest();
        request.setSupply_id(suppliyEntity.getSupply_id() + "");
        request.setAmount(amount);
        request.setUnit_price(suppliyEntity.getPrice());
        request.setAmount_unit(suppliyEntity.getUnit());
        request.setTotal_price(com.cyrotec.app.plugin.common.util.StringUtil.numFormat(amountValue * suppliyEntity.getLongPrice() / 100.0));
        request.setBuyer_remark(et_remark.getText().toString().trim());

        showProgressDialog();
        API.fetch(request, new IAPICallback() {

            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
            }

            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
                dismissProgressDialog();
                if (apiRequest instanceof PurchaseIntentionApi.BuyerCreatePurchaseIntentionRequest && dataResponse != null && dataResponse.success && dataResponse.responseData != null) {
                    PurchaseIntentionApi.BuyerCreatePurchaseIntentionResponse response = (PurchaseIntentionApi.BuyerCreatePurchaseIntentionResponse) dataResponse.responseData;
                    if (response.isStatusError()) {
                        if (response.isAmountTooSmallSupplyOrder()) {
                            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.creat_trading_order_failed_low_amount));
                        } else if (response.isSelfSupplyOrder()) {//不能和自己进行交易
                            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.creat_trading_order_failed_self_supply_confirm));
                        } else {
                            ToastUtil.showInCenter(!TextUtils.isEmpty(response.getMsg()) ? response.getMsg() : YMTApp.getApp().getMutableString(R.string.get_data_failure));
                        }
                    } else {
                        startActivity(BuyerCreatePurchaseIntentionSuccessActivity.getIntent2Me(BuyerCreatePurchaseIntentionStep1Activity.this));
                        finish();
                    }
                } else {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.get_data_failure));
                }
            }
        });
    }

    public static Intent getIntent2Me(Context context, SuppliyEntity suppliyEntity, long purchase_id, String product_name) {
        Intent intent = new Intent(context, BuyerCreatePurchaseIntentionStep1Activity.class);
        intent.putExtra("supply", suppliyEntity);
        intent.putExtra("purchase_id", purchase_id);
        intent.putExtra("product_name", product_name);
        return intent;
    }
}
