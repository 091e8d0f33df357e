/*
 * Supplies a fixed row inflated from a layout; onConfigView sets no data or listeners, so every
 * instance looks the same.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.content.Context;
import android.view.View;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

public class FromYmtItem implements YmtCommonRecyclerAdapter.IViewItem {
    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.item_from_ymt, null);
    }

    @Override
    public void onConfigView(View itemView) {

    }
}
