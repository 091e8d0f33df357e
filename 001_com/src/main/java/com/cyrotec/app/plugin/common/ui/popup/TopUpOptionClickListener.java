/*
 * Forwards a click on one top-up option to
 * PhoneNegotiationTopUpCenterPopupWindow.selectProductStatic. The call carries the popup, the
 * option's container, its name and price views, its position and its SubProduct, all captured when
 * the listener is built.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyrotec.app.plugin.common.api.UserInfoApi;

public final class TopUpOptionClickListener implements View.OnClickListener {
    public final PhoneNegotiationTopUpCenterPopupWindow popupWindow;
    public final LinearLayoutCompat container;
    public final AppCompatTextView nameView;
    public final AppCompatTextView priceView;
    public final int position;
    public final UserInfoApi.GetSKUInfoResponse.SubProduct subProduct;

    public TopUpOptionClickListener(
            PhoneNegotiationTopUpCenterPopupWindow popupWindow,
            LinearLayoutCompat container,
            AppCompatTextView nameView,
            AppCompatTextView priceView,
            int position,
            UserInfoApi.GetSKUInfoResponse.SubProduct subProduct
    ) {
        this.popupWindow = popupWindow;
        this.container = container;
        this.nameView = nameView;
        this.priceView = priceView;
        this.position = position;
        this.subProduct = subProduct;
    }

    @Override
    public final void onClick(View view) {
        // All six captured values are final, so a click always reports the option this listener
        // was built for. The tapped view is passed along with them.
        PhoneNegotiationTopUpCenterPopupWindow.selectProductStatic(
                this.popupWindow,
                this.container,
                this.nameView,
                this.priceView,
                this.position,
                this.subProduct,
                view
        );
    }
}
