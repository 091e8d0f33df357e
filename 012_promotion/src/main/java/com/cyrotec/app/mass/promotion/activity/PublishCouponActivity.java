package com.cyrotec.app.mass.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.promotion.PromotionActivity;
import com.cyrotec.app.mass.promotion.api.PromotionApi;
import com.cyrotec.app.mass.promotion.apiEntity.MarketingInfoEntity;
import com.cyrotec.app.mass.promotion.apiEntity.PromotionProductEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

/**
 * Publishes a coupon for one of the seller's products (reached from 我要促销 once the product is
 * judged eligible), sent with PublishCouponRequest. The coupon types are the ones the coupon detail
 * shows: 1 满减券 (yuan off), 2 满送券 (goods given), 3 满降券 (yuan off a unit); money is sent in
 * hundredths of a yuan, as the detail reads it. The coupon applies from `amount` units of the
 * product's unit and lasts the given number of days.
 */
public class PublishCouponActivity extends PromotionActivity {

    private static final String EXTRA_PRODUCT = "product";

    private PromotionProductEntity product;
    private int marketingType = 1;
    private EditText amountEdit;
    private EditText discountEdit;
    private EditText validationEdit;

    public static Intent getIntent2Me(PromotionProductEntity entity, String keyword) {
        Intent intent = newIntent(PublishCouponActivity.class);
        intent.putExtra(EXTRA_PRODUCT, entity);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        product = (PromotionProductEntity) getIntent().getSerializableExtra(EXTRA_PRODUCT);
        if (product == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("发布优惠券");
        root.addView(title);
        TextView productView = new TextView(this);
        productView.setText(product.product_name);
        root.addView(productView);

        RadioGroup types = new RadioGroup(this);
        types.setOrientation(RadioGroup.HORIZONTAL);
        addType(types, 1, "满减券");
        addType(types, 2, "满送券");
        addType(types, 3, "满降券");
        types.check(1);
        types.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                marketingType = checkedId;
                discountEdit.setHint(discountHint());
            }
        });
        root.addView(types);

        amountEdit = addField(root, "满多少" + StringUtil.getUnit(product.price_unit) + "可用");
        discountEdit = addField(root, discountHint());
        validationEdit = addField(root, "有效期(天)");

        Button submit = new Button(this);
        submit.setText("发布");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        root.addView(submit);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
    }

    private void addType(RadioGroup group, int id, String text) {
        RadioButton button = new RadioButton(this);
        button.setId(id);
        button.setText(text);
        group.addView(button);
    }

    private EditText addField(LinearLayout parent, String hint) {
        EditText edit = new EditText(this);
        edit.setSingleLine();
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edit.setHint(hint);
        parent.addView(edit);
        return edit;
    }

    private String discountHint() {
        switch (marketingType) {
            case 2:
                return "赠送数量(" + StringUtil.getUnit(product.price_unit) + ")";
            case 3:
                return "每" + StringUtil.getUnit(product.price_unit) + "降价(元)";
            default:
                return "减免金额(元)";
        }
    }

    private void publish() {
        String amount = amountEdit.getText().toString().trim();
        String discount = discountEdit.getText().toString().trim();
        String validation = validationEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(discount) || TextUtils.isEmpty(validation)) {
            ToastUtil.showInCenter("请填写完整的优惠信息");
            return;
        }
        MarketingInfoEntity info = new MarketingInfoEntity();
        info.marketing_type = marketingType;
        info.unit = product.price_unit;
        try {
            info.amount = (int) Double.parseDouble(amount);
            double value = Double.parseDouble(discount);
            info.discount = marketingType == 2 ? (long) value : Math.round(value * 100);
            int days = (int) Double.parseDouble(validation);
            showProgressDialog();
            API.fetch(new PromotionApi.PublishCouponRequest(product.supply_id, days, info),
                    new APICallback<PromotionApi.PublishCouponResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, PromotionApi.PublishCouponResponse response) {
                            dismissProgressDialog();
                            if (!response.isStatusError()) {
                                ToastUtil.showInCenter("发布成功");
                                finish();
                            }
                        }

                        @Override
                        public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                            dismissProgressDialog();
                            ToastUtil.showInCenter("发布失败");
                        }
                    });
        } catch (NumberFormatException e) {
            ToastUtil.showInCenter("请填写正确的数字");
        }
    }
}
