/*
 * Binds one mall block into a recycled view for YmtCommonRecyclerAdapter: an icon, a tag image, a
 * price, a title, an optional more link and a grid of product items. onCreateView inflates the
 * layout and onConfigView fills it, so onConfigView expects a view that came from onCreateView.
 * The nested ProductItemEntity does the same for each grid cell. Both attach click listeners that
 * end in PluginWorkHelper.jump with their own target_url.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;

import java.util.List;

public class MallProductSpuEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
    String icon;
    String tag;
    /**
     * Gson fills price from either the price key or the price_tag key.
     */
    @SerializedName(alternate = {"price_tag"}, value = "price")
    String price;
    String name;
    String target_url;
    List<ProductItemEntity> spu_list;

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_mall_product_spu, null);
    }

    @Override
    public void onConfigView(View view) {
        ImageView iv_icon = (ImageView) ViewHolderUtil.get(view, R.id.iv_mall_product_spu_icon);
        ImageView iv_tag = (ImageView) ViewHolderUtil.get(view, R.id.iv_mall_product_spu_tag);
        TextView tv_title = (TextView) ViewHolderUtil.get(view, R.id.tv_mall_product_spu_title);
        TextView tv_price = (TextView) ViewHolderUtil.get(view, R.id.tv_mall_product_spu_price);
        TextView tv_more = (TextView) ViewHolderUtil.get(view, R.id.tv_mall_product_spu_more);
        RecyclerView rv = (RecyclerView) ViewHolderUtil.get(view, R.id.rv_mall_product_spu_list);

        // A null or empty image URL hides the view entirely. This keeps a recycled view from
        // showing a previous block's image, because no new image is loaded.
        if (TextUtils.isEmpty(icon)) {
            iv_icon.setVisibility(View.GONE);
        } else {
            iv_icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(icon, iv_icon);
        }

        if (TextUtils.isEmpty(tag)) {
            iv_tag.setVisibility(View.GONE);
        } else {
            iv_tag.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(tag, iv_tag);
        }

        // An empty price uses INVISIBLE rather than GONE, so the price keeps its layout space
        // while blank.
        if (TextUtils.isEmpty(price)) {
            tv_price.setVisibility(View.INVISIBLE);
        } else {
            tv_price.setVisibility(View.VISIBLE);
            tv_price.setText(price);
        }

        tv_title.setText(name);

        // A listener is attached only when there is a URL. With no URL the link is hidden instead.
        if (TextUtils.isEmpty(target_url)) {
            tv_more.setVisibility(View.GONE);
        } else {
            tv_more.setVisibility(View.VISIBLE);
            tv_more.setOnClickListener(MallProductSpuEntity$$Lambda$1.lambdaFactory$(this));
        }

        // the adapter is cached in the RecyclerView's tag so it is created only once
        Object adapterObject = rv.getTag();
        YmtCommonRecyclerAdapter adapter;
        if (adapterObject == null) {
            // Four columns, so eight spu_list items fill two rows.
            YMTGridLayoutManager layoutManager = new YMTGridLayoutManager(view.getContext(), 4);
            adapter = new YmtCommonRecyclerAdapter(view.getContext(), layoutManager);
            rv.setLayoutManager(layoutManager);
            rv.setAdapter(adapter);
            rv.setTag(adapter);
        } else {
            adapter = (YmtCommonRecyclerAdapter) adapterObject;
        }
        // The item list is passed on every bind, so a reused adapter shows this block's items and
        // not the previous block's.
        adapter.updateData(spu_list);

    }

    /**
     * Reached from the more link's listener. It jumps to the block's target_url, not to an item's.
     */
    static void jumpToTargetUrl(MallProductSpuEntity entity, View view) {
        PluginWorkHelper.jump(entity.target_url);
    }

    /**
     * One grid cell in spu_list. It shows its product_name and jumps to its own target_url when
     * tapped.
     */
    static class ProductItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
        String product_name;
        long spu_id;
        String target_url;

        /**
         * Private, so other classes cannot construct items directly.
         */
        private ProductItemEntity() {}

        @Override
        public View onCreateView(Context context) {
            return View.inflate(context, R.layout.view_mall_product_spu_item, null);
        }

        @Override
        public void onConfigView(View view) {
            TextView tv_item = (TextView) ViewHolderUtil.get(view, R.id.tv_mall_product_spu_item);
            tv_item.setText(product_name);
            // A new listener is created on each bind, so a recycled cell always jumps to the URL
            // of the item it now shows.
            tv_item.setOnClickListener(MallProductSpuEntity$ProductItemEntity$$Lambda$1.lambdaFactory$(this));

        }

        static void jumpToTargetUrl(ProductItemEntity entity, View view) {
            PluginWorkHelper.jump(entity.target_url);
        }
    }

}
