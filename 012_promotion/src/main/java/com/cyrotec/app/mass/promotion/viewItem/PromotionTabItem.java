/*
 * View item for a horizontal strip of product tabs shown in a RecyclerView through
 * YmtCommonRecyclerAdapter. The constructor or setProduct turns product names into ProductItem
 * entries, marking only the first one as selected. onConfigView gives the whole list to a cached
 * adapter and scrolls to the selected entry. Each ProductItem draws its own name and selection
 * style, and its click goes through ProductItemClickListener into onProductItemClick, which posts
 * the name on RxEvents under ON_PRODUCT_SELECT.
 */
package com.cyrotec.app.mass.promotion.viewItem;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.FullyLinearLayoutManager;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.ArrayList;
import java.util.List;

public class PromotionTabItem implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Event key under which a clicked product's name is posted; subscribers must use the same
     * string.
     */
    public static final String ON_PRODUCT_SELECT = "on product select";
    /**
     * Public and replaced as a whole by setProduct, so code holding the old list reference will
     * not see later changes.
     */
    public List<ProductItem> product = new ArrayList<>();

    /**
     * Only index 0 starts selected: ["A","B","C"] gives A selected and B, C not; an empty list
     * gives no items and no selection.
     */
    public PromotionTabItem(List<String> products) {
        int i = 0;
        for (String product : products) {
            this.product.add(new ProductItem(product, i == 0));
            i++;
        }
    }

    public List<ProductItem> getProduct() {
        return product;
    }

    @Override
    public View onCreateView(Context context) {
        // Inflated with no parent, so the layout's root layout params are not applied here.
        return View.inflate(context, R.layout.view_promotion_tab, null);
    }

    @Override
    public void onConfigView(View view) {
        final RecyclerView rv_products = (RecyclerView) view.findViewById(R.id.rv_products);
        YmtCommonRecyclerAdapter adapter;

        // The adapter is created once and cached in the view's tag
        if (rv_products.getTag() == null) {
            FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(view.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_products.setLayoutManager(linearLayoutManager);
            adapter = new YmtCommonRecyclerAdapter(view.getContext(), linearLayoutManager);
            rv_products.setAdapter(adapter);
            // The adapter is stored as the tag, so a rebind finds the layout manager and adapter
            // already attached instead of building new ones.
            rv_products.setTag(adapter);
        } else {
            adapter = (YmtCommonRecyclerAdapter) rv_products.getTag();
        }

        adapter.updateData(product);

        // The last selected index wins, and 0 is kept when nothing is selected: flags
        // [false,true,true] scroll to 2, all false scroll to 0.
        int location = 0;
        for (int i = 0; i < product.size(); i++) {
            if (product.get(i).select) {
                location = i;
            }
        }
        rv_products.scrollToPosition(location);

        // Every tab view gets the same shared listener instance, which holds no per-item state.
        view.setOnClickListener(PromotionTabItemClickListener.create());
    }

    static void onTabClick(View view) {
    }

    public static class ProductItem implements YmtCommonRecyclerAdapter.IViewItem {
        public String product;
        public boolean select;

        @Override
        public View onCreateView(Context context) {
            return View.inflate(context, R.layout.view_product_item, null);
        }

        /**
         * The select flag only sets styling in onConfigView; a click does not change it.
         */
        public ProductItem(String product, boolean select) {
            this.product = product;
            this.select = select;
        }

        @Override
        public void onConfigView(View view) {
            TextView tv_name = ViewHolderUtil.get(view, R.id.tv_name);
            View select_mark = ViewHolderUtil.get(view, R.id.v_selected);
            tv_name.setText(product);

            // A selected item uses the px_32 size and color_333333 and shows the marker; the
            // others use px_28 and color_666666 and hide the marker with INVISIBLE, so it still
            // keeps its layout space.
            if (select) {
                select_mark.setVisibility(View.VISIBLE);
                tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimensionPixelSize(R.dimen.px_32));
                tv_name.setTextColor(view.getResources().getColor(R.color.color_333333));
            } else {
                tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimensionPixelSize(R.dimen.px_28));
                tv_name.setTextColor(view.getResources().getColor(R.color.color_666666));
                select_mark.setVisibility(View.INVISIBLE);
            }
            // A new listener holding this item is set on each bind, so a recycled view always
            // reports the item it currently shows.
            view.setOnClickListener(ProductItemClickListener.create(this));
        }

        static void onProductItemClick(ProductItem productItem, View view) {
            // Only the product name is posted; the select flags stay as they are until a new list
            // is given.
            RxEvents.getInstance().post(PromotionTabItem.ON_PRODUCT_SELECT, productItem.product);
        }
    }

    /**
     * Builds a new list with the same first-is-selected rule and swaps the reference; the view
     * changes only on the next onConfigView, which passes the new list to the adapter.
     */
    public void setProduct(List<String> products) {
        List<PromotionTabItem.ProductItem> list = new ArrayList<>();

        int i = 0;
        for (String product : products) {
            list.add(new ProductItem(product, i == 0));
            i++;
        }

        product = list;
    }
}
