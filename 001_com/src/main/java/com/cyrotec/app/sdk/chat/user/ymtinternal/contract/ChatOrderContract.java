/*
 * Defines an order list shown inside a chat. The presenter handles order actions and address
 * selection, and the view reports whether work is in progress, toggles loading and shows messages.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.contract;

import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;
import com.cyrotec.app.plugin.common.mvp.IPresenter;
import com.cyrotec.app.plugin.common.mvp.IView;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ChatOrderListItemEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.OrderAction;

public interface ChatOrderContract {
    interface View extends IView {
        boolean isProcessing();

        void setLoading(boolean loading);

        void showMessage(String msg);
    }

    interface Presenter extends IPresenter<ChatOrderContract.View> {
        /**
         * The Android view is written with its full name because the bare name View here means the
         * contract's own view interface.
         */
        void handleOrderAction(android.view.View view, ChatOrderListItemEntity itemEntity, OrderAction action);

        void selectShippingAddress(ShippingAdressEntity selectedShippingAddress, ChatOrderListItemEntity itemEntity);
    }
}
