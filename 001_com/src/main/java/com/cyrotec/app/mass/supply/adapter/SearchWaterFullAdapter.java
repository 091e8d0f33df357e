/*
 * Feeds a list of supply search results into a RecyclerView along one of two rendering paths,
 * chosen by listType. When SupplyInfoUtil.isMarketTabType(listType) holds, getDataViewType maps
 * each item's toString() value to a view type, initViewHolder builds the matching custom view, and
 * configViewHolder casts itemView back to that view and calls setUpView. Otherwise every item uses
 * the inflated SupplyViewHolder card, whose height is computed here. Header views in the inherited
 * headerViews list change both the card heights and the offsets that WaterFullDecoration gives.
 * addHeaderViewOnce, clearHeaderView and onViewAttachedToWindow manage the header and let position
 * 0 span the full width when a header exists.
 */
package com.cyrotec.app.mass.supply.adapter;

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
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.utils.SupplyInfoUtil;
import com.cyrotec.app.mass.supply.view.MultitypeView;
import com.cyrotec.app.mass.supply.view.MultitypeViewSmallV2;
import com.cyrotec.app.mass.supply.view.MultitypeViewV2;
import com.cyrotec.app.mass.supply.view.QuotationView;
import com.cyrotec.app.mass.supply.view.SearchTipFeedView;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.BussinessTagImageView;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.plugin.common.view.HomeFeedVideoViewV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索瀑布流
 */
@NBSInstrumented
public class SearchWaterFullAdapter extends BaseRecyclerViewAdapter {

    public final static String rowsQuotesKey = "rowsQuotes";
    /**
     * View type codes returned by getDataViewType and switched on in initViewHolder and
     * configViewHolder. A new code must be handled in all three places, or the cast in
     * configViewHolder meets a view of the wrong class.
     */
    protected final static int viewTypeNormal = 1;
    protected final static int viewTypeNormalV2 = 2;
    protected final static int viewTypeSmallV2 = 3;
    protected final static int viewTypeTipFeed = 4;
    protected final static int viewTypeQuotation = 5;
    protected final static int viewTypeVideoV4 = 8;

    /**
     * Returned for every item outside the market tab path and for market items that match no known
     * value. initViewHolder gives this type the inflated supply card.
     */
    protected final static int viewTypeOther = 1001;

    /**
     * Header registered by addHeaderViewOnce. While it is non-null, further addHeaderViewOnce
     * calls do nothing, and it enables the special offsets for positions 1 and 2 in
     * WaterFullDecoration.
     */
    private View headerView = null;
    /**
     * Selects the rendering path through SupplyInfoUtil.isMarketTabType. A value of "video" turns
     * off the extra top offset for the first row under a single header.
     */
    private String listType;

    public SearchWaterFullAdapter(Context context, LinearLayoutManager linearLayoutManager, String listType) {
        super(context, linearLayoutManager);
        this.listType = listType;
    }

    /**
     * 移除掉headerView
     */
    public void clearHeaderView() {
        // Empties the inherited header list without notifying the adapter and without resetting
        // headerView, so a later addHeaderViewOnce call adds nothing.
        if (headerViews != null && !headerViews.isEmpty()) {
            headerViews.clear();
        }
    }


    /**
     * Sets horizontal and top gaps for cards in a StaggeredGridLayoutManager. Views with other
     * layout params get zero left and right gaps and keep whatever top they had. With two spans,
     * an even span index gets leftSpacing on its left and rightSpacing on its right, and an odd
     * one gets the mirror image. For example, leftSpacing 20 and rightSpacing 10 give 20 px at
     * both outer edges and a 10 + 10 = 20 px gap between the columns.
     */
    public class WaterFullDecoration extends RecyclerView.ItemDecoration {

        private int leftSpacing;
        private int rightSpacing;

