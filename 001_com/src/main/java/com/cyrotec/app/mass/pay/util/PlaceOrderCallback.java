/*
 * Handles the reply to a place-order request that returns a sign and a trans_no. When a trans_no
 * is present it builds a new pay-param entity from the payload, sign and trans_no, then passes it
 * to requestSdkContent on the util. Otherwise, and on a transport failure, it reports code 2 to
 * the listener, logs the X-Logid header with the reply and hides the loading dialog.
 */
package com.cyrotec.app.mass.pay.util;

import android.text.TextUtils;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.YMTPayApi;
import com.cyrotec.app.mass.pay.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

public class PlaceOrderCallback extends APICallback {
    final YMTPayUtil util;
    final YMTPayLoadEntity payload;
    final YMTPayUtil.PayCallBackListener listener;

    PlaceOrderCallback(YMTPayUtil util, YMTPayLoadEntity payload, YMTPayUtil.PayCallBackListener listener) {
        this.util = util;
        this.payload = payload;
        this.listener = listener;
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
        if (!apiResponse.isStatusError()) {
            YMTPayApi.GetSignResponse getSignResponse = (YMTPayApi.GetSignResponse) apiResponse;
            // An empty trans_no counts as a failure even when the reply has no status error.
            if (getSignResponse != null && getSignResponse.payload != null
                    && !TextUtils.isEmpty(getSignResponse.payload.trans_no)) {
                // The entity is an inner-class instance of the util, so it is created through
                // util.new.
                YMTPayUtil.YMTPayParamEntity entity = util.new YMTPayParamEntity();
                entity.loadEntity = payload;
                entity.merchantInfo = getSignResponse.payload.sign;
                entity.payOrderNo = getSignResponse.payload.trans_no;
                util.requestSdkContent(entity, listener);
                // The return skips hideLoadingDialog, so the dialog stays up for the next request.
                return;
            } else {
                if (listener != null) {
                    listener.payCallBack(2, "获取预下单号失败", null);
                }
                util.logPayError("get_sign", "request_error", getHeaders("X-Logid") + "request_error:order/v3/place_order:" + JsonHelper.toJson(getSignResponse));
            }
        } else {
            if (listener != null) {
                listener.payCallBack(2, "获取预下单号失败", null);
            }
            util.logPayError("get_sign", "request_error", getHeaders("X-Logid") + "request_error:order/v3/place_order:" + JsonHelper.toJson(apiResponse));
        }
        util.hideLoadingDialog();
    }

    @Override
    public void failedResponse(int statusCode, String errorMsg, Header[] headers) {
        // The dialog is hidden before the listener is told, the reverse of the order in
        // completedResponse.
        util.hideLoadingDialog();
        if (listener != null) {
            listener.payCallBack(2, "获取预下单号失败", null);
        }
        util.logPayError("get_sign", "request_error", "log_id" + getHeaders("X-Logid") + "-request_error:order/v3/place_order:httpCode:" + statusCode + "--clientError:" + errorMsg);
    }

}
