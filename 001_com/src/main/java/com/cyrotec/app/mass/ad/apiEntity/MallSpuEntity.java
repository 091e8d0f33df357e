/*
 * Builds a product section with a header and a three-column grid of SpuItemEntity cells. The
 * header has an optional icon, tag image, title and "more" link. The grid's adapter lives in the
 * RecyclerView's tag. The first bind of a fresh view creates the grid manager and adapter, and
 * every bind then hands the current product list to that adapter. Cells show an image, a tag, a
 * name and a price, and open their own target_url on tap.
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

public class MallSpuEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    String title;
    String icon;//"http://***.png",
    String target_url;
    String tag; //商品标签,
    /**
     * Cells for the grid; each one renders itself through its own onCreateView and onConfigView.
     */
    List<SpuItemEntity> product;

    @Override
    public View onCreateView(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1494, new Class[]{Context.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflated without a parent; onConfigView later looks up its child views by id.
        return View.inflate(context, R.layout.item_mall_spu, null);
    }

    @Override
    public void onConfigView(View convertView) {
        if (PatchProxy.proxy(new Object[]{convertView}, this, changeQuickRedirect, false, 1495, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageView iv_title = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_title);
        ImageView iv_tag = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_tag);
        TextView tv_title = (TextView) ViewHolderUtil.get(convertView, R.id.tv_title);
        TextView tv_more = (TextView) ViewHolderUtil.get(convertView, R.id.tv_more);
        RecyclerView rec_spu = (RecyclerView) ViewHolderUtil.get(convertView, R.id.rec_spu);

        if (TextUtils.isEmpty(icon)) {
            iv_title.setVisibility(View.GONE);
        } else {
            iv_title.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(icon, iv_title);
        }

        // INVISIBLE keeps the tag's space reserved when the tag is absent, unlike the icon above,
        // which collapses with GONE.
        if (TextUtils.isEmpty(tag)) {
            iv_tag.setVisibility(View.INVISIBLE);
        } else {
            iv_tag.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(tag, iv_tag);
        }

        tv_title.setText(title);
        // Without a target the more link is hidden; otherwise tapping it passes this entity's
        // target_url to PluginWorkHelper.jump.
        if (TextUtils.isEmpty(target_url)) {
            tv_more.setVisibility(View.GONE);
        } else {
            tv_more.setVisibility(View.VISIBLE);
            tv_more.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if (PatchProxy.proxy(new Object[]{view}, MallSpuEntity.this, changeQuickRedirect, false, 1496, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PluginWorkHelper.jump(target_url);
                }
            });
        }
        YmtCommonRecyclerAdapter adapter = null;
        // The stored adapter marks a RecyclerView that is already configured. Only the first bind
        // creates the 3-column manager and the adapter, and caches the adapter in the tag;
        // recycled views fetch it back instead of swapping managers.
        if (rec_spu.getTag() == null) {
            YMTGridLayoutManager gridLayoutManager = new YMTGridLayoutManager(convertView.getContext(), 3);
            adapter = new YmtCommonRecyclerAdapter(convertView.getContext(), gridLayoutManager);
            rec_spu.setLayoutManager(gridLayoutManager);
            rec_spu.setAdapter(adapter);
            rec_spu.setTag(adapter);
        } else {
            adapter = (YmtCommonRecyclerAdapter) rec_spu.getTag();
        }
        // Called after either branch so the grid always reflects this entity's product list.
        adapter.updateData(product);
    }


    /**
     * One grid cell: image, optional tag image, name and price, with a tap that jumps to the
     * cell's own link.
     */
    private static class SpuItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        String name;
        String price;
        String target_url;
        String image;
        String tag;

        @Override
        public View onCreateView(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1497, new Class[]{Context.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            return View.inflate(context, R.layout.item_mall_spu_item, null);
        }

        @Override
        public void onConfigView(View convertView) {
            if (PatchProxy.proxy(new Object[]{convertView}, this, changeQuickRedirect, false, 1498, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            TextView tv_name = (TextView) ViewHolderUtil.get(convertView, R.id.tv_name);
            TextView tv_price = (TextView) ViewHolderUtil.get(convertView, R.id.tv_price);
            ImageView iv_image = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_image);
            ImageView iv_tag = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_tag);
            // The product image URL goes straight to the image loader with no emptiness check.
            ImageLoader.getInstance().displayImage(image, iv_image);

            if (TextUtils.isEmpty(tag)) {
                iv_tag.setVisibility(View.INVISIBLE);
            } else {
                iv_tag.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(tag, iv_tag);
            }

            // Name and price are set as given; a null value shows as empty text.
            tv_name.setText(name);
            tv_price.setText(price);

            // Replaced on each bind, so the click follows whichever item this cell last showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if (PatchProxy.proxy(new Object[]{view}, SpuItemEntity.this, changeQuickRedirect, false, 1499, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PluginWorkHelper.jump(target_url);
                }
            });
        }
    }
}
