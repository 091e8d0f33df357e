/*
 * Handles the reply to a set-address request for a chat order. It hides the presenter's loading
 * indicator and, when the reply has no status error, opens order payment through
 * PluginWorkHelper.goOrderPay using fields of the stored list item. A status error or a transport
 * failure only hides loading and shows nothing to the user.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatTransactionOrderApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ChatOrderListItemEntity;

import org.apache.http.Header;

public class SetAddressCallback extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatOrderPresenter presenter;
    final ChatOrderListItemEntity entity;

    SetAddressCallback(final ChatOrderPresenter presenter, final ChatOrderListItemEntity entity) {
        this.presenter = presenter;
        this.entity = entity;
    }

    /**
     * The response is cast to SetAddrResponse, so this callback belongs to a set-address request.
     */
    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleSetAddrResponse(request, (NativeChatTransactionOrderApi.SetAddrResponse) response);
    }

    public void handleSetAddrResponse(IAPIRequest request, NativeChatTransactionOrderApi.SetAddrResponse response) {
        // When PatchProxy.proxy reports the call as supported, the rest of the method is skipped.
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 24792, new Class[]{IAPIRequest.class, NativeChatTransactionOrderApi.SetAddrResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.presenter.mView != null) {
            this.presenter.mView.hideLoading();
        }
        // A status error is dropped silently once loading is hidden.
        if (!response.isStatusError()) {

            // Passes the order id as text, the order money, the product name or "", volume joined
            // with its unit, trans category as text, merchant id or "", an empty string, 1 and
            // "service_order". The last two match the pay_type and business_type in
            // OrderDetailCallback's cashier payload.
            PluginWorkHelper.goOrderPay(entity.getOrder_id() + "", entity.getOrder_money(),
                    entity.getProduct_name() == null ? "" : entity.getProduct_name(), entity.getVolume()
                    + StringUtil.getUnit(entity.getVolume_unit()), entity.getTrans_category() + "", entity.getMerchant_id() != null ?
                            entity.getMerchant_id() : "", "", 1, "service_order");

        }
    }

    @Override
    public void failedResponse(int failType, String errCode, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{failType, errCode, headers}, this, changeQuickRedirect, false, 24793, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs the base handler first, then hides loading; unlike OrderDetailCallback, no toast is
        // shown.
        super.failedResponse(failType, errCode, headers);
        if (this.presenter.mView != null) {
            this.presenter.mView.hideLoading();
        }
    }
}
