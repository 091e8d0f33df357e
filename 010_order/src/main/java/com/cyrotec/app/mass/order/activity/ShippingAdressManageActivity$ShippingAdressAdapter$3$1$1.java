/*
 * Handles the reply to a delete request. A null reply, missing data or a status error shows the
 * failure text chosen when the dialog was built. On success it forgets the deleted entry if it is
 * the cached last-used address or payer. It then removes the entry from the adapter's list,
 * redraws and shows the success text.
 */
package com.cyrotec.app.mass.order.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.order.OrderPrefrences;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class ShippingAdressManageActivity$ShippingAdressAdapter$3$1$1 implements IAPICallback {
    final ShippingAdressManageActivity$ShippingAdressAdapter$3$1 parent;

    ShippingAdressManageActivity$ShippingAdressAdapter$3$1$1(ShippingAdressManageActivity$ShippingAdressAdapter$3$1 parent) {
        this.parent = parent;
    }

    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {
        if (response == null || response.responseData == null) {
            ToastUtil.show(YMTApp.getApp().getMutableString(parent.failMsgId));
            return;
        }

        IAPIResponse rspData = (IAPIResponse) response.responseData;
        if (rspData.isStatusError()) {
            ToastUtil.show(YMTApp.getApp().getMutableString(parent.failMsgId));
            return;
        }

        //清除下单缓存
        if (parent.parent.adapter.pageType == ShippingAdressManageActivity.PAGE_TYPE_SHIPPING) {
            // Only shipping and payer pages touch the cache; supply and home pages go straight to
            // the list update. Saving null clears the cached entry, so a later handleListResponse
            // finds no last-used entry to check.
            ShippingAdressEntity doneAdress = OrderPrefrences.getInstance().getLastUsedAddress();
            if (doneAdress != null && parent.parent.entity.id == doneAdress.id) {
                OrderPrefrences.getInstance().saveLastUsedAddress(null);
            }
        } else if (parent.parent.adapter.pageType == ShippingAdressManageActivity.PAGE_TYPE_PURCHASE_PAYER) {
            ShippingAdressEntity doneAdress = OrderPrefrences.getInstance().getLastUsedPayerInfo();
            if (doneAdress != null && parent.parent.entity.id == doneAdress.id) {
                OrderPrefrences.getInstance().saveLastUsedPayerInfo(null);
            }
        }

        //刷新列表
        for (ShippingAdressEntity tmp : parent.parent.adapter.adressList) {
            if (tmp.id == parent.parent.entity.id) {
                // The break right after remove is needed: going on with the for-each after a
                // structural change would make the iterator throw ConcurrentModificationException.
                // Only the first entry with the id is removed.
                parent.parent.adapter.adressList.remove(tmp);
                break;
            }
        }

        parent.parent.adapter.notifyDataSetChanged();

        ToastUtil.show(YMTApp.getApp().getMutableString(parent.successMsgId));
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {

    }
}
