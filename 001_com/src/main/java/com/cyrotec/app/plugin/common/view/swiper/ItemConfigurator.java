package com.cyrotec.app.plugin.common.view.swiper;

import android.view.View;

/**
 * Gives a swiper page its layout and fills its view with its data.
 */
public interface ItemConfigurator<T> {
    int getLayoutRes(int itemType);

    void configureItem(View itemView, T data, int position);
}
