package com.cyrotec.app.mass.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.cyrotec.app.mass.order.YMTOrderActivity;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

/**
 * The seller's delivery voucher for an order (action 305): how the goods go out and when they are
 * due, sent with SubmitVoucherRequest. The modes are the ones the order detail shows
 * (DelieveryInfoView): 1 a logistics driver, 2 a logistics company, 3 the buyer collects.
 */
public class SubmitSendVoucherActivity extends YMTOrderActivity {

    private static final String EXTRA_ORDER_ID = "order_id";
    private static final int MODE_DRIVER = 1;
    private static final int MODE_COMPANY = 2;
    private static final int MODE_SELF_PICKUP = 3;

    private String orderId;
    private int mode = MODE_DRIVER;
    private LinearLayout driverFields;
    private LinearLayout companyFields;
    private EditText driverNameEdit;
    private EditText driverPhoneEdit;
    private EditText carNumberEdit;
    private EditText carDescEdit;
    private EditText companyNameEdit;
    private EditText logisticsNumberEdit;
    private EditText estimatedDateEdit;

    public static Intent getIntent2me(Context context, String orderId) {
        Intent intent = newIntent(SubmitSendVoucherActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("提交发货凭证");
        root.addView(title);

        RadioGroup modes = new RadioGroup(this);
        modes.setOrientation(RadioGroup.HORIZONTAL);
        addMode(modes, MODE_DRIVER, "物流司机");
        addMode(modes, MODE_COMPANY, "物流公司");
        addMode(modes, MODE_SELF_PICKUP, "买家自提");
        root.addView(modes);

        driverFields = new LinearLayout(this);
        driverFields.setOrientation(LinearLayout.VERTICAL);
        driverNameEdit = addField(driverFields, "司机姓名");
        driverPhoneEdit = addField(driverFields, "司机电话");
        carNumberEdit = addField(driverFields, "车牌号");
        carDescEdit = addField(driverFields, "车辆描述");
        root.addView(driverFields);

        companyFields = new LinearLayout(this);
        companyFields.setOrientation(LinearLayout.VERTICAL);
        companyNameEdit = addField(companyFields, "物流公司");
        logisticsNumberEdit = addField(companyFields, "物流/快递单号");
        root.addView(companyFields);

        estimatedDateEdit = addField(root, "预计到达时间");

        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit);

        modes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showMode(checkedId);
            }
        });
        modes.check(MODE_DRIVER);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
    }

    private void addMode(RadioGroup group, int id, String text) {
        RadioButton button = new RadioButton(this);
        button.setId(id);
        button.setText(text);
        group.addView(button);
    }

    private EditText addField(LinearLayout parent, String hint) {
        EditText edit = new EditText(this);
        edit.setSingleLine();
        edit.setHint(hint);
        parent.addView(edit);
        return edit;
    }

    private void showMode(int newMode) {
        mode = newMode;
        driverFields.setVisibility(mode == MODE_DRIVER ? View.VISIBLE : View.GONE);
        companyFields.setVisibility(mode == MODE_COMPANY ? View.VISIBLE : View.GONE);
        estimatedDateEdit.setVisibility(mode == MODE_SELF_PICKUP ? View.GONE : View.VISIBLE);
    }

    private static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    private void submit() {
        TransactionOrderApi.SubmitVoucherRequest request;
        if (mode == MODE_DRIVER) {
            if (TextUtils.isEmpty(text(driverNameEdit)) || TextUtils.isEmpty(text(driverPhoneEdit))
                    || TextUtils.isEmpty(text(carNumberEdit)) || TextUtils.isEmpty(text(estimatedDateEdit))) {
                ToastUtil.showInCenter("请填写完整的物流信息");
                return;
            }
            request = new TransactionOrderApi.SubmitVoucherRequest(Integer.parseInt(orderId), mode, text(driverNameEdit),
                    text(driverPhoneEdit), text(carNumberEdit), text(carDescEdit), text(estimatedDateEdit), null, null);
        } else if (mode == MODE_COMPANY) {
            if (TextUtils.isEmpty(text(companyNameEdit)) || TextUtils.isEmpty(text(logisticsNumberEdit))
                    || TextUtils.isEmpty(text(estimatedDateEdit))) {
                ToastUtil.showInCenter("请填写完整的物流信息");
                return;
            }
            request = new TransactionOrderApi.SubmitVoucherRequest(Integer.parseInt(orderId), mode, text(companyNameEdit),
                    text(logisticsNumberEdit), text(estimatedDateEdit), null, null);
        } else {
            request = new TransactionOrderApi.SubmitVoucherRequest(Integer.parseInt(orderId), mode, null, null, null, null, null);
        }
        showProgressDialog();
        API.fetch(request, new APICallback<TransactionOrderApi.SubmitVoucherResponse>() {
            @Override
            public void completedResponse(IAPIRequest req, TransactionOrderApi.SubmitVoucherResponse response) {
                dismissProgressDialog();
                if (response != null && !response.isStatusError()) {
                    ToastUtil.showInCenter("发货成功");
                    finish();
                } else {
                    ToastUtil.showInCenter("提交失败");
                }
            }

            @Override
            public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                dismissProgressDialog();
                ToastUtil.showInCenter("提交失败");
            }
        });
    }
}
