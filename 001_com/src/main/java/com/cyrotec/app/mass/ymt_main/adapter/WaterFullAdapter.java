/*
 * Binds SupplyItemInSupplyListEntity items into ymt_advert_supply cards for a staggered waterfall
 * grid. configViewHolder sizes the image from the item's aspect ratio. It then builds the card
 * height from that image height plus a fixed dimension for each section it shows, and sets it on
 * the root view last. WaterFullDecoration sets side and top gaps from the cell's position, its
 * span index and whether header views exist. onViewAttachedToWindow and onAttachedToRecyclerView
 * widen header cells across columns. headerViews, dataItemList, emptyView and context come from
 * BaseRecyclerViewAdapter.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.BussinessTagImageView;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流数据适配器
 * 继承BaseRecyclerViewAdapter，自定义的实现
 */
@NBSInstrumented
public class WaterFullAdapter extends BaseRecyclerViewAdapter {

    public WaterFullAdapter(Context context, LinearLayoutManager mLinearLayoutManager) {
        super(context, mLinearLayoutManager);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item is cast to SupplyItemInSupplyListEntity, so the list must hold only that
        // type.
        final SupplyItemInSupplyListEntity item = (SupplyItemInSupplyListEntity) getItem(position);
        final SupplyViewHolder supplyViewHolder = (SupplyViewHolder) holder;
        // The listener is set again on each bind, so a recycled holder jumps to the current item's
        // target_url.
        supplyViewHolder.rootView.setOnClickListener(v -> navigateToTarget(item, v));

        //广告处理
        supplyViewHolder.advertLayout.setData(item, 1002);

        //给图片控件添加图片
        ViewGroup.LayoutParams layoutParams = supplyViewHolder.supplyImage.getLayoutParams();
        // Default image height, used when the item gives no size.
        int imgHeight = context.getResources().getDimensionPixelSize(R.dimen.px_335);

        //图片宽高比
        if (item.height != 0 && item.width != 0) {
            // Scales px_335 by height/width to keep the item's ratio. The float cast avoids
            // integer division: 600/400 with ints is 1, while 600f/400 is 1.5, so a 335 px base
            // gives 502.
            imgHeight = (int) ((float) item.height / item.width * context.getResources().getDimensionPixelSize(R.dimen.px_335));
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = imgHeight;
        supplyViewHolder.supplyImage.setLayoutParams(layoutParams);
        supplyViewHolder.supplyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);


        // The root height is assembled from imgHeight plus section heights in the branches below,
        // then applied at the end.
        final ViewGroup.LayoutParams rootViewLayoutParams = supplyViewHolder.rootView.getLayoutParams();
        rootViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Image-only cards hide every text section, so a recycled holder shows none of a previous
        // item's contents, and the card is exactly the image height.
        if (item.style != null && "img".equals(item.style)) {
            if (!TextUtils.isEmpty(item.supply_img)) {
                ImageLoadManager.loadImage(context, item.supply_img, supplyViewHolder.supplyImage, R.drawable.supplylist_supply_default, R.drawable.supplylist_supply_default);
            } else {
                supplyViewHolder.supplyImage.setImageResource(R.drawable.supplylist_supply_default);
            }

            supplyViewHolder.nameText.setVisibility(View.GONE);
            supplyViewHolder.topTagImage.setVisibility(View.GONE);
            supplyViewHolder.topTagText.setVisibility(View.GONE);
            supplyViewHolder.tagImage.setVisibility(View.GONE);
            supplyViewHolder.couponLayout.setVisibility(View.GONE);
            supplyViewHolder.promotionText.setVisibility(View.GONE);
            supplyViewHolder.priceLayout.setVisibility(View.GONE);
            supplyViewHolder.sellerNameText.setVisibility(View.GONE);
            supplyViewHolder.liveIcon.setVisibility(View.GONE);

            rootViewLayoutParams.height = imgHeight;
        } else {
            supplyViewHolder.nameText.setVisibility(View.VISIBLE);
            // With no header views, positions 0 and 1 (the first row) get the px_105 extra instead
            // of px_81.
            if ((headerViews == null || headerViews.isEmpty()) && position < 2) {
                rootViewLayoutParams.height = imgHeight + context.getResources().getDimensionPixelSize(R.dimen.px_105);
            } else {
                rootViewLayoutParams.height = imgHeight + context.getResources().getDimensionPixelSize(R.dimen.px_81);
            }

            // An empty price hides the price section and adds no height for it.
            if (TextUtils.isEmpty(item.price)) {
                supplyViewHolder.priceLayout.setVisibility(View.GONE);
            } else {
                supplyViewHolder.priceLayout.setVisibility(View.VISIBLE);
                // Price "3.5" shows as "¥3.5".
                supplyViewHolder.priceText.setText("¥" + (item.price == null ? "0" : item.price));
                String unit = StringUtil.getUnit(item.price_unit);
                if (unit != null) {
                    supplyViewHolder.unitText.setText("/" + unit);
                } else {
                    // Cleared so a recycled holder does not keep the previous item's unit.
                    supplyViewHolder.unitText.setText("");
                }
                supplyViewHolder.activityText.setText(item.supply_activity == null ? "" : item.supply_activity);

                // The price section adds px_100 to the card.
                rootViewLayoutParams.height += context.getResources().getDimensionPixelSize(R.dimen.px_100);
            }

            supplyViewHolder.nameText.setText(item.supply_name == null ? "" : item.supply_name);
            if (!TextUtils.isEmpty(item.supply_img)) {
                ImageLoadManager.loadImage(context, item.supply_img, supplyViewHolder.supplyImage, R.drawable.supplylist_supply_default, R.drawable.supplylist_supply_default);
            } else {
                supplyViewHolder.supplyImage.setImageResource(R.drawable.supplylist_supply_default);
            }

            if (item.business_tags_v2 != null && item.business_tags_v2.size() > 0) {
                // Only the first business tag is shown.
                supplyViewHolder.tagImage.setTagInfo(item.business_tags_v2.get(0));
                supplyViewHolder.tagImage.setVisibility(View.VISIBLE);
            } else {
                supplyViewHolder.tagImage.setVisibility(View.GONE);
            }

            // The seller name shows only for "live" items with seller_info; liveIcon is hidden in
            // both branches.
            if (item.seller_info != null && "live".equals(item.style)) {
                supplyViewHolder.sellerNameText.setVisibility(View.VISIBLE);
                supplyViewHolder.liveIcon.setVisibility(View.GONE);
                supplyViewHolder.sellerNameText.setText(item.seller_info.seller_name != null ? item.seller_info.seller_name : "");
                // The seller line adds px_110.
                rootViewLayoutParams.height += context.getResources().getDimensionPixelSize(R.dimen.px_110);
            } else {
                supplyViewHolder.sellerNameText.setVisibility(View.GONE);
                supplyViewHolder.liveIcon.setVisibility(View.GONE);
            }
            if (item.top_tags == null) {
                supplyViewHolder.topTagImage.setVisibility(View.GONE);
                supplyViewHolder.topTagText.setVisibility(View.GONE);
            } else {
                supplyViewHolder.topTagImage.setVisibility(View.VISIBLE);
                supplyViewHolder.topTagText.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(context, item.top_tags.url, supplyViewHolder.topTagImage);
                supplyViewHolder.topTagText.setText(item.top_tags.text);
            }
            if (item.promotion_tags == null) {
                supplyViewHolder.couponLayout.setVisibility(View.GONE);
                supplyViewHolder.promotionText.setVisibility(View.GONE);
            } else {
                // Any promotion adds px_50, whichever of the two forms it takes.
                rootViewLayoutParams.height += context.getResources().getDimensionPixelSize(R.dimen.px_50);
                // Both forms are hidden first, then exactly one is shown, so a recycled holder
                // never shows both.
                supplyViewHolder.couponLayout.setVisibility(View.GONE);
                supplyViewHolder.promotionText.setVisibility(View.GONE);
                // "coupon" style fills the coupon layout with text and end text; any other style
                // shows text alone.
                if ("coupon".equals(item.promotion_tags.style)) {
                    supplyViewHolder.couponLayout.setVisibility(View.VISIBLE);
                    supplyViewHolder.couponText.setText(item.promotion_tags.text);
                    supplyViewHolder.couponEndText.setText(item.promotion_tags.text_end);
                } else {
                    supplyViewHolder.promotionText.setVisibility(View.VISIBLE);
                    supplyViewHolder.promotionText.setText(item.promotion_tags.text);
                }
            }
        }
        // Applied once here, after every branch has added its share to the height.
        supplyViewHolder.rootView.setLayoutParams(rootViewLayoutParams);
    }

