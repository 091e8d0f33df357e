/*
 * Click handler for the capture view of MobileBankActivity: every click reports the fixed LE0002
 * result to the merchant through BaseUtil.returnMerchant.
 */
package com.garlevel.mobilebank.activity;

import android.view.View;

import com.garlevel.base.util.BaseUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class MobileBankClickListener implements View.OnClickListener {
    /**
     * The owning activity is the context passed to returnMerchant.
     */
    final MobileBankActivity activity;

    MobileBankClickListener(MobileBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        String orderResult = "{'ret_code':'LE0002','ret_msg':'交易在WAP中处理完成'}";
        JSONObject mJSONObject;
        try {
            mJSONObject = new JSONObject(orderResult);

            BaseUtil.returnMerchant(mJSONObject, true, activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
