/*
 * Background task that waits half a second and then sends an "ebankPayBillQuery" request through
 * BaseTask's request helper. The request carries the token taken from the gateway URL. onSuccess
 * does nothing here.
 */
package com.garlevel.base.paybill;

import android.content.Context;

import com.garlevel.base.BaseTask;
import com.garlevel.base.ConfigConstants;
import com.garlevel.base.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class EbankPayBillTask extends BaseTask {

    public EbankPayBillTask(Context mContext, String url) {
        super(mContext, url);
    }

    @Override
    protected JSONObject doInBackground(JSONObject... params) {
        return queryPayBill(params);
    }

    @Override
    public void onSuccess(JSONObject result){}

    protected JSONObject queryPayBill(JSONObject... params) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String token;
        JSONObject json = new JSONObject();
        String gateway = ConfigConstants.getGatewayUrl();
        // Takes everything after "?token=", so ".../pay?token=abc" gives "abc". Without that
        // marker, indexOf returns -1 and the text from index 6 onward is used.
        token = gateway.substring(gateway.indexOf("?token=") + 7);
        try {
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getBaseItem(json);
        // Constants.URL_TYPE is shared static state. It is set to 9 for this request only and
        // reset to 0 afterwards.
        Constants.URL_TYPE = 9;
        JSONObject return_msg = request(json, "ebankPayBillQuery");
        Constants.URL_TYPE = 0;
        return return_msg;
    }

}
