/*
 * Builds a suggested-products row: an optional icon, a title, an optional view-more link and a
 * horizontal RecyclerView of product cards. onConfigView fills the header views and then sets up
 * the inner RecyclerView once per view. It caches that RecyclerView's YmtCommonRecyclerAdapter in
 * its tag and hands it the product list on every bind. Each product is a SuggestItemEntity with
 * the same IViewItem pair of onCreateView and onConfigView as the row itself.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ad.adapter.LeftSpaceItemDecoration;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ScrollSpeedLinearLayoutManger;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

public class MallMarketSuggestSpuEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    String icon;
    String title;
    String target_url;
    /**
     * Holds the cards for the inner list. The list goes unchanged to the adapter's updateData, and
     * its size is the target of the first delayed scroll.
     */
    List<SuggestItemEntity> product;
    @Override
    public View onCreateView(Context context) {
        PatchProxyResult result=PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,1474,new Class[]{Context.class},View.class);
        if(result.isSupported){
            return (View)result.result;
        }else{
            return View.inflate(context, 2131493988,null);
        }
    }
    @Override
    public void onConfigView(View view) {
        if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,1475,new Class[]{View.class},Void.TYPE).isSupported){
            return;
        }
        ImageView imgIcon = ViewHolderUtil.get(view, R.id.img_product_spu_icon);
        TextView tvTitle = ViewHolderUtil.get(view, R.id.tv_product_spu_title);
        TextView tvViewMore = ViewHolderUtil.get(view, R.id.tv_product_spu_view_more);
        RecyclerView rvProduct = ViewHolderUtil.get(view, R.id.rv_product_spu);

        // An empty or null icon URL hides the icon with GONE, so the icon takes no space.
        // Otherwise the icon is made visible and loaded.
        if(TextUtils.isEmpty(icon)){
            imgIcon.setVisibility(View.GONE);
        }else{
            imgIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(icon,imgIcon);
        }
        tvTitle.setText(title);
        // With no target URL the link is hidden. A listener set by an earlier bind stays attached,
        // but a GONE view receives no taps.
        if(TextUtils.isEmpty(target_url)){
            tvViewMore.setVisibility(View.GONE);
        }else{
            tvViewMore.setVisibility(View.VISIBLE);
            tvViewMore.setOnClickListener(clickedView -> {
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                if(PatchProxy.proxy(new Object[]{clickedView},this,changeQuickRedirect,false,1478,new Class[]{View.class},Void.TYPE).isSupported){
                    return;
                }
                PluginWorkHelper.jump(target_url);
            });
        }
        YmtCommonRecyclerAdapter adapter;
        // A null tag marks a RecyclerView that has not been set up yet. Everything in this branch,
        // including the item decoration, runs once per view, so repeated binds do not stack
        // decorations or replay the scrolls.
        if(rvProduct.getTag() == null) {
            ScrollSpeedLinearLayoutManger linearLayoutManager = new ScrollSpeedLinearLayoutManger(view.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            linearLayoutManager.setSpeedSlow();
            adapter = new YmtCommonRecyclerAdapter(view.getContext(), linearLayoutManager);
            rvProduct.setLayoutManager(linearLayoutManager);
            rvProduct.setAdapter(adapter);
            // The item decoration is built from the px_24 dimension, in pixels.
            rvProduct.addItemDecoration(new LeftSpaceItemDecoration(view.getContext().getResources().getDimensionPixelSize(R.dimen.px_24)));
            // Two scrolls are posted only on first setup. After 500 ms the list smooth-scrolls
            // toward position product.size(). After 1000 ms it scrolls back to position 0, so the
            // row moves out and back once. The product list is read when each runnable runs, not
            // when it is posted.
            rvProduct.postDelayed(()->{
                if(PatchProxy.proxy(new Object[]{rvProduct},this,changeQuickRedirect,false,1477,new Class[]{RecyclerView.class},Void.TYPE).isSupported){
                    return;
                }
                rvProduct.smoothScrollToPosition(product.size());
            },500);
            rvProduct.postDelayed(()->{
                if(PatchProxy.proxy(new Object[]{rvProduct},null,changeQuickRedirect,true,1476,new Class[]{RecyclerView.class},Void.TYPE).isSupported){
                    return;
                }
                rvProduct.smoothScrollToPosition(0);
            },1000);
            // The null-tag check above relies on the adapter being stored here.
            rvProduct.setTag(adapter);
        }else{
            adapter=(YmtCommonRecyclerAdapter)rvProduct.getTag();
        }
        // This runs on every bind, so a reused RecyclerView shows the current entity's products.
        adapter.updateData(product);
    }
    /**
     * One product card in the horizontal list. It inflates and binds its own layout, and opens its
     * own target_url when tapped.
     */
    private static class SuggestItemEntity implements YmtCommonRecyclerAdapter.IViewItem{
        public static ChangeQuickRedirect changeQuickRedirect;
        String name;
        String price;
        String image;
        String tag;
        String target_url;

        @Override
        public View onCreateView(Context context) {
            PatchProxyResult result=PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,1479,new Class[]{Context.class},View.class);
            if(result.isSupported){
                return (View)result.result;
            }else {
                return View.inflate(context, 2131493989, null);
            }
        }

        @Override
        public void onConfigView(View view) {
            if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,1480,new Class[]{View.class},Void.TYPE).isSupported){
                return;
            }
            TextView tvProductName = ViewHolderUtil.get(view, R.id.tv_suggest_product_name);
            TextView tvProductPrice = ViewHolderUtil.get(view, R.id.tv_suggest_product_price);
            ImageView imgProduct = ViewHolderUtil.get(view, R.id.img_suggest_product);
            ImageView imgTag = ViewHolderUtil.get(view, R.id.img_suggest_product_tag);
            ImageLoader.getInstance().displayImage(image,imgProduct);
            // An empty tag uses INVISIBLE rather than GONE. The tag image keeps its space in the
            // layout, so a card without a tag is laid out the same as one with a tag.
            if(TextUtils.isEmpty(tag)){
                imgTag.setVisibility(View.INVISIBLE);
            }else{
                imgTag.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(tag,imgTag);
            }
            tvProductName.setText(name);
            tvProductPrice.setText(price);
            // The listener is reset on each bind, so a recycled card opens the URL of the product
            // bound last.
            view.setOnClickListener(clickedView -> {
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                if(PatchProxy.proxy(new Object[]{clickedView},this,changeQuickRedirect,false,1481,new Class[]{View.class},Void.TYPE).isSupported){
                    return;
                }
                PluginWorkHelper.jump(target_url);
            });
        }
    }
}
