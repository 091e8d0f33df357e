/*
 * Handles the reply to a supply recommendation page request made for SubscribeUtil. On success it
 * appends the page's items to the shared supplyList, reports the page to the caller and then
 * advances the page offset. On failure it only reports an error. Both paths clear the requesting
 * flag first.
 */
package com.cyrotec.app.mass.ymt_main.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;

import java.util.ArrayList;

import org.apache.http.Header;

public class SubscribeUtil$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SubscribeUtil outer;
    final SubscribeUtil.CallBack callBack;

    SubscribeUtil$1(SubscribeUtil subscribeUtil, SubscribeUtil.CallBack callBack) {
        this.outer = subscribeUtil;
        this.callBack = callBack;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        // The cast throws ClassCastException if the response is of any other type.
        handleRecommendResponse(iAPIRequest, (MainPageApi.MainSupplyRecommendResponse) iAPIResponse);
    }

    public void handleRecommendResponse(IAPIRequest iAPIRequest, MainPageApi.MainSupplyRecommendResponse mainSupplyRecommendResponse) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, mainSupplyRecommendResponse}, this, changeQuickRedirect, false, 15418, new Class[]{IAPIRequest.class, MainPageApi.MainSupplyRecommendResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        this.outer.requesting = false;
        mainSupplyRecommendResponse.currentType = SubscribeUtil.TYPE_FOCUS;
        // A null result becomes an empty list, so neither addAll nor the onSuccess receiver sees
        // null.
        if (mainSupplyRecommendResponse.result == null) {
            mainSupplyRecommendResponse.result = new ArrayList();
        }
        if (this.outer.supplyList == null) {
            this.outer.supplyList = new ArrayList();
        }
        this.outer.supplyList.addAll(mainSupplyRecommendResponse.result);
        if (this.callBack != null) {
            // The first-page flag is read before the offset is advanced. If pageSize is 20, the
            // first reply reports true and moves the offset from 0 to 20.
            this.callBack.onSuccess(this.outer.pageOffset == 0, mainSupplyRecommendResponse);
        }
        SubscribeUtil subscribeUtil = this.outer;
        subscribeUtil.pageOffset = subscribeUtil.pageOffset + this.outer.pageSize;
    }

    @Override
    public void failedResponse(int i, String str, Header[] headerArr) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), str, headerArr}, this, changeQuickRedirect, false, 15419, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The offset is left unchanged, so a retry asks for the same page again.
        this.outer.requesting = false;
        if (this.callBack != null) {
            this.callBack.onError();
        }
    }
}
