/*
 * Starts a payment session by posting to payinit.htm, then loads the response into
 * PaymentSession's static state in onSuccess. doRequest builds the body the same way as the other
 * token tasks: it copies the first JSONObject argument, adds getBaseItem's common fields and sends
 * it while Constants.URL_TYPE is 9. onSuccess parses the signed card list and the agreement list
 * into model lists. It then copies twenty-nine top-level response strings into PaymentSession, so
 * code that reads the session afterwards sees this response.
 */
package com.garlevel.securepay.token.task;

import android.content.Context;
import android.text.TextUtils;

import com.garlevel.base.BaseTask;
import com.garlevel.base.Constants;
import com.garlevel.securepay.token.model.BankCard;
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
public class PayInitTask extends BaseTask {


    public PayInitTask(Context context, String phone) {
        super(context, phone);
    }

    @Override
    protected Object doInBackground(Object[] os) {
        NBSRunnableInstrumentation.preRunMethod(this);
        JSONObject result = doRequest((JSONObject[]) os);
        NBSRunnableInstrumentation.sufRunMethod(this);
        return result;
    }

    /**
     * Returns an empty list, never null, when bank_signed_list is missing or empty.
     */
    private List<BankCard> parseBankCards(JSONObject jsonObject) {
        List<BankCard> cards = new ArrayList<BankCard>();
        try {
            JSONArray cardsArr = null;
            // Reading the field through optString and reparsing it accepts either a JSON array or
            // a string holding one, because optString returns an array's JSON text.
            if (!TextUtils.isEmpty(jsonObject.optString("bank_signed_list"))) {
                cardsArr = new JSONArray(jsonObject.optString("bank_signed_list"));
            }
            if (cardsArr != null && cardsArr.length() > 0) {
                for (int i = 0; i < cardsArr.length(); i++) {
                    // getJSONObject throws if an element is not an object. The catch then returns
                    // the cards built so far; for example, two cards when the third element is a
                    // number.
                    JSONObject obj = cardsArr.getJSONObject(i);
                    BankCard card = new BankCard();
                    // Each BankCard field is filled by optString from the key named on its line,
                    // so a missing key leaves that field as an empty string.
                    card.setCardNo(obj.optString("cardtype"));
                    card.setBankName(obj.optString("cardtype_name"));
                    card.setCardType(obj.optString("bind_mob"));
                    card.setCardHolder(obj.optString("status"));
                    card.setExpiryDate(obj.optString("short_cardno"));
                    card.setIssuer(obj.optString("bankcode"));
                    card.setPhone(obj.optString("agreementno"));
                    card.setBankCode(obj.optString("bankname"));
                    card.setCardBrand(obj.optString("cardno"));
                    cards.add(card);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cards;
    }

    private List<KeyValue> parseAgreements(JSONObject jsonObject) {
        List<KeyValue> extraParams = new ArrayList<KeyValue>();
        try {
            JSONArray agreementArr = null;
            // Same pattern as the card list: a missing or empty agreementList gives an empty list.
            if (!TextUtils.isEmpty(jsonObject.optString("agreementList"))) {
                agreementArr = new JSONArray(jsonObject.optString("agreementList"));
            }
            if (agreementArr != null && agreementArr.length() > 0) {
                for (int i = 0; i < agreementArr.length(); i++) {
                    JSONObject obj = agreementArr.getJSONObject(i);
                    KeyValue keyValue = new KeyValue();
                    // The pair's key is the agreement_title value and its value is the
                    // agreement_url value.
                    keyValue.setKey(obj.optString("agreement_title"));
                    keyValue.setValue(obj.optString("agreement_url"));
                    extraParams.add(keyValue);
                }
            }
        } catch (JSONException e) {
        }

        // Unlike parseBankCards, this method drops parse errors silently and returns the
        // agreements read before the error.
        return extraParams;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        // Both lists are set even when empty; for example, a response without bank_signed_list
        // sets an empty card list.
        PaymentSession.setCards(parseBankCards(obj));
        PaymentSession.setExtraParams(parseAgreements(obj));

        // Every setter here takes optString of the key named on its line, so a key missing from
        // this response writes an empty string into that session field.
        PaymentSession.setUserName(obj.optString("mod_passwd"));
        PaymentSession.setUserPhone(obj.optString("flag_pay_product"));
        PaymentSession.setPayType(obj.optString("name_trader"));
        PaymentSession.setChannel(obj.optString("oid_paybill"));
        PaymentSession.setReturnUrl(obj.optString("name_goods"));
        PaymentSession.setNotifyUrl(obj.optString("service_phone"));
        PaymentSession.setSignType(obj.optString("join_mode"));
        PaymentSession.setSign(obj.optString("show_verify_input"));
        PaymentSession.setVersion(obj.optString("error_show_mode"));
        PaymentSession.setTimestamp(obj.optString("id_type"));
        PaymentSession.setNonce(obj.optString("id_no"));
        PaymentSession.setExpireTime(obj.optString("acct_name"));
        PaymentSession.setCurrency(obj.optString("card_no"));
        PaymentSession.setToken(obj.optString("bank_code"));
        PaymentSession.setLanguage(obj.optString("bank_name"));
        PaymentSession.setBankCode(obj.optString("card_type"));
        PaymentSession.setCardNo(obj.optString("card_elements"));
        PaymentSession.setGiftCode(obj.optString("bank_memo"));
        PaymentSession.setExtra(obj.optString("amt_single"));
        PaymentSession.setRemark(obj.optString("amt_day"));
        PaymentSession.setOrderDesc(obj.optString("amt_month"));
        PaymentSession.setPlatform(obj.optString("no_agree"));
        PaymentSession.setOrderNo(obj.optString("oid_partner"));
        PaymentSession.setOrderAmount(obj.optString("user_id"));
        PaymentSession.setMerchantId(obj.optString("no_order"));
        PaymentSession.setMerchantName(obj.optString("money_order"));
        PaymentSession.setUserId(obj.optString("bind_mob"));
        PaymentSession.setTokenUrl(obj.optString("grid_input"));
        PaymentSession.setServiceName(obj.optString("support_bank_count"));
    }

    protected JSONObject doRequest(JSONObject... params) {
        // Only the first argument is read; a call with no arguments fails here.
        JSONObject baseParam = params[0];
        JSONObject param = new JSONObject();

        JSONObject result = null;
        try {
            Iterator it = baseParam.keys();
            while (it.hasNext()){
                String key = (String) it.next();
                String value = baseParam.getString(key);
                param.put(key,value);
            }

            //添加通用参数
            getBaseItem(param);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Constants.URL_TYPE = 9;
        result = request(param,"payinit.htm");
        Constants.URL_TYPE = 0;
        return result;
    }


}