    private static void navigateToTarget(final SupplyItemInSupplyListEntity item, View view) {
        // Wraps the jump in the NBS click enter and exit calls, so the click is recorded by that
        // instrumentation.
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(item.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void clearHeaderView() {
        if (headerViews == null || headerViews.isEmpty()) {
            return;
        }
        // Only empties the list; no refresh is triggered here.
        headerViews.clear();
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        // Every view type inflates the same layout.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ymt_advert_supply, parent, false);
        return new SupplyViewHolder(convertView);
    }

    private class SupplyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout priceLayout;
        public TextView priceText;
        public TextView unitText;
        public TextView activityText;
        public TextView couponText;
        public TextView couponEndText;
        public TextView promotionText;
        public LinearLayout couponLayout;
        public RelativeLayout contentLayout;
        public TextView nameText;
        public ImageView topTagImage;
        public TextView topTagText;
        public TextView sellerNameText;
        public CommonRoundImageView supplyImage;
        public BussinessTagImageView tagImage;
        public View rootView;
        public AdvertFrameLayout advertLayout;
        public ImageView liveIcon;

        public SupplyViewHolder(View convertView) {
            super(convertView);
            // Views are looked up once per holder, and the rounding below is also set once, not on
            // each bind.
            rootView = convertView;
            contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            advertLayout = (AdvertFrameLayout) convertView.findViewById(R.id.advertFrameLayout);
            supplyImage = (CommonRoundImageView) convertView.findViewById(R.id.supply_image);
            nameText = (TextView) convertView.findViewById(R.id.text_supply_name);
            priceText = (TextView) convertView.findViewById(R.id.text_supply_price);
            activityText = (TextView) convertView.findViewById(R.id.text_supply_activity);
            tagImage = (BussinessTagImageView) convertView.findViewById(R.id.ymt_custom_tag);
            // Rounds the image with px_12 radii in TYPE_TOP mode.
            supplyImage.setRoundCircle(
                    context.getResources().getDimensionPixelSize(R.dimen.px_12),
                    context.getResources().getDimensionPixelSize(R.dimen.px_12),
                    CommonRoundImageView.Type.TYPE_TOP);
            topTagImage = (ImageView) convertView.findViewById(R.id.topTagImage);
            topTagText = (TextView) convertView.findViewById(R.id.topTagText);
            couponText = (TextView) convertView.findViewById(R.id.text_coupon);
            couponEndText = (TextView) convertView.findViewById(R.id.text_coupon_end);
            sellerNameText = (TextView) convertView.findViewById(R.id.text_seller_name);
            promotionText = (TextView) convertView.findViewById(R.id.text_promotion);
            couponLayout = (LinearLayout) convertView.findViewById(R.id.ll_coupon);
            priceLayout = (LinearLayout) convertView.findViewById(R.id.ll_price);
            liveIcon = (ImageView) convertView.findViewById(R.id.iv_live);
            unitText = (TextView) convertView.findViewById(R.id.text_supply_unit);
        }
    }


    public RecyclerView.ItemDecoration getItemDecoration( int spacing) {
        return new WaterFullDecoration(spacing);
    }

    public class WaterFullDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public WaterFullDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Side gaps start at zero, and views without staggered-grid params keep them.
            outRect.left = 0;
            outRect.right = 0;
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // Positions below headerViews.size() are headers: no side gaps, and only position
                // 0 gets a top gap.
                if (headerViews != null && (parent.getChildAdapterPosition(view) < headerViews.size())) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = context.getResources().getDimensionPixelSize(R.dimen.px_24);
                    }
                    outRect.left = 0;
                    outRect.right = 0;
                } else if ((headerViews != null && !headerViews.isEmpty()) || parent.getChildAdapterPosition(view) >= 1) {
                    if ((headerViews != null && !headerViews.isEmpty() )|| parent.getChildAdapterPosition(view) >= 2) {
                        // An even span puts spacing on the outer left and px_8 inside; an odd span
                        // mirrors this. The gap between two columns is therefore twice px_8.
                        if (layoutParams.getSpanIndex() % 2 == 0) {
                            outRect.left = spacing;
                            outRect.right = context.getResources().getDimensionPixelSize(R.dimen.px_8);
                        } else {
                            outRect.left = context.getResources().getDimensionPixelSize(R.dimen.px_8);
                            outRect.right = spacing;
                        }
                    } else {
                        // Position 1 with no headers: a top gap, and right-column sides.
                        outRect.top = context.getResources().getDimensionPixelSize(R.dimen.px_24);
                        outRect.left = context.getResources().getDimensionPixelSize(R.dimen.px_8);
                        outRect.right = spacing;

                    }
                } else {
                    // Position 0 with no headers: a top gap, and left-column sides.
                    outRect.top = context.getResources().getDimensionPixelSize(R.dimen.px_24);
                    outRect.left = spacing;
                    outRect.right = context.getResources().getDimensionPixelSize(R.dimen.px_8);
                }
            }
        }
    }


    /**
     * 更新数据
     */
    public void updateData(List dataItems, int positionStart, int itemCount) {
        if (dataItems == null) {
            // A null list becomes empty, so the size check below is safe.
            dataItemList = new ArrayList();
        } else {
            dataItemList = dataItems;
        }
        // Refreshes only the given range, not the whole list.
        notifyItemRangeChanged(positionStart, itemCount);

        // The empty view is only shown here, never hidden.
        if (emptyView != null && dataItemList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            // When headers exist, the item at layout position 0 spans every column of the
            // staggered grid.
            if (holder.getLayoutPosition() == 0 && !headerViews.isEmpty()) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup; staggered grids rely on the full span set
        // in onViewAttachedToWindow.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With span count 2, a view type of -3 takes 1 span when headers exist; every
                    // other case fills the row with 2.
                    return (getItemViewType(position) == -3 && headerViews.size() > 0) ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }
    }


}
