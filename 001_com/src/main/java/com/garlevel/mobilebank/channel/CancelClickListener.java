/*
 * Click handler that returns a fixed user-cancelled result (LE1006) to the merchant, using the
 * context of the channel it was built with.
 */
package com.garlevel.mobilebank.channel;

import android.view.View;

import com.garlevel.base.util.BaseUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {
    final BocPayChannel channel;

    CancelClickListener(BocPayChannel bocpayservice) {
        channel = bocpayservice;
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the handler, and because a
        // JSONException is caught inside, the exit call still runs.
        NBSActionInstrumentation.onClickEventEnter(view);
        try {
            BaseUtil.returnMerchant(new JSONObject(
                    "{'ret_code':'LE1006','ret_msg':'用户中途取消支付操作'}"),
                    true, channel.context);
        }
        catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
