/*
 * Shows one password-free payment agreement passed in through the launching Intent and lets the
 * user cancel it. createIntent stores a serialized PswFreeEntity under ENTITY_EXTRA_KEY, and
 * onCreate reads it back under the same key. initView then binds the widgets, and fillViews copies
 * the entity's fields into them. Tapping the close button opens a two-button confirmation popup,
 * and its confirm button calls closeAgreement, which posts the rescission request and finishes the
 * screen when the server reports no status error. The remaining overrides wrap the base lifecycle,
 * touch and key calls with instrumentation hooks.
 */
package com.cyrotec.app.mass.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.api.PayPswApi;
import com.cyrotec.app.mass.pay.apiEntity.PswFreeEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

@NBSInstrumented
@Router(path = "psw_free_detail")
@PageInfo(business = "tianbei", owner = "王明", pageName = "田贝-免密支付详情", pageSubtitle = "")
public class PswFreeDetailActivity extends YMTPayActivity implements View.OnClickListener {
    /**
     * Extra key shared by createIntent and onCreate; both must use this same value, or onCreate
     * gets null back.
     */
    public static String ENTITY_EXTRA_KEY = "psw_free";
    /**
     * Agreement being shown. It is set once in onCreate and read by fillViews, by showCloseDialog
     * for the popup body, and by closeAgreement for the channel id and agreement number it sends.
     */
    public PswFreeEntity entity;
    TextView titleText;
    TextView signedTimeText;
    TextView agreementNoText;
    TextView descText;
    TextView closeButton;
    TextView channelIdText;
    ImageView logoImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psw_free_detail);
        // Cast back to PswFreeEntity; createIntent writes this extra as a Serializable inside a
        // Bundle.
        entity = (PswFreeEntity) getIntent().getSerializableExtra(ENTITY_EXTRA_KEY);
        // finish only schedules the close and does not return from onCreate, so initView and
        // fillViews still run; fillViews checks for the null entity itself.
        if(entity == null){
            finish();
        }
        // initView must come first because fillViews writes into the TextViews that initView looks
        // up.
        initView();
        fillViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Sends the agreement's channel_id and agreement_no to the rescission endpoint while a
     * progress dialog shows. A response without a status error finishes the activity. A status
     * error only dismisses the dialog and leaves the screen open, with no message from this code.
     */
    void closeAgreement() {
        showProgressDialog();
        // Current epoch milliseconds, sent as client_time in the query string; app_key is fixed at
        // 0.
        long appKey = System.currentTimeMillis();
        PayPswApi.ClosePswFreeRequest closePswListRequest = new PayPswApi.ClosePswFreeRequest(entity.channel_id, entity.agreement_no);
        api.fetch(closePswListRequest, "ymtpay_paycorex/account_payment_agreement_recission?app_key=0&client_time=" + appKey, new APICallback<PayPswApi.ClosePswListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, PayPswApi.ClosePswListResponse response) {
                dismissProgressDialog();
                if (!response.isStatusError()) {
                    finish();
                }
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] headers) {
                // Base failure handling runs first, then the dialog closes and a fixed
                // unavailable-service toast appears; the screen stays open, so the user can tap
                // close again.
                super.failedResponse(statusCode, message, headers);
                dismissProgressDialog();
                ToastUtil.show("服务暂不可用");
            }
        });
    }

    /**
     * Builds the launch Intent for this screen, wrapping entity in a Bundle under ENTITY_EXTRA_KEY
     * so that onCreate can read it back with getSerializableExtra.
     */
    public static Intent createIntent(PswFreeEntity entity) {
        Intent intent = YmtPluginActivity.newIntent(PswFreeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ENTITY_EXTRA_KEY, entity);
        intent.putExtras(bundle);
        return intent;
    }

    private void fillViews() {
        if (entity != null) {
            titleText.setText(entity.title + "免密支付");
            ImageLoadManager.loadImage(this, entity.logo, logoImage);
            signedTimeText.setText(entity.signed_time);
            descText.setText(entity.desc);
            agreementNoText.setText(entity.agreement_no);
            // The channel row shows channel_id_title, not the raw channel_id that closeAgreement
            // sends.
            channelIdText.setText(entity.channel_id_title);
        }
    }


    /**
     * Opens a confirmation popup with entity.desc as its body. The first button's listener only
     * guards against double taps and records the click. The second button does the same and then
     * calls closeAgreement. The trailing false is passed straight through to the popup manager.
     */
    private void showCloseDialog() {
        PopupViewManager.getInstance().showPopup_2(this, "关闭免密支付", entity.desc, "我再想想", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Repeated taps inside the fast-double-click window are dropped before any
                // tracking runs, keyed on this listener's own hash code.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/PswFreeDetailActivity$1");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        }, "关闭服务", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/PswFreeDetailActivity$2");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The rescission request is sent only from this confirm button, so one tap on the
                // screen's close button alone never cancels the agreement.
                closeAgreement();
                NBSActionInstrumentation.onClickEventExit();
            }
        }, false);
    }

    /**
     * Looks up every widget and routes the close button to this activity's onClick. It must run
     * after setContentView because these ids belong to activity_psw_free_detail.
     */
    private void initView() {
        setTitleText("免密支付");
        titleText = (TextView) findViewById(R.id.txt_title);
        signedTimeText = (TextView) findViewById(R.id.txt_sign_time);
        agreementNoText = (TextView) findViewById(R.id.txt_deal_no);
        descText = (TextView) findViewById(R.id.txt_close_note);
        logoImage = (ImageView) findViewById(R.id.iv_bank_logo);
        closeButton = (TextView) findViewById(R.id.btn_next);
        closeButton.setOnClickListener(this);
        channelIdText = (TextView) findViewById(R.id.txt_bank_num);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Same double-click guard as the popup listeners, but keyed on the activity's hash code.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/pay/activity/PswFreeDetailActivity");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Only btn_next is handled; a click on any other view just passes through the tracking
        // calls.
        switch (v.getId()) {
            case R.id.btn_next:
                showCloseDialog();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch events are reported to gesture instrumentation before normal dispatch, and the
        // base class's result is returned unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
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
