/*
 * One breed name and price cell in the shared recycler adapter. Binding fills two text views. A
 * tap posts this item on the RxEvents bus under ON_BREED_SELECT, so subscribers receive the
 * selected item with its name and id.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.rxbus.RxEvents;

/**
 * 品种---价格
 */
public class BreedPriceItem implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Event key; subscribers must use this same string to receive selection posts.
     */
    public static final String ON_BREED_SELECT = "on breed select";
    public String name;
    public long id;
    String price;

    public BreedPriceItem(String name, long id, String price) {
        this.name = name;
        this.id = id;
        this.price = price;
    }

    /**
     * The no-argument form leaves name and price null and id 0.
     */
    public BreedPriceItem() {

    }

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_breed_price, null);
    }

    @Override
    public void onConfigView(View view) {
        TextView tvBreed = (TextView) ViewHolderUtil.get(view, R.id.tv_breed);
        TextView tvPrice = (TextView) ViewHolderUtil.get(view, R.id.tv_price);

        tvBreed.setText(name);
        tvPrice.setText(price);

        view.setOnClickListener(v -> RxEvents.getInstance().post(ON_BREED_SELECT, BreedPriceItem.this));

    }
}
