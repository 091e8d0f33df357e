/*
 * Confirmation screen after a withdrawal request. It reads the refund entity and the amount string
 * from its intent and shows the bank line through MyApplyPickUpActivity.formatBankInfo. It also
 * shows the expected arrival time and the amount. The confirm button opens MyRefundActivity and
 * closes this screen.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.MyRefundEntity;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的退款 > 提交申请 > 提现申请成功
 *
 */
@PageName("提现申请成功|提现申请成功页面")
public class MyPickUpSuccessActivity extends YMTActivity implements View.OnClickListener {

    /**
     * Intent key for the amount string that getIntent2Me stores and onCreate reads.
     */
    private static String PICKUP_AMOUNT = "pickup_amount";

    /**
     * 我的账户-提现申请成功页
     */
    public static String MYREFUNDENTITY = "myrefundentity";

    private TextView tv_bank_info;
    private TextView tv_max_amount;
    private Button btn_confirm;
    private String pickup_amount;
    private TextView tv_time;
    /**
     * Number of days added to the current time when the entity has no arrival time.
     */
    private int dayPickUp = 7;
    private MyRefundEntity entity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pickup_success);
        // A missing or unreadable entity shows an error toast and closes the screen before
        // initView runs.
        if (getIntent() != null && getIntent().getExtras() != null) {
            pickup_amount = getIntent().getStringExtra(PICKUP_AMOUNT);
            try {
                entity = (MyRefundEntity) getIntent().getSerializableExtra(MYREFUNDENTITY);
            } catch (Exception e) {
                entity = null;
            }

            if (entity == null) {
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_error));
                finish();
                return;
            }
        }
        initView();
    }

    private void initView() {
        setTitleText(YMTApp.getApp().getMutableString(R.string.activity_pickup_success_title));
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        btn_confirm.setText(YMTApp.getApp().getMutableString(R.string.activity_pickup_success_btn));
        tv_bank_info = (TextView) findViewById(R.id.tv_bank_info);
        tv_bank_info.setText(Html.fromHtml(MyApplyPickUpActivity.formatBankInfo(entity.refund_bank_info)));
        tv_max_amount = (TextView) findViewById(R.id.tv_max_amount);
        tv_time = (TextView) findViewById(R.id.tv_time);
        // The server's last_arrive_time is used when present. Otherwise the time shown is now plus
        // dayPickUp days, and for 7 days that adds 1000 * 3600 * 24 * 7 = 604800000 ms. That
        // product is computed in int, which holds it for values of dayPickUp up to 24.
        if (entity != null && !TextUtils.isEmpty(entity.last_arrive_time)) {
            tv_time.setText(YMTApp.getApp().getMutableString(R.string.activity_pickup_success_time_hint, entity.last_arrive_time));
        } else {
            tv_time.setText(YMTApp.getApp().getMutableString(R.string.activity_pickup_success_time_hint, dateFormat(System.currentTimeMillis() + 1000 * 3600 * 24 * dayPickUp)));
        }
        // The amount string received from the apply screen is parsed back into a double and
        // formatted again through StringUtil.formatDecimal.
        tv_max_amount.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.activity_apply_pickup_max_refund_amount, StringUtil.formatDecimal(Double.parseDouble(pickup_amount)))));
    }

    /**
     * Stores the amount string and the entity under the keys onCreate reads.
     */
    public static Intent getIntent2Me(Context context, MyRefundEntity entity, String pickup_amount) {
        Intent intent = new Intent(context, MyPickUpSuccessActivity.class);
        intent.putExtra(PICKUP_AMOUNT, pickup_amount);
        intent.putExtra(MYREFUNDENTITY, entity);
        return intent;
    }

    @Override
    public void onClick(View v) {
        
        /*数据埋点*/
        NBSEventTrace.onClickEvent(v);
        
        switch (v.getId()) {
            case R.id.btn_confirm:
                startActivity(MyRefundActivity.getIntent2Me(this));
                finish();
                break;
        }
    }

    /**
     * Formats a millisecond timestamp with the year-month-day hour:minute pattern. If formatting
     * throws, it falls back to the current time.
     */
    public String dateFormat(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String dateString = null;
        try {
            dateString = formatter.format(new Date(time));
        } catch (Exception e) {
            dateString = formatter.format(new Date());
        }
        return dateString;
    }

}
