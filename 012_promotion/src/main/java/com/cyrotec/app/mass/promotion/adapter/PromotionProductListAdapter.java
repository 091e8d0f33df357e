/*
 * Binds promotable products to RecyclerView rows on top of the base adapter, which supplies the
 * data list and the context. Each bind fills the name, price and picture from a
 * PromotionProductEntity and attaches a new click listener for that entity. That listener and its
 * response callback reach back into this adapter for its context and for the keyword set through
 * setKeyword.
 */
package com.cyrotec.app.mass.promotion.adapter;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.mass.promotion.apiEntity.PromotionProductEntity;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.util.PicUtil;

/**
 * 当我要推广的产品列表
 */

public class PromotionProductListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Package-visible so the click response callback can read it directly and pass it to
     * PublishCouponActivity; it stays null until setKeyword is called.
     */
    String keyword;

    public PromotionProductListAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    /**
     * The context field is protected in the base adapter; the split-out click listeners reach it here.
     */
    static Context accessContext(PromotionProductListAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Row views can be recycled, so every branch below writes its field, such as an empty name
        // or the default icon, rather than leaving a value from an earlier product.
        final PromotionProductEntity entity = (PromotionProductEntity) dataItemList.get(position);
        RecyclerViewHolderUtil holder = (RecyclerViewHolderUtil) viewHolder;
        TextView tvProductName = (TextView) holder.getView(R.id.tv_product_name);
        TextView tvProductPrice = (TextView) holder.getView(R.id.tv_product_price);
        ImageView ivProduct = (ImageView) holder.getView(R.id.iv_product);
        TextView tvUnit = (TextView) holder.getView(R.id.tv_product_unit);
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_product_status);
        RelativeLayout rlPromotion = (RelativeLayout) holder.getView(R.id.rl_promotion);
        if (!TextUtils.isEmpty(entity.supply_name)) {
            tvProductName.setText(entity.supply_name);
        } else {
            tvProductName.setText("");
        }
        tvProductPrice.setText(entity.price);
        tvUnit.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(entity.product_img)){
            // Asks PicUtil for a URL sized to the px_120 dimension in both width and height, then
            // hands that URL to the image loader.
            String url = PicUtil.PicUrlParse(entity.product_img,context.getResources().getDimensionPixelSize(R.dimen.px_120),context.getResources().getDimensionPixelSize(R.dimen.px_120));
            ImageLoader.getInstance().displayImage(url,ivProduct);
        }else {
            ivProduct.setImageResource(R.drawable.default_supply_icon);
        }
        // Creating a new listener on each bind ties the row to the product now at this position,
        // not to one bound earlier.
        rlPromotion.setOnClickListener(new PromotionProductListAdapter$1(this, entity));
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the XML root gives it no layout params; the
        // next line sets full width and content height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_product_list, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerViewHolderUtil(view);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
