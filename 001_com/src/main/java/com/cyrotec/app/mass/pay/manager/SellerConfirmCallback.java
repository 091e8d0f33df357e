/*
 * Handles the reply to a seller confirmation request, using the entity and the activity passed in
 * when the request was sent. After closing the dialog, it reports the outcome through the entity's
 * callback when one is set. Otherwise a success opens the order detail page for the same order id
 * and finishes the activity.
 */
package com.cyrotec.app.mass.pay.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.entity.StatusActionParamsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

import org.apache.http.Header;

public class SellerConfirmCallback extends APICallback {
    final TradingOrderBtnActionManager manager;
    final StatusActionParamsEntity entity;
    final PageEventActivity activity;

    SellerConfirmCallback(TradingOrderBtnActionManager manager, StatusActionParamsEntity entity, PageEventActivity activity) {
        this.manager = manager;
        this.entity = entity;
        this.activity = activity;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 3455, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissDialog();
        // Example: a success with no callback builds the detail route by appending entity.order_id
        // to the page query, then closes the current screen; an error status with no callback does
        // nothing beyond dismissing the dialog.
        if (!response.isStatusError()) {
            if (entity.callBack != null) {
                entity.callBack.onCallback(true);
            } else {
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_detail&order_id=" + entity.order_id);
                activity.finish();
            }
        } else if (entity.callBack != null) {
            entity.callBack.onCallback(false);
        }
    }

    @Override
    public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage, headers}, this, changeQuickRedirect, false, 3456, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Here the base failure handling runs last, after the dialog is closed and any callback
        // has received false.
        DialogHelper.dismissDialog();
        if (entity.callBack != null) {
            entity.callBack.onCallback(false);
        }
        super.failedResponse(errorCode, errorMessage, headers);
    }
}
