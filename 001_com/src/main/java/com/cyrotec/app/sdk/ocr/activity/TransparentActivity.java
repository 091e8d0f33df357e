/*
 * Relays one face recognition round trip. onCreate forwards the ID number and name from its
 * launching intent to FaceRecActivity. onActivityResult turns a reply that has a response code
 * into a JSON string posted on the RxEvents bus, then closes this screen. The other lifecycle and
 * input overrides only wrap the superclass calls in instrumentation hooks.
 */
package com.cyrotec.app.sdk.ocr.activity;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.face.sdk.activity.FaceRecActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.rxbus.RxEvents;

@NBSInstrumented
public class TransparentActivity extends AppCompatActivity {


    /**
     * Read from the launching intent so the result handler can add it to the posted JSON as id_no.
     */
    private String idCardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(2131493058);
        idCardNo = getIntent().getStringExtra("idCardNo");
        String realName = getIntent().getStringExtra("realName");
        final Intent _Intent = new Intent(BaseYMTApp.getInstance(), FaceRecActivity.class);
        _Intent.putExtra("idCardNo", idCardNo);
        _Intent.putExtra("realName", realName);
        _Intent.putExtra("identifyType", "1");
        // Recognition is launched only on a fresh create, so restoring from saved state does not
        // start a second request; 10001 is the request code checked in onActivityResult.
        if (savedInstanceState == null) {
            startActivityForResult(_Intent, 10001);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and canceled results post nothing, yet finish below still runs, so
        // any result closes this screen.
        if (requestCode == 10001 && resultCode == RESULT_OK) {//处理识别结果
            String respCode = data.getStringExtra("respCode");
            String respInfo = data.getStringExtra("respInfo");
            data.getStringExtra("queryId");
            LogUtil.logDebug("sdk_ocr", "respCode=" + respCode + "\nrespInfo=" + respInfo);
            // A missing or empty respCode means no event is posted.
            if (!TextUtils.isEmpty(respCode)) {
                BaseBundle bundle = data.getExtras();
                JSONObject obj = new JSONObject();
                // Each result extra is copied under its own key, such as respCode and respInfo;
                // id_no is put afterwards, so it replaces any extra of the same name.
                for (String key : bundle.keySet()) {
                    obj.put(key, bundle.get(key));
                }
                obj.put("id_no", idCardNo);
                // Subscribers receive the JSON text under the event name postUdAuthInfo.
                RxEvents.getInstance().post("postUdAuthInfo", obj.toJSONString());
            }
        }
        finish();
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
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

}
