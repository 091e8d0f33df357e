/*
 * Shows one category's products as name cells in a grid. Tapping a name passes the view and the
 * cell position to the child-click listener kept by the base adapter; ProductFilterAdapter sets
 * that listener so it can turn the position back into a product.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

/**
 * 商品网格适配器
 */
@NBSInstrumented
class ProductGridAdapter extends YmtBaseAdapter<Product> {
    public ProductGridAdapter(List<Product> list, Context context) {
        super(list, context);
    }

    private void dispatchChildClick(int i, View view) {
        // The enter and exit instrumentation calls wrap the listener call, so the click is
        // recorded around the handler.
        NBSActionInstrumentation.onClickEventEnter(view);
        getOnChildClickListener().onClick(view, i);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if(view == null) {
            view = View.inflate(mContext, R.layout.layout_product_grid_item, null);
        }
        TextView tvProductName = ViewHolderUtil.get(view, R.id.tvProductName);
        tvProductName.setText(getItem(i).getName());
        // The listener is set again on every bind, so a recycled cell reports its current position
        // i and not the position it had before.
        tvProductName.setOnClickListener(v -> ProductGridAdapter.this.dispatchChildClick(i, v));

        return view;
    }
}
