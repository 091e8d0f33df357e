/*
 * Focus section of the market list: one row holding a horizontal RecyclerView of FocusProductItem
 * chips. onConfigView sets up the inner layout manager, adapter and spacing only the first time a
 * given RecyclerView is bound and stores the adapter in the view's tag. Later binds reuse that
 * adapter and just feed it the current list. Each chip shows a product name and a subscription
 * icon. A click posts the product id under ON_FOCUS_CLICK and records two statistics events.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.FullyLinearLayoutManager;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.view.SpaceItemDecoration;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

// 关注模块
public class PriceFocusProductItem implements YmtCommonRecyclerAdapter.IViewItem {
    public static final String ON_FOCUS_CLICK = "on_focus_click";
    /**
     * Chips for the horizontal list, handed unchanged to the inner adapter on each bind.
     */
    public List<FocusProductItem> list;

    public PriceFocusProductItem(List<FocusProductItem> list) {
        this.list = list;
    }

    @Override
    public View onCreateView(Context context) {
        View root = View.inflate(context, R.layout.view_price_focus_product, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onConfigView(View view) {
        RecyclerView rvHistories = (RecyclerView) ViewHolderUtil.get(view, R.id.rv_histories);
        YmtCommonRecyclerAdapter mAdapter;
        // A null tag marks a RecyclerView not yet set up; without this check each bind would add
        // another SpaceItemDecoration and the spacing would grow.
        if (rvHistories.getTag() == null) {
            LinearLayoutManager layoutManager = new FullyLinearLayoutManager(view.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvHistories.setLayoutManager(layoutManager);

            mAdapter = new YmtCommonRecyclerAdapter(view.getContext(), layoutManager);
            rvHistories.setAdapter(mAdapter);
            //配置适配器的显示属性
            int spacing = view.getResources().getDimensionPixelSize(R.dimen.px_8);
            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(spacing);
            itemDecoration.setSpaceType(1);
            rvHistories.addItemDecoration(itemDecoration);
            // The tag is set last, holding the adapter, so later binds take the else branch.
            rvHistories.setTag(mAdapter);
        } else {
            mAdapter = (YmtCommonRecyclerAdapter) rvHistories.getTag();
        }
        mAdapter.updateData(list);
    }

    public static class FocusProductItem implements YmtCommonRecyclerAdapter.IViewItem {
        public long product_id;
        public String product_name;
        public boolean is_subscribe;

        @Override
        public View onCreateView(Context context) {
            return View.inflate(context, R.layout.view_focus_product, null);
        }

        @Override
        public void onConfigView(View view) {
            // Layout params are set on each bind because onCreateView inflates with no parent.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tvName = (TextView) ViewHolderUtil.get(view, R.id.tv_name);
            ImageView ivIcon = (ImageView) ViewHolderUtil.get(view, R.id.iv_icon);

            tvName.setText(this.product_name);
            // INVISIBLE rather than GONE keeps the icon's space in the layout when the product is
            // not subscribed.
            ivIcon.setVisibility(is_subscribe ? View.VISIBLE : View.INVISIBLE);

            view.setOnClickListener(PriceFocusProductItem$FocusProductItem$$Lambda$1.lambdaFactory$(this));
        }

        // Click handler body, invoked through the woven listener class
        static void _lambda$onConfigView$124(FocusProductItem item, View view) {
            // Only the product id is posted, unlike OriginPriceItem, which posts the whole item.
            RxEvents.getInstance().post(ON_FOCUS_CLICK, item.product_id);
            StatServiceUtil.trackEventSingleParam("new_market", "function", "focus");
            // The event name embeds the product name: a name of Apple gives focus_Apple, and a
            // null name gives focus_null.
            StatServiceUtil.trackEventSingleParam("new_market", "function", "focus_" + item.product_name);
        }
    }
}
