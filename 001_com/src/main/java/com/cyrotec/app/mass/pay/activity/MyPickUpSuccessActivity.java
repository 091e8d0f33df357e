/*
 * Confirms a finished withdrawal by showing the text passed in the desc extra and offering two
 * buttons. The confirm button closes the screen. The query button opens the account details list
 * in status mode and closes this screen, so going back from the list skips it. onCreate must read
 * the description before calling initView, which copies it into the text view.
 */
package com.cyrotec.app.mass.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.apiEntity.MyRefundEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@Router(path="withdraw_success")
@NBSInstrumented
@PageInfo(business = "tianbei", owner = "王小明", pageName = "田贝-提现成功页面", pageSubtitle = "")
public class MyPickUpSuccessActivity extends YMTPayActivity implements View.OnClickListener {
    private TextView descView;
    private String descText;
    private Button confirmButton;
    private static String PICKUP_AMOUNT_KEY = "pickup_amount";
    private static String BANK_INFO_KEY = "bankinfo";
    public static String REFUND_ENTITY_KEY = "myrefundentity";
    @Nullable
    private String pickupId;
    @Nullable
    private MyRefundEntity refundEntity;
    @Nullable
    private TextView hintView;

    /**
     * Stores the description under the desc key that onCreate reads back.
     */
    public static Intent getIntent2Me(Context context, String desc) {
        Intent intent = YmtPluginActivity.newIntent(MyPickUpSuccessActivity.class);
        intent.putExtra("desc", desc);
        return intent;
    }

    /**
     * Needs descText to be set already, since it copies it into the description view at the end.
     */
    private void initView() {
        setTitleText(getString(R.string.withdraw_success));
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        descView  = (TextView) findViewById(R.id.tv_desc);
        confirmButton.setText(getString(R.string.confirm));
        View queryButton = findViewById(R.id.btn_query);
        queryButton.setOnClickListener(this);
        descView.setText(descText);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // Drops a quick repeated tap on the same view.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/pay/activity/MyPickUpSuccessActivity");
        switch (v.getId()) {
            case R.id.btn_confirm:
                this.finish();
                break;
            case R.id.btn_query:
                // Mode 2 is TYPE_SECOND in AccountDetailsListActivity, which loads the status
                // option tables. Finishing here removes this screen from the back stack.
                startActivity(AccountDetailsListActivity.createIntent(this, 2));
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pickup_success);
        // Null when the extra is missing; setText then shows an empty description.
        descText = getIntent().getStringExtra("desc");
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
