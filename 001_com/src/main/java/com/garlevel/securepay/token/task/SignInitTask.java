/*
 * Fetches signing-initialisation data from signinit.htm and stores it in the static PaymentSession
 * holder. doInBackground calls doRequest, which merges the caller's fields with getBaseItem output
 * and calls the endpoint while Constants.URL_TYPE is briefly set to 9. onSuccess then copies
 * nineteen reply fields into PaymentSession and adds the agreement list that parseAgreements
 * builds.
 */
package com.garlevel.securepay.token.task;

import android.content.Context;
import android.text.TextUtils;

import com.garlevel.base.BaseTask;
import com.garlevel.base.Constants;
import com.garlevel.securepay.token.model.KeyValue;
import com.garlevel.securepay.token.model.PaymentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SignInitTask extends BaseTask {

    public SignInitTask(Context context, String tag) {
        super(context, tag);
    }

    /**
     * Reads agreementList as a string holding a JSON array and turns each element into a KeyValue
     * from agreement_title to agreement_url. A missing or blank field gives an empty list, because
     * optString returns an empty string. If an element is not an object, the swallowed exception
     * returns only the entries added before it.
     */
    private List<KeyValue> parseAgreements(JSONObject json) {
        List<KeyValue> agreements = new ArrayList<>();
        try {
            JSONArray agreementsJSONArray = null;
            if (!TextUtils.isEmpty(json.optString("agreementList"))) {
                agreementsJSONArray = new JSONArray(json.optString("agreementList"));
            }
            if (agreementsJSONArray != null && agreementsJSONArray.length() > 0) {
                for (int i = 0; i < agreementsJSONArray.length(); i++) {
                    JSONObject jsonObject = agreementsJSONArray.getJSONObject(i);
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey(jsonObject.optString("agreement_title"));
                    keyValue.setValue(jsonObject.optString("agreement_url"));
                    agreements.add(keyValue);
                }
            }
        } catch (JSONException e) {
        }
        return agreements;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // The cast needs the argument array to be a JSONObject[] at runtime, not just an array of
        // JSONObject values, or it throws ClassCastException.
        JSONObject retJSON = doRequest((JSONObject[]) objects);
        NBSRunnableInstrumentation.sufRunMethod(this);
        return retJSON;
    }

    @Override
    public void onSuccess(JSONObject retJSON) {
        // Each value is read with optString, so a missing key stores an empty string rather than
        // null. The reply keys do not share names with the setters they feed, so when changing
        // either side, check the key and setter on the same line together.
        PaymentSession.setOrderNo(retJSON.optString("oid_partner"));
        PaymentSession.setOrderAmount(retJSON.optString("user_id"));
        PaymentSession.setMerchantId(retJSON.optString("no_order"));
        PaymentSession.setPayType(retJSON.optString("name_trader"));
        PaymentSession.setChannel(retJSON.optString("oid_paybill"));
        PaymentSession.setNotifyUrl(retJSON.optString("service_phone"));
        PaymentSession.setSignType(retJSON.optString("join_mode"));
        PaymentSession.setVersion(retJSON.optString("error_show_mode"));
        PaymentSession.setTimestamp(retJSON.optString("id_type"));
        PaymentSession.setNonce(retJSON.optString("id_no"));
        PaymentSession.setExpireTime(retJSON.optString("acct_name"));
        PaymentSession.setCurrency(retJSON.optString("card_no"));
        PaymentSession.setToken(retJSON.optString("bank_code"));
        PaymentSession.setLanguage(retJSON.optString("bank_name"));
        PaymentSession.setBankCode(retJSON.optString("card_type"));
        PaymentSession.setCardNo(retJSON.optString("card_elements"));
        PaymentSession.setGiftCode(retJSON.optString("bank_memo"));
        PaymentSession.setUserId(retJSON.optString("bind_mob"));
        PaymentSession.setTokenUrl(retJSON.optString("grid_input"));
        // parseAgreements never returns null, so this always stores a list, possibly empty.
        PaymentSession.setExtraParams(parseAgreements(retJSON));
    }

    protected JSONObject doRequest(JSONObject... jsonObjects) {
        // Only the first argument is used; values are copied as strings, and a JSONException stops
        // the copy and skips getBaseItem, but the request still goes out.
        JSONObject request = jsonObjects[0];
        JSONObject object = new JSONObject();
        try {
            for (Iterator<?> it = request.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                object.put(key, request.getString(key));
            }
            getBaseItem(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // URL_TYPE is static and shared, so it is set just before this request and reset to 0
        // immediately after it returns.
        Constants.URL_TYPE = 9;
        JSONObject retJSON = request(object, "signinit.htm");
        Constants.URL_TYPE = 0;
        return retJSON;
    }
}
