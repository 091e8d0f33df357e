package com.garlevel.securepay.token;

import android.app.Activity;
import android.content.Intent;

import com.garlevel.base.ConfigConstants;
import com.garlevel.base.GlobalInfo;
import com.garlevel.base.OnResultListener;
import com.garlevel.base.model.ReturnInfo;
import com.garlevel.base.util.BaseUtil;
import com.garlevel.securepay.token.activity.PayBankListActivity;
import com.garlevel.securepay.token.activity.PaySignActivity;
import com.garlevel.securepay.token.model.PaymentSession;
import com.garlevel.securepay.token.task.PayInitTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry of the card payment: takes the merchant's order (a JSON string that carries the gateway
 * address with its "?token=" under "gateway_url"), asks the server for the pay session and opens
 * the pay dialog over the bound cards, or the add-card page when there are none. The result
 * reaches the listener once, through BaseUtil.returnMerchant.
 */
public class SecurePayService {

    /**
     * @param type   pay type of the order
     * @param isTest true for the test environment
     */
    public static void securePay(final Activity activity, String orderInfo, int type, OnResultListener listener, boolean isTest) {
        BaseUtil.setResultListener(listener);
        GlobalInfo.setType(type);
        GlobalInfo.setSdkType(isTest ? 0 : 1);
        JSONObject order;
        try {
            order = new JSONObject(orderInfo);
        } catch (JSONException | NullPointerException e) {
            returnError();
            return;
        }
        String gateway = order.optString("gateway_url");
        if (activity == null || !gateway.contains("?token=")) {
            returnError();
            return;
        }
        ConfigConstants.setGatewayUrl(gateway);
        PaymentSession.parseTokenUrl(gateway);
        order.remove("gateway_url");
        try {
            order.put("token", PaymentSession.getTokenInfo().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new PayInitTask(activity, "处理中...") {
            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                boolean hasCards = PaymentSession.getCards() != null && !PaymentSession.getCards().isEmpty();
                activity.startActivity(new Intent(activity, hasCards ? PayBankListActivity.class : PaySignActivity.class));
            }

            @Override
            public void onFail(JSONObject result) {
                super.onFail(result);
                BaseUtil.returnMerchant(result);
            }
        }.execute(new JSONObject[] { order });
    }

    private static void returnError() {
        JSONObject result = new JSONObject();
        try {
            result.put("ret_code", ReturnInfo.CODE1007.retCode);
            result.put("ret_msg", ReturnInfo.CODE1007.retMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseUtil.returnMerchant(result);
    }
}
