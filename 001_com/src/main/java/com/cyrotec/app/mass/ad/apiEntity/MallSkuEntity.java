/*
 * Renders a mall section with a header and a three-column grid of product cells below it. The
 * header has an optional icon, an optional tag image, a title and an optional "more" link.
 * onCreateView inflates the section layout and onConfigView binds it. The grid's
 * YmtCommonRecyclerAdapter is created once per RecyclerView and kept in that view's tag, so later
 * binds of a recycled view only push the new product list. Each product is itself an IViewItem
 * with its own inflate and bind pair, and each cell opens its own target_url when tapped.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

public class MallSkuEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Read by the patch proxy at the top of each method; whenever the proxy reports a call as
     * supported, its outcome replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    String title;
    String icon;//"http://***.png",
    String target_url;
    String tag; //商品标签,
    /**
     * Grid entries, handed to the inner adapter on every bind.
     */
    List<SkuItemEntity> product;

    @Override
    public View onCreateView(Context context) {
        // A view supplied by the proxy wins; otherwise the section layout is inflated with no
        // parent, so attaching it is left to the caller.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1488, new Class[]{Context.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return View.inflate(context, R.layout.item_mall_sku, null);
    }

    @Override
    public void onConfigView(View convertView) {
        if (PatchProxy.proxy(new Object[]{convertView}, this, changeQuickRedirect, false, 1489, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Views are found by id in the layout from onCreateView, so convertView must come from
        // that method.
        ImageView iv_title = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_title);
        ImageView iv_tag = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_tag);
        TextView tv_title = (TextView) ViewHolderUtil.get(convertView, R.id.tv_title);
        TextView tv_more = (TextView) ViewHolderUtil.get(convertView, R.id.tv_more);
        RecyclerView rec_sku = (RecyclerView) ViewHolderUtil.get(convertView, R.id.rec_sku);

        // TextUtils.isEmpty treats null and "" alike; with no icon the title image is GONE and
        // gives up its space.
        if (TextUtils.isEmpty(icon)) {
            iv_title.setVisibility(View.GONE);
        } else {
            iv_title.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(icon, iv_title);
        }

        // A missing tag uses INVISIBLE rather than GONE, so the tag slot keeps its size and the
        // header does not shift between sections with and without a tag.
        if (TextUtils.isEmpty(tag)) {
            iv_tag.setVisibility(View.INVISIBLE);
        } else {
            iv_tag.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(tag, iv_tag);
        }

        tv_title.setText(title);
        if (TextUtils.isEmpty(target_url)) {
            tv_more.setVisibility(View.GONE);
        } else {
            tv_more.setVisibility(View.VISIBLE);
            tv_more.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Analytics records the click before the patch check, so the click is counted
                    // even when a patch takes over the handler.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if (PatchProxy.proxy(new Object[]{view}, MallSkuEntity.this, changeQuickRedirect, false, 1490, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PluginWorkHelper.jump(target_url);
                }
            });
        }
        YmtCommonRecyclerAdapter adapter = null;
        // A null tag means this RecyclerView has not been set up: a 3-column grid manager and an
        // adapter built on it are created, and the adapter is stored in the tag. A recycled view
        // reuses the stored adapter, so neither the manager nor the adapter is rebuilt on each
        // bind.
        if (rec_sku.getTag() == null) {
            YMTGridLayoutManager gridLayoutManager = new YMTGridLayoutManager(convertView.getContext(), 3);
            adapter = new YmtCommonRecyclerAdapter(convertView.getContext(), gridLayoutManager);
            rec_sku.setLayoutManager(gridLayoutManager);
            rec_sku.setAdapter(adapter);
            rec_sku.setTag(adapter);
        } else {
            adapter = (YmtCommonRecyclerAdapter) rec_sku.getTag();
        }
        // Runs on both branches, so a reused adapter always shows this section's products rather
        // than those of the section bound before.
        adapter.updateData(product);
    }

    /**
     * One grid cell showing an image, an optional tag image, name, price and discount.
     */
    private static class SkuItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        String name;
        String price;
        String target_url;
        String image;
        String tag;
        String discount;

        @Override
        public View onCreateView(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1491, new Class[]{Context.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            return View.inflate(context, R.layout.item_mall_sku_item, null);
        }

        @Override
        public void onConfigView(View convertView) {
            if (PatchProxy.proxy(new Object[]{convertView}, this, changeQuickRedirect, false, 1492, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            TextView tv_name = (TextView) ViewHolderUtil.get(convertView, R.id.tv_name);
            TextView tv_price = (TextView) ViewHolderUtil.get(convertView, R.id.tv_price);
            TextView tv_discount = (TextView) ViewHolderUtil.get(convertView, R.id.tv_discount);
            ImageView iv_image = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_image);
            ImageView iv_tag = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_tag);
            ImageLoader.getInstance().displayImage(image, iv_image);
            if (TextUtils.isEmpty(tag)) {
                iv_tag.setVisibility(View.INVISIBLE);
            } else {
                iv_tag.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(tag, iv_tag);
            }

            // An empty name removes the name view entirely; price is always set, and a null price
            // shows as empty text.
            if (TextUtils.isEmpty(name)) {
                tv_name.setVisibility(View.GONE);
            } else {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(name);
            }
            tv_price.setText(price);

            // The check is on the raw string: "0" hides the discount, but "0.0" or "8" is shown as
            // given.
            if (!TextUtils.isEmpty(discount) && !"0".equals(discount)) {
                tv_discount.setVisibility(View.VISIBLE);
                tv_discount.setText(discount);
            } else {
                tv_discount.setVisibility(View.GONE);
            }

            // Set on every bind, replacing the previous listener, so a recycled cell opens the
            // target_url of the item it was last bound to.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if (PatchProxy.proxy(new Object[]{view}, SkuItemEntity.this, changeQuickRedirect, false, 1493, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PluginWorkHelper.jump(target_url);
                }
            });
        }
    }
}
