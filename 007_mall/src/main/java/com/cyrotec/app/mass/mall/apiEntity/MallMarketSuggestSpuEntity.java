/*
 * Binds a mall section made of an optional icon, a title, an optional "more" link and a horizontal
 * RecyclerView of product cards. Each card is a nested SuggestItemEntity configured through the
 * same IViewItem callbacks. onConfigView sets up the list only once per view and keeps the adapter
 * as the RecyclerView's tag, so a later bind only swaps the data. On that first setup it posts two
 * delayed scrolls that run to the end of the list and back. Clicks on "more" and on cards go
 * through listener classes that open the stored target_url with PluginWorkHelper.jump.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.mass.mall.adapter.LeftSpaceItemDecoration;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ScrollSpeedLinearLayoutManger;

import java.util.List;

/**
 * 商城首页
 * 猜你喜欢
 */
public class MallMarketSuggestSpuEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {

    String icon;
    String title;
    String target_url;
    /**
     * The cards for the list; its size is also the target position of the first delayed scroll.
     */
    List<SuggestItemEntity> product;

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_mall_suggest_product, null);
    }

    @Override
    public void onConfigView(final View view) {
        ImageView ivIcon = ViewHolderUtil.get(view, R.id.iv_mall_suggest_product_icon);
        TextView tvTitle = ViewHolderUtil.get(view, R.id.tv_mall_suggest_product_title);
        TextView tvMore = ViewHolderUtil.get(view, R.id.tv_mall_suggest_product_more);
        RecyclerView rvList = ViewHolderUtil.get(view, R.id.rv_mall_suggest_product_list);
        // GONE lets the title take the icon's space when there is no icon URL.
        if (TextUtils.isEmpty(icon)) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(icon, ivIcon);
        }
        tvTitle.setText(title);
        if (TextUtils.isEmpty(target_url)) {
            tvMore.setVisibility(View.GONE);
        } else {
            tvMore.setVisibility(View.VISIBLE);
            // A new listener on each bind captures this entity, so a click opens this entity's own
            // target_url.
            tvMore.setOnClickListener(MallMarketSuggestSpuEntity$$Lambda$1.lambdaFactory$(this));
        }

        Object tag = rvList.getTag();
        YmtCommonRecyclerAdapter adapter;
        // A null tag marks a view that is not yet set up; without this check, each rebind would
        // add another LeftSpaceItemDecoration and post the scrolls again.
        if (null == tag) {
            ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(view.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManager.setSpeedSlow();
            adapter = new YmtCommonRecyclerAdapter(view.getContext(), layoutManager);
            rvList.setLayoutManager(layoutManager);
            rvList.setAdapter(adapter);
            rvList.addItemDecoration(new LeftSpaceItemDecoration(view.getContext().getResources().getDimensionPixelSize(R.dimen.px_24)));

            //先滑动到最后一个，再滑回第一位
            rvList.postDelayed(MallMarketSuggestSpuEntity$$Lambda$2.lambdaFactory$(this, rvList), 500);
            // Both delays count from the same moment; with 8 products, the list scrolls toward
            // position 8 at 500 ms and back to 0 at 1000 ms.
            rvList.postDelayed(MallMarketSuggestSpuEntity$$Lambda$3.lambdaFactory$(rvList), 1000);
            // Tagging the view with its adapter marks it as set up, and later binds fetch the
            // adapter from here.
            rvList.setTag(adapter);
        } else {
            adapter = (YmtCommonRecyclerAdapter) tag;
        }
        // Runs on every bind, so a reused view shows this entity's products.
        adapter.updateData(product);
    }

    static void _lambda$onConfigView$14(MallMarketSuggestSpuEntity entity, View view) {
        PluginWorkHelper.jump(entity.target_url);
    }

    static void _lambda$onConfigView$15(MallMarketSuggestSpuEntity entity, RecyclerView rvList) {
        rvList.smoothScrollToPosition(entity.product.size());
    }

    static void _lambda$onConfigView$16(RecyclerView rvList) {
        rvList.smoothScrollToPosition(0);
    }

    /**
     * One product card; its fields fill its views on bind and supply its link on click.
     */
    static class SuggestItemEntity implements YmtCommonRecyclerAdapter.IViewItem {


        String image;
        String name;
        String price;
        String tag;
        String target_url;

        private SuggestItemEntity() {
        }

        @Override
        public View onCreateView(Context context) {
            return View.inflate(context, R.layout.view_mall_suggest_product_item, null);
        }

        @Override
        public void onConfigView(View view) {
            TextView tvName = ViewHolderUtil.get(view, R.id.tv_mall_suggest_product_item_name);
            TextView tvPrice = ViewHolderUtil.get(view, R.id.tv_mall_suggest_product_item_price);
            ImageView ivImage = ViewHolderUtil.get(view, R.id.iv_mall_suggest_product_item_image);
            ImageView ivTag = ViewHolderUtil.get(view, R.id.iv_mall_suggest_product_item_tag);
            ImageLoader.getInstance().displayImage(image, ivImage);
            // INVISIBLE, unlike GONE, keeps the badge's space, so cards with and without a tag
            // keep the same layout.
            if (TextUtils.isEmpty(tag)) {
                ivTag.setVisibility(View.INVISIBLE);
            } else {
                ivTag.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(tag, ivTag);
            }
            tvName.setText(name);
            tvPrice.setText(price);
            // Set on the whole card view; this replaces any listener left from an earlier bind of
            // a recycled view.
            view.setOnClickListener(MallMarketSuggestSpuEntity$SuggestItemEntity$$Lambda$1.lambdaFactory$(this));
        }

        static void _lambda$onConfigView$17(SuggestItemEntity entity, View view) {
            PluginWorkHelper.jump(entity.target_url);
        }
    }
}
