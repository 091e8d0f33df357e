/*
 * Callback handed to the on-page evaluation dialog; when it fires, it refreshes whichever order
 * page is on top. The Boolean message is ignored. Only the entity's list flag and the current
 * activity's type decide what refreshes.
 */
package com.cyrotec.app.mass.order.manager;

import android.app.Activity;

import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.activity.TradingOrderDetailActivity;
import com.cyrotec.app.mass.order.activity.TradingOrderListActivity;
import com.cyrotec.app.mass.order.entity.StatusActionParamsEntity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;

class TradingOrderBtnActionManager$4 extends SimpleEventCallback<Boolean> {
    final TradingOrderBtnActionManager manager;
    final StatusActionParamsEntity orderEntity;

    TradingOrderBtnActionManager$4(TradingOrderBtnActionManager manager, StatusActionParamsEntity statusActionParamsEntity) {
        this.manager = manager;
        this.orderEntity = statusActionParamsEntity;
    }

    @Override
    public void onCallback(Boolean eventMessage) {
        refreshAfterEvaluate(eventMessage);
    }

    /**
     * 评价后刷新当前页面
     */
    public void refreshAfterEvaluate(Boolean eventMessage) {
        // Nothing happens when there is no current activity or when its type does not match the
        // flag, e.g. a list-origin action while a detail page is on top.
        Activity currentActivity = OrderApp.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            if (this.orderEntity.isFromOrderList && (currentActivity instanceof TradingOrderListActivity)) {
                ((TradingOrderListActivity) currentActivity).refreshData();
            } else if ((!this.orderEntity.isFromOrderList) && (currentActivity instanceof TradingOrderDetailActivity)) {
                ((TradingOrderDetailActivity) currentActivity).refreshOrder();
            }
        }
    }
}
