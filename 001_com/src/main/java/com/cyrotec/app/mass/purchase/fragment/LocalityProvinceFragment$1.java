/*
 * Receives the reply to the sub-location request that LocalityProvinceFragment.loadSubLocations
 * sends. completedResponse casts the reply and passes it to onSublistResponse, while errors reach
 * failedResponse. Both paths close the progress dialog that loadSubLocations opened. Only a reply
 * without a status error reaches the stored LocationListener; a failure shows a toast instead.
 */
package com.cyrotec.app.mass.purchase.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.listener.LocationListener;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class LocalityProvinceFragment$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Listener supplied by the caller that receives the location list; in the fragment it feeds
     * showSubLocations.
     */
    final LocationListener listener;
    final LocalityProvinceFragment fragment;

    LocalityProvinceFragment$1(LocalityProvinceFragment fragment, LocationListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast relies on this callback being paired only with a LocationSublistRequest, as
        // loadSubLocations does.
        onSublistResponse(request, (SupplyApi.LocationSublistResponse) response);
    }

    public void onSublistResponse(IAPIRequest request, SupplyApi.LocationSublistResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 4460, new Class[]{IAPIRequest.class, SupplyApi.LocationSublistResponse.class}, void.class).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        // With a status error the dialog is still closed, but the listener is never called, so the
        // caller gets no list and draws no grid.
        if (!response.isStatusError()) {
            this.listener.locationCallBack(response.data);
        }
    }

    @Override
    public void failedResponse(int errorCode, String errorMessage, Header[] header) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage, header}, this, changeQuickRedirect, false, 4461, new Class[]{Integer.TYPE, String.class, Header[].class}, void.class).isSupported) {
            return;
        }
        super.failedResponse(errorCode, errorMessage, header);
        DialogHelper.dismissProgressDialog();
        ToastUtil.show("位置信息请求失败");
    }
}