        public WaterFullDecoration(int leftSpacing, int rightSpacing) {
            this.leftSpacing = leftSpacing;
            this.rightSpacing = rightSpacing;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // Positions inside the header block get no offset at all.
                if (headerViews != null && parent.getChildAdapterPosition(view) < headerViews.size()) {
                    outRect.top = 0;
                    outRect.left = 0;
                    outRect.right = 0;
                } else if ((headerViews != null && !headerViews.isEmpty()) || parent.getChildAdapterPosition(view) >= 1) {

                    // Reached for every non-header item when headers exist, or from position 2 on
                    // when there are none. Without headers, position 1 falls to the mirrored
                    // branch below and position 0 to the last branch; both get a px_16 top gap as
                    // the first row.
                    if ((headerViews != null && !headerViews.isEmpty()) || parent.getChildAdapterPosition(view) >= 2) {
                        // Applies when headerView is set, there is exactly one header and listType
                        // is not "video". Positions 1 and 2 then form the first row under the
                        // header: both get the px_16 top gap, position 1 takes leftSpacing on its
                        // left and position 2 the mirror, whatever their span index.
                        if (headerView != null && headerViews != null && headerViews.size() == 1 &&
                                parent.getChildAdapterPosition(view) == 1 && listType != null && !"video".equals(listType)) {
                            outRect.top = context.getResources().getDimensionPixelSize(R.dimen.px_16);
                            outRect.left = leftSpacing;
                            outRect.right = rightSpacing;
                        } else if (headerView != null && headerViews != null && headerViews.size() == 1 &&
                                parent.getChildAdapterPosition(view) == 2 && listType != null && !"video".equals(listType)) {
                            outRect.top = context.getResources().getDimensionPixelSize(R.dimen.px_16);
                            outRect.left = rightSpacing;
                            outRect.right = leftSpacing;
                        } else if (layoutParams.getSpanIndex() % 2 == 0) {
                            // Every other card takes its sides from its span index and gets no top
                            // gap.
                            outRect.top = 0;
                            outRect.left = leftSpacing;
                            outRect.right = rightSpacing;
                        } else {
                            outRect.top = 0;
                            outRect.left = rightSpacing;
                            outRect.right = leftSpacing;
                        }
                    } else {
                        // 无header时的第二项
                        outRect.top = context.getResources().getDimensionPixelSize(R.dimen.px_16);
                        outRect.left = rightSpacing;
                        outRect.right = leftSpacing;
                    }
                } else {
                    // 无header时的第一项
                    outRect.top = context.getResources().getDimensionPixelSize(R.dimen.px_16);
                    outRect.left = leftSpacing;
                    outRect.right = rightSpacing;
                }
            }
        }
    }

    /**
     * Opens the item's target_url through PluginWorkHelper, wrapped between the click
     * instrumentation enter and exit calls.
     */
    private static void jumpToTarget(SupplyItemInSupplyListEntity entity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(entity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // getItem(position) is cast to SupplyItemInSupplyListEntity, so the data list must hold
        // only that type.
        final SupplyItemInSupplyListEntity currentEntity = (SupplyItemInSupplyListEntity) getItem(position);

        // Market tab lists hand all binding to the custom view's setUpView, so the view type must
        // match the view built in initViewHolder. A market item typed viewTypeOther gets no
        // binding here.
        if ((listType != null && SupplyInfoUtil.isMarketTabType(listType))) {
            if (getDataViewType(position) == viewTypeNormalV2) {
                ((MultitypeViewV2) viewHolder.itemView).setUpView(currentEntity, position, listType);
            } else if (getDataViewType(position) == viewTypeNormal) {
                ((MultitypeView) viewHolder.itemView).setUpView(currentEntity, position, listType);
            } else if (getDataViewType(position) == viewTypeSmallV2) {
                ((MultitypeViewSmallV2) viewHolder.itemView).setUpView(currentEntity, position, listType);
            } else if (getDataViewType(position) == viewTypeTipFeed) {
                ((SearchTipFeedView) viewHolder.itemView).setUpView(currentEntity, position, listType);
            } else if (getDataViewType(position) == viewTypeQuotation) {
                ((QuotationView) viewHolder.itemView).setUpView(currentEntity, position, listType);
            } else if (getDataViewType(position) == viewTypeVideoV4) {
                ((HomeFeedVideoViewV2) viewHolder.itemView).setUpView(currentEntity, position, listType);
            }
        } else {

            // Non-market path: initViewHolder built every holder here as a SupplyViewHolder.
            final SupplyViewHolder supplyViewHolder = (SupplyViewHolder) viewHolder;

            // The listener captures this position's entity and is replaced on each bind, so a
            // recycled card opens its current item.
            supplyViewHolder.itemView.setOnClickListener(v -> jumpToTarget(currentEntity, v));
            int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.px_343);
            int itemHeight = 0;
            supplyViewHolder.advertLayout.setData(currentEntity, 1002);
            ViewGroup.LayoutParams params1 = supplyViewHolder.coverImage.getLayoutParams();
            // Scales the image height by the entity's aspect ratio from the px_343 base; a zero
            // height or width keeps px_343. For example, height 600 and width 400 give a ratio of
            // 1.5, so the image is 1.5 × px_343, truncated to an int.
            if (currentEntity.height != 0 && currentEntity.width != 0) {
                float ratio = (float) currentEntity.height / currentEntity.width;
                imageHeight = (int) (context.getResources().getDimensionPixelSize(R.dimen.px_343) * ratio);
            }
            params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params1.height = imageHeight;
            supplyViewHolder.coverImage.setLayoutParams(params1);
            supplyViewHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ViewGroup.LayoutParams params = supplyViewHolder.itemView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Card height starts from the image height plus a text area: px_81 when headers exist
            // or from position 2 on, px_105 for the first two cards without headers. Later steps
            // add to params.height before it is applied at the end of the method.
            if ((headerViews != null && !headerViews.isEmpty()) || position >= 2) {
                itemHeight = imageHeight + context.getResources().getDimensionPixelSize(R.dimen.px_81);
            } else {
                itemHeight = imageHeight + context.getResources().getDimensionPixelSize(R.dimen.px_105);
            }
            params.height = itemHeight;
            // TextUtils.isEmpty is true for both null and "", so the price row shows only for a
            // non-empty price, and then px_100 is added to the card height.
            if (TextUtils.isEmpty(currentEntity.price)) {
                supplyViewHolder.priceLayout.setVisibility(View.GONE);
            } else {
                supplyViewHolder.priceLayout.setVisibility(View.VISIBLE);
                supplyViewHolder.priceText.setText("¥" + (currentEntity.price == null ? "0" : currentEntity.price));
                String unit = StringUtil.getUnit(currentEntity.price_unit);
                // The unit text is written only when StringUtil.getUnit returns non-null.
                if (unit != null) {
                    supplyViewHolder.priceUnitText.setText("/" + unit);
                }
                supplyViewHolder.activityText.setText(currentEntity.supply_activity == null ? "" : currentEntity.supply_activity);
                params.height += context.getResources().getDimensionPixelSize(R.dimen.px_100);
            }

            supplyViewHolder.nameText.setText(currentEntity.supply_name == null ? "" : currentEntity.supply_name);
            // The same drawable serves as placeholder and error image. With an empty supply_img,
            // no load is started.
            if (!TextUtils.isEmpty(currentEntity.supply_img)) {
                ImageLoadManager.loadImage(context, currentEntity.supply_img,
                        supplyViewHolder.coverImage,
                        R.drawable.yangematouxiang,
                        R.drawable.yangematouxiang);
            }
            //判断是否是直播
            if (currentEntity.seller_info != null && "live".equals(currentEntity.style)) {
                // Live items with seller_info show the seller name and add px_110 to the height.
                // liveIcon is hidden in both branches.
                supplyViewHolder.sellerNameText.setVisibility(View.VISIBLE);
                supplyViewHolder.liveIcon.setVisibility(View.GONE);
                supplyViewHolder.sellerNameText.setText(currentEntity.seller_info.seller_name != null ? currentEntity.seller_info.seller_name : "");
                params.height += context.getResources().getDimensionPixelSize(R.dimen.px_110);
            } else {
                supplyViewHolder.sellerNameText.setVisibility(View.GONE);
                supplyViewHolder.liveIcon.setVisibility(View.GONE);
            }

            // img_top_text takes precedence: the top tag views are shown or hidden only when it is
            // null.
            if (currentEntity.img_top_text != null) {
                supplyViewHolder.imgTopText.setVisibility(View.VISIBLE);
                supplyViewHolder.imgTopText.setText(currentEntity.img_top_text);
            } else {
                supplyViewHolder.imgTopText.setVisibility(View.GONE);
                if (currentEntity.top_tags == null) {
                    supplyViewHolder.topTagImage.setVisibility(View.GONE);
                    supplyViewHolder.topTagText.setVisibility(View.GONE);
                } else {
                    supplyViewHolder.topTagImage.setVisibility(View.VISIBLE);
                    supplyViewHolder.topTagText.setVisibility(View.VISIBLE);
                    ImageLoadManager.loadImage(context, currentEntity.top_tags.url, supplyViewHolder.topTagImage);
                    supplyViewHolder.topTagText.setText(currentEntity.top_tags.text);
                }
            }
            // Applies the accumulated height. It must come last because the price and live
            // branches add to params.height.
            supplyViewHolder.itemView.setLayoutParams(params);
        }
    }

    @Override
    protected int getDataViewType(int position) {
        // position indexes dataItemList directly.
        SupplyItemInSupplyListEntity item = (SupplyItemInSupplyListEntity) dataItemList.get(position);
        if (listType != null && SupplyInfoUtil.isMarketTabType(listType)) {
            // The item's toString() value selects the type. "normalV2" with is_shoot 1 gives the
            // large card and 0 the small one; any other is_shoot value falls through to
            // viewTypeOther.
            if (item.toString().equals("normalV2")) {//定义正常类型的的布局
                if (item.is_shoot == 1) {
                    return viewTypeNormalV2;//大图瀑布流
                }
                if (item.is_shoot == 0) {
                    return viewTypeSmallV2;//小图瀑布流
                }
            } else if (item.toString().equals("normal")) {
                return viewTypeNormal;
            } else if (item.toString().equals("change_words")) {
                return viewTypeTipFeed;
            } else if (item.toString().equals("video")) {
                return viewTypeQuotation;
            } else if (item.toString().equals("videoV4")) {
                return viewTypeVideoV4;
            }
        }
        return viewTypeOther;

    }

    @Override
    protected int getDataViewTypeCount() {
        return Integer.MAX_VALUE;
    }


    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup viewGroup, int viewType) {
        if (listType != null && SupplyInfoUtil.isMarketTabType(listType)) {
            if (viewType == viewTypeNormalV2) {
                return new MyViewHolderV2(new MultitypeViewV2(viewGroup.getContext()));

            } else if (viewType == viewTypeNormal) {
                return new MyViewHolder(new MultitypeView(viewGroup.getContext()));
            } else if (viewType == viewTypeSmallV2) {
                return new MyViewHolderSmallV2(new MultitypeViewSmallV2(viewGroup.getContext()));
            } else if (viewType == viewTypeTipFeed) {
                return new MyViewHolderSmallV2(new SearchTipFeedView(viewGroup.getContext()));
            } else if (viewType == viewTypeQuotation) {
                return new MyViewHolderSmallV2(new QuotationView(viewGroup.getContext()));
            } else if (viewType == viewTypeVideoV4) {
                return new MyViewHolderSmallV2(new HomeFeedVideoViewV2(viewGroup.getContext()));
            } else {
                return new SupplyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_supply_information_refactor, viewGroup, false));
            }
        } else {
            return new SupplyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_supply_information_refactor, viewGroup, false));
        }
    }

    /**
     * Plain holder that only wraps a custom view; this adapter never checks its class.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
        }
    }

    private class MyViewHolderV2 extends RecyclerView.ViewHolder {
        public MyViewHolderV2(View view) {
            super(view);
        }
    }

    private class MyViewHolderSmallV2 extends RecyclerView.ViewHolder {
        public MyViewHolderSmallV2(View view) {
            super(view);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // In a GridLayoutManager, an item whose getItemViewType is -3 takes one span while
            // headers exist; every other item fills the whole row.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == -3 && headerViews.size() > 0 ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    /**
     * Holds the supply card's child views, looked up once at creation. As an inner class it uses
     * the adapter's context to round the cover image's top corners by px_12.
     */
    private class SupplyViewHolder extends RecyclerView.ViewHolder {
        public CommonRoundImageView coverImage;
        public TextView nameText;
        public TextView priceText;
        public TextView activityText;
        /**
         * Shadows ViewHolder.itemView; the constructor sets it to the same view.
         */
        public View itemView;
        public RelativeLayout container;
        public ImageView topTagImage;
        public ImageView liveIcon;
        public BussinessTagImageView bussinessTagImage;
        public TextView imgTopText;
        public TextView topTagText;
        public TextView sellerNameText;
        public LinearLayout priceLayout;
        public AdvertFrameLayout advertLayout;
        /**
         * 计价单位
         */
        public TextView priceUnitText;

        public SupplyViewHolder(View view) {
            super(view);
            this.itemView = view;
            container = view.findViewById(R.id.rl_container);
            advertLayout = view.findViewById(R.id.vg_advert);
            coverImage = view.findViewById(2131297829);
            nameText = view.findViewById(R.id.tv_goods_name);
            priceText = view.findViewById(2131301051);
            activityText = view.findViewById(R.id.tv_activity);

            bussinessTagImage = view.findViewById(R.id.riv_bussiness_tag);
            coverImage.setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_12), context.getResources().getDimensionPixelSize(R.dimen.px_12), CommonRoundImageView.Type.TYPE_TOP);
            topTagImage = view.findViewById(R.id.iv_top_tag);
            topTagText = view.findViewById(R.id.tv_top_tag_text);
            sellerNameText = view.findViewById(R.id.tv_seller_name);
            priceLayout = view.findViewById(R.id.ll_price);
            liveIcon = view.findViewById(R.id.iv_live);

            //图片上面文字
            imgTopText = view.findViewById(R.id.tv_img_top);
            priceUnitText = view.findViewById(2131300669);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();

        // Only staggered grid params carry the full-span flag, so other layout managers are left
        // unchanged.
        if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            //holder的位置
            int position = holder.getLayoutPosition();
            // Runs on every attach. Only position 0 with at least one header gets setFullSpan(true).
            if (position == 0 && !headerViews.isEmpty()) {
                StaggeredGridLayoutManager.LayoutParams layoutParams
                        = (StaggeredGridLayoutManager.LayoutParams) params;
                layoutParams.setFullSpan(true);
            }
        }
    }

    /**
     * Replaces the data list, using a new empty list for null, then notifies addSize items
     * starting at oldSize as changed. The empty view is only ever made visible here, and only when
     * the new list is empty.
     */
    public void updateData(List itemList, int oldSize, int addSize) {
        if (itemList == null) {
            this.dataItemList = new ArrayList();
        } else {
            this.dataItemList = itemList;
        }

        notifyItemRangeChanged(oldSize, addSize);
        if (this.emptyView != null) {
            if (this.dataItemList.size() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the first call, while headerView is still null, takes effect. If headers already exist,
     * the view goes straight into index 0 of headerViews with no notification; otherwise it is
     * added through the inherited addHeaderView.
     */
    public void addHeaderViewOnce(View view) {
        if (headerView == null) {
            headerView = view;
            if (headerViews != null && !headerViews.isEmpty()) {
                headerViews.add(0, headerView);
            } else {
                addHeaderView(view);
            }
        }
    }

    /**
     * Returns true only when the item at currentItem is a SupplyItemInSupplyListEntity whose first
     * video entry has a non-empty gif_url. A negative index or empty data gives false.
     */
    public boolean hasGifVideo(int currentItem) {
        if (currentItem >= 0 && dataItemList.size() > 0) {
            Object item = getItem(currentItem);
            if (item != null && item instanceof SupplyItemInSupplyListEntity) {
                List<ImageUrlEntity> video = ((SupplyItemInSupplyListEntity) item).video;
                if (video != null && !ListUtil.isEmpty(video)) {
                    ImageUrlEntity imageUrlEntity = video.get(0);
                    if (imageUrlEntity != null) {
                        if (imageUrlEntity.gif_url != null && !TextUtils.isEmpty(imageUrlEntity.gif_url)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The decoration is an inner class bound to this adapter, because it reads the adapter's
     * headers, headerView, listType and context.
     */
    public RecyclerView.ItemDecoration createItemDecoration(int leftSpacing, int rightSpacing) {
        return new WaterFullDecoration(leftSpacing, rightSpacing);
    }
}
