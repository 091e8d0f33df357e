/*
 * Finishes the set-default flow started from the confirm dialog. On success it moves the default
 * flag to the chosen entry in the adapter's list, swaps that entry to the top and redraws. It
 * reaches the adapter and the activity through the chain parent.parent.adapter.outer.
 */
package com.cyrotec.app.mass.order.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * Callback for the set-default request. A null response, missing data or a status error shows
 * the failure toast.
 */
class ShippingAdressManageActivity$ShippingAdressAdapter$1$1$1 implements IAPICallback {
    final ShippingAdressManageActivity$ShippingAdressAdapter$1$1 parent;

    ShippingAdressManageActivity$ShippingAdressAdapter$1$1$1(ShippingAdressManageActivity$ShippingAdressAdapter$1$1 parent) {
        this.parent = parent;
    }

    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {
        if (response == null || response.responseData == null) {
            ToastUtil.show(parent.parent.adapter.outer.getString(R.string.shipping_adress_setdefault_fail));
            return;
        }

        UserInfoApi.ShippingAdressEditResponse rspData = (UserInfoApi.ShippingAdressEditResponse) response.responseData;
        if (rspData.isStatusError()) {
            ToastUtil.show(parent.parent.adapter.outer.getString(R.string.shipping_adress_setdefault_fail));
            return;
        }

        //取消原默认，设置新默认
        for (ShippingAdressEntity tmp : parent.parent.adapter.adressList) {
            // Example: with entries A (default), B and C, and C chosen, A drops to 0, B is
            // untouched and C becomes 1. The else keeps the chosen entry from being cleared, and
            // onSetDefaultClick never opens this flow for an entry already marked 1.
            if (tmp.is_default == 1) {
                tmp.is_default = 0;
            } else if (tmp.id == parent.parent.entity.id) {
                tmp.is_default = 1;
            }
        }

        //移动到第一条
        ShippingAdressManageActivity.accessMoveDefaultToFront(parent.parent.adapter.outer, parent.parent.adapter.adressList);
        // After the swap the list in the example reads C, B, A. Redrawing shows the new label and
        // the new order.
        parent.parent.adapter.notifyDataSetChanged();
        ToastUtil.show(parent.parent.adapter.outer.getString(R.string.shipping_adress_setdefault_succ));
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {

    }
}
