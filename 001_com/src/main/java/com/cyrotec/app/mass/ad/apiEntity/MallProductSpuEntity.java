/*
 * Builds a product row with an optional icon, an optional tag image, a name, an optional price
 * text and a detail link, plus a grid of sub-products. onConfigView sets the visibility of each
 * optional view from whether its field is empty. It then sets up the grid RecyclerView once per
 * view, caches its YmtCommonRecyclerAdapter in that RecyclerView's tag, and passes spu_list to it
 * on every bind. Each sub-product is a ProductItemEntity that binds a name label which opens its
 * own target_url.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.SerializedName;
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

public class MallProductSpuEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    String icon;
    String tag;
    String name;
    /**
     * When deserialised with Gson, this field is filled from the JSON key price or from its
     * alternate key price_tag.
     */
    @SerializedName(value = "price",alternate = {"price_tag"})
    String price;
    String target_url;
    List<ProductItemEntity> spu_list;
    @Override
    public View onCreateView(Context context) {
        PatchProxyResult result=PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,1482,new Class[]{Context.class},View.class);
        if(result.isSupported){
            return (View)result.result;
        }else{
            return View.inflate(context, 2131493981,null);
        }
    }
    @Override
    public void onConfigView(View view) {
        if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,1483,new Class[]{View.class},Void.TYPE).isSupported){
            return;
        }
        ImageView imgIcon = ViewHolderUtil.get(view, R.id.img_product_spu_detail_icon);
        ImageView imgTag = ViewHolderUtil.get(view, R.id.img_product_spu_detail_tag);
        TextView tvName = ViewHolderUtil.get(view, R.id.tv_product_spu_detail_name);
        TextView tvTag = ViewHolderUtil.get(view, R.id.tv_product_spu_detail_price);
        TextView tvDetail = ViewHolderUtil.get(view, R.id.tv_product_spu_detail);
        RecyclerView rvSub = ViewHolderUtil.get(view, R.id.rv_spu_sub);

        // The icon and the tag image use GONE when their URL is empty or null, so they take no
        // space in the layout.
        if(TextUtils.isEmpty(icon)){
            imgIcon.setVisibility(View.GONE);
        }else{
            imgIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(icon,imgIcon);
        }
        if(TextUtils.isEmpty(tag)){
            imgTag.setVisibility(View.GONE);
        }else{
            imgTag.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(tag,imgTag);
        }
        // An empty price uses INVISIBLE instead, so the price view keeps its space. tvTag is the
        // view under the price id, and the price text goes there.
        if(TextUtils.isEmpty(price)){
            tvTag.setVisibility(View.INVISIBLE);
        }else{
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(price);
        }
        tvName.setText(name);
        // The detail link is hidden when there is no URL. Any listener from an earlier bind stays
        // attached, but a GONE view takes no taps.
        if(TextUtils.isEmpty(target_url)){
            tvDetail.setVisibility(View.GONE);
        }else{
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setOnClickListener(clickedView -> {
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                if(PatchProxy.proxy(new Object[]{clickedView},this,changeQuickRedirect,false,1484,new Class[]{View.class},Void.TYPE).isSupported){
                    return;
                }
                PluginWorkHelper.jump(target_url);
            });
        }
        YmtCommonRecyclerAdapter adapter;
        // The grid is set up once per RecyclerView. After that the tag holds the adapter, so later
        // binds go straight to updating the data.
        if(rvSub.getTag() == null) {
            // A span count of 4 is passed to the grid layout manager.
            YMTGridLayoutManager gridLayoutManager = new YMTGridLayoutManager(view.getContext(), 4);
            adapter = new YmtCommonRecyclerAdapter(view.getContext(), gridLayoutManager);
            rvSub.setLayoutManager(gridLayoutManager);
            rvSub.setAdapter(adapter);
            rvSub.setTag(adapter);
        }else{
            adapter=(YmtCommonRecyclerAdapter)rvSub.getTag();
        }
        // This is called on every bind, so a reused grid shows the current entity's spu_list.
        adapter.updateData(spu_list);
    }
    /**
     * One grid cell. Only product_name and target_url are read when binding, and the click is
     * attached to the name label.
     */
    private static class ProductItemEntity implements YmtCommonRecyclerAdapter.IViewItem{
        public static ChangeQuickRedirect changeQuickRedirect;
        String product_name;
        long spu_id;
        String target_url;
        @Override
        public View onCreateView(Context context) {
            PatchProxyResult result=PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,1485,new Class[]{Context.class},View.class);
            if(result.isSupported){
                return (View)result.result;
            }else{
                return View.inflate(context, 2131493982,null);
            }
        }
        @Override
        public void onConfigView(View view) {
            if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,1486,new Class[]{View.class},Void.TYPE).isSupported){
                return;
            }
            TextView tvName = ViewHolderUtil.get(view, R.id.product_spu_sub_name);
            tvName.setText(product_name);
            // The listener sits on the name TextView rather than on the whole cell view, and it is
            // replaced on every bind.
            tvName.setOnClickListener(clickedView -> {
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                if(PatchProxy.proxy(new Object[]{clickedView},this,changeQuickRedirect,false,1487,new Class[]{View.class},Void.TYPE).isSupported){
                    return;
                }
                PluginWorkHelper.jump(target_url);
            });
        }
    }
}
