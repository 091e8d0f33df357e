/*
 * Hosts the payment page for the current order. On create it registers itself with the shared
 * activity manager, builds a PayPage for the stored bank code and starts payment. Each time the
 * activity resumes, such as when the user comes back from a bank app, it asks the page for a
 * result and hands any non-null result to BaseUtil.returnMerchant. A back press, or a click on the
 * capture view, reports the fixed LE0002 result instead of waiting for one.
 */
package com.garlevel.mobilebank.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.garlevel.base.SDKActivityManager;
import com.garlevel.base.util.BaseUtil;
import com.garlevel.mobilebank.R;
import com.garlevel.mobilebank.channel.ChannelFactory;
import com.garlevel.mobilebank.channel.PayPage;
import com.garlevel.mobilebank.order.OrderStore;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MobileBankActivity extends Activity {

    /**
     * Built in initPage and read again in onResume; it is null until onCreate has run.
     */
    private PayPage page;

    /**
     * The null check stops a second page from being built, but startPay runs on every call, so
     * each call starts a new payment.
     */
    private void initPage(){
        if (page == null) {
            page = ChannelFactory.create(this, OrderStore.getBankCode());
        }
        page.startPay();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(savedInstanceState);
        SDKActivityManager.getInstance().addActivity(this);
        initPage();
        NBSAppInstrumentation.activityCreateEndIns();
	}

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // findViewById returns null when the current content view has no view with this id, so the
        // listener is attached only when the view exists.
        View capture = findViewById(R.id.fake_capture);
        if (capture != null) {
            capture.setOnClickListener( new MobileBankClickListener(this));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        // Only the first key-down of a back press is handled; repeats from a held key fall through
        // to the default handling. Returning true consumes the event, so the default back action
        // does not finish the activity and leaving is left to returnMerchant.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            String orderResult = "{'ret_code':'LE0002','ret_msg':'交易在WAP中处理完成'}";
            JSONObject mJSONObject;
            try {
                mJSONObject = new JSONObject(orderResult);
                BaseUtil.returnMerchant(mJSONObject, true, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();

        // getPayResult gives null while no result is ready, for example before a bank app was
        // launched, so nothing is reported and the page stays open.
        if (page != null) {
            JSONObject result = page.getPayResult();
            if (result != null) {
                BaseUtil.returnMerchant(result, true, this);
            }
        }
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
