/*
 * Back-button handler shared by BaseActivity screens. When this is the only activity tracked by
 * SDKActivityManager, it hands control back to the merchant with the CODE1006 return code and
 * message; otherwise it just finishes the current activity.
 */
package com.garlevel.securepay.token.activity;

import android.view.View;

import com.garlevel.base.SDKActivityManager;
import com.garlevel.base.model.ReturnInfo;
import com.garlevel.base.util.BaseUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class BaseBackClickListener implements android.view.View.OnClickListener {
    final BaseActivity activity;

    BaseBackClickListener(BaseActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // A count of exactly one means finishing would leave no SDK screen, so the merchant gets a
        // result instead and this activity is not finished in this branch.
        if (SDKActivityManager.getInstance().getActivitysNum() == 1) {
            JSONObject obj = new JSONObject();
            try {
                ReturnInfo info = ReturnInfo.CODE1006;
                obj.put("ret_code", info.retCode);
                obj.put("ret_msg", info.retMsg);
                BaseUtil.returnMerchant(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            activity.finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
