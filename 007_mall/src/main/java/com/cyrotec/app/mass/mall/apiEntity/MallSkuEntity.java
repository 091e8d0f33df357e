/*
 * Renders one mall section: a header with an optional icon, tag image, title and "more" link,
 * above a grid of product cells. onCreateView inflates the section layout and onConfigView binds
 * the fields to it. Each entry in product is itself an IViewItem, so the shared adapter calls
 * SkuItemEntity's own inflate and bind methods for every cell. The grid's adapter is created once
 * per RecyclerView and kept in the view's tag, so later binds of a reused view only swap in new
 * data. Clicks on the link or on a cell pass the stored target URL to PluginWorkHelper.jump.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;

import java.util.List;

public class MallSkuEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem{

    String title;
    String icon;
    String tag;
    String target_url;
    List<SkuItemEntity> product;

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_mall_sku, null);
    }

    @Override
    public void onConfigView(View view) {
        ImageView ivIcon = ViewHolderUtil.get(view, R.id.iv_mall_sku_icon);
        ImageView ivTag = ViewHolderUtil.get(view,R.id.iv_mall_sku_tag);
        TextView tvTitle = ViewHolderUtil.get(view,R.id.tv_mall_sku_title);
        TextView tvMore = ViewHolderUtil.get(view,R.id.tv_mall_sku_more);
        RecyclerView recyclerView = ViewHolderUtil.get(view,R.id.rv_mall_sku_list);

        // An empty icon is hidden with GONE, so the title moves into its space. An empty tag below
        // uses INVISIBLE instead, which keeps its slot so the header layout does not shift.
        if(TextUtils.isEmpty(icon)) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(icon,ivIcon);
        }
        if(TextUtils.isEmpty(tag)) {
            ivTag.setVisibility(View.INVISIBLE);
        } else {
            ivTag.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(tag,ivTag);
        }
        tvTitle.setText(title);
        // The more link is shown, and given a click listener, only when target_url is non-empty.
        // Otherwise it is GONE and cannot be tapped.
        if(TextUtils.isEmpty(target_url)) {
            tvMore.setVisibility(View.GONE);
        } else {
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setOnClickListener((View.OnClickListener) v -> PluginWorkHelper.jump(target_url));
        }
        YmtCommonRecyclerAdapter adapter;
        // The tag works as a cache. On the first bind it is null, so the layout manager (created
        // with 3) and the adapter are built, attached and stored. On a recycled view the stored
        // adapter is reused rather than replaced.
        if(recyclerView.getTag() == null) {
            YMTGridLayoutManager layoutManager = new YMTGridLayoutManager(view.getContext(),3);
            adapter = new YmtCommonRecyclerAdapter(view.getContext(),layoutManager);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setTag(adapter);
        } else {
            adapter = (YmtCommonRecyclerAdapter) recyclerView.getTag();
        }
        adapter.updateData(product);
    }

    static class SkuItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
        String name;
        String discount;
        String price;
        String target_url;
        String image;
        String tag;

        private SkuItemEntity() {}

        @Override
        public View onCreateView(Context context) {
            return View.inflate(context,R.layout.view_mall_sku_item, null);
        }

        @Override
        public void onConfigView(View view) {
            TextView tvName = ViewHolderUtil.get(view,R.id.tv_mall_sku_item_name);
            TextView tvPrice = ViewHolderUtil.get(view,R.id.tv_mall_sku_item_price);
            TextView tvDiscount = ViewHolderUtil.get(view,R.id.tv_mall_sku_item_discount);
            ImageView ivImage = ViewHolderUtil.get(view,R.id.iv_mall_sku_item_image);
            ImageView ivTag = ViewHolderUtil.get(view,R.id.iv_mall_sku_item_tag);
            ImageLoader.getInstance().displayImage(image,ivImage);
            // Same rule as the header tag: INVISIBLE keeps the badge's space in the cell when
            // there is no tag image.
            if(TextUtils.isEmpty(tag)) {
                ivTag.setVisibility(View.INVISIBLE);
            } else {
                ivTag.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(tag,ivTag);
            }
            if(TextUtils.isEmpty(name)) {
                tvName.setVisibility(View.GONE);
            } else {
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(name);
            }
            tvPrice.setText(price);
            // A discount that is null, empty or exactly "0" hides the label. Any other text, for
            // example "0.0", is shown unchanged.
            if(TextUtils.isEmpty(discount) || "0".equals(discount)) {
                tvDiscount.setVisibility(View.GONE);
            } else {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(discount);
            }
            view.setOnClickListener((View.OnClickListener) v -> PluginWorkHelper.jump(target_url));
        }
    }
}
