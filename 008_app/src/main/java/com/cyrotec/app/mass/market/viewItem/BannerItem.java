/*
 * List item that shows a BannerView. onConfigView is empty, so the item passes no data to the
 * view.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.content.Context;
import android.view.View;

import com.cyrotec.app.mass.market.view.BannerView;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

/**
 * Banner
 */
public class BannerItem implements YmtCommonRecyclerAdapter.IViewItem {

    @Override
    public View onCreateView(Context context) {
        return new BannerView(context);
    }

    @Override
    public void onConfigView(View view) {
    }

}
