/*
 * Lays out one flat data list as a grid of category cells followed by supply cards, using the
 * shared `offset` (how many leading entries are categories) and `spanCount` (grid columns). When
 * `offset` is not a multiple of `spanCount`, getItemCount adds placeholder positions to fill the
 * last category row, so supply items start on a fresh row. getItem maps each adapter position back
 * to a data index and returns a bare Object for padding slots. getDataViewType and initViewHolder
 * pick the holder from that item's class, and configViewHolder binds it. setSpanAndOffset sets the
 * two values that all of these read.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.BussinessTagImageView;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;

/**
 * Each view type is chosen from the class of the item that getItem returns, not from the raw list
 * index.
 */
@NBSInstrumented
public class MainSupplyAdapter extends BaseRecyclerViewAdapter {

    private static final int TYPE_HEAD = 0x1; // 类别
    private static final int TYPE_SUPPLY = 0x2; // 供应
    private static final int TYPE_PLACEHOLDER = 0x03; // 占位view

    /**
     * Number of leading category entries in dataItemList; with the default 0, no padding or index
     * shifting happens.
     */
    private int offset = 0;
    private int spanCount = 5;// 默认5列

    /**
     * Starts with offset 0 and spanCount 5 until setSpanAndOffset is called.
     */
    public MainSupplyAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
    }

    /**
     * 类别跳转
     */
    private static void jumpToCategory(SearchCategoryEntity item, View view) {
        // Wraps the jump in the click-event enter/exit instrumentation calls so the tap is
        // recorded around the navigation.
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(item.actionTarget);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 供求跳转
     */
    private static void jumpToSupply(SupplyItemInSupplyListEntity item, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(item.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Uses the padded mapping from getItem, so a placeholder slot yields a plain Object,
        // matches neither branch and binds nothing.
        Object item = getItem(position);
        if (item instanceof SearchCategoryEntity) {
            // 数据为类别
            final SearchCategoryEntity searchCategoryEntity = (SearchCategoryEntity) item;
            final HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;
            // 设置跳转点击事件
            headViewHolder.container.setOnClickListener(view -> jumpToCategory(searchCategoryEntity, view));

            // A missing image falls back to the default drawable, so a recycled holder does not
            // keep the previous item's picture.
            if (searchCategoryEntity != null && searchCategoryEntity.displayDesc != null && !TextUtils.isEmpty(searchCategoryEntity.displayDesc.img)) {
                // 设置头像
                if (headViewHolder.avatar != null) {
                    ImageLoadManager.loadImage(context, searchCategoryEntity.displayDesc.img, headViewHolder.avatar, R.drawable.bg_default_head_img, R.drawable.bg_default_head_img);
                }
            } else if (headViewHolder.avatar != null) {
                headViewHolder.avatar.setImageResource(R.drawable.bg_default_head_img);
            }

            // The title is cleared when absent, for the same recycling reason as the image.
            if (searchCategoryEntity != null && searchCategoryEntity.displayDesc != null && !TextUtils.isEmpty(searchCategoryEntity.displayDesc.title)) {
                // 设置类别title
                if (headViewHolder.title != null) {
                    headViewHolder.title.setText(searchCategoryEntity.displayDesc.title);
                }
            } else {
                if (headViewHolder.title != null) {
                    headViewHolder.title.setText("");
                }
            }
        } else if (item instanceof SupplyItemInSupplyListEntity) {
            // 数据为供求
            final SupplyItemInSupplyListEntity supplyItem = (SupplyItemInSupplyListEntity) item;
            SupplyViewHolder supplyViewHolder = (SupplyViewHolder) viewHolder;

            // This repeats getItem's shift so tempPosition is the real data index. Example: offset
            // 7, spanCount 5 gives 3 padding slots, so position 10 maps to index 7.
            int tempPosition = position;
            // 区分左右
            if (offset != 0 && offset % spanCount != 0 && position >= offset + spanCount - offset % spanCount) {
                tempPosition= (position - (spanCount - offset % spanCount));
            }
            // pos is the index among supply items only. In the example, position 10 gives pos 0
            // and position 11 gives pos 1.
            int pos = tempPosition-offset;

            // The larger bottom margin goes to the last item, or the last two when the number of
            // supply items is even. The data index is compared against the unpadded list
            // size.
            int bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.px_16);
            // dataItemList.size() - offset is the supply count. Example: size 11, offset 7 gives 4
            // supply items, which is even, so indices 9 and 10 get px_156.
            if ((dataItemList.size() - offset) % 2 == 0) {
                if (dataItemList.size() - 1 == tempPosition || dataItemList.size() - 2 == tempPosition) {
                    bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.px_156);
                }
            } else {
                if (dataItemList.size() - 1 == tempPosition) {
                    bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.px_156);
                }
            }
            // The first two supply cards (pos 0 and 1) get a px_32 top margin. Later cards get
            // none and alternate sides, as in a two-column layout.
            if (pos < 1) {
                // 第一行左侧
                setViewMargins(supplyViewHolder.cardLayout,
                        context.getResources().getDimensionPixelSize(R.dimen.px_32),
                        context.getResources().getDimensionPixelSize(R.dimen.px_32),
                        context.getResources().getDimensionPixelSize(R.dimen.px_8),
                        bottomMargin);
            } else if (pos < 2) {
                // 第一行右侧
                setViewMargins(supplyViewHolder.cardLayout,
                        context.getResources().getDimensionPixelSize(R.dimen.px_8),
                        context.getResources().getDimensionPixelSize(R.dimen.px_32),
                        context.getResources().getDimensionPixelSize(R.dimen.px_32),
                        bottomMargin);
            } else {
                // Even pos is the left card (32 left, 8 right). Odd pos mirrors it (8 left, 32
                // right), so the inner gap between a pair is 16.
                if (pos % 2 == 0) {
                    setViewMargins(supplyViewHolder.cardLayout,
                            context.getResources().getDimensionPixelSize(R.dimen.px_32),
                            0,
                            context.getResources().getDimensionPixelSize(R.dimen.px_8),
                            bottomMargin);
                } else {
                    setViewMargins(supplyViewHolder.cardLayout,
                            context.getResources().getDimensionPixelSize(R.dimen.px_8),
                            0,
                            context.getResources().getDimensionPixelSize(R.dimen.px_32),
                            bottomMargin);
                }
            }

            // 设置点击跳转
            supplyViewHolder.root.setOnClickListener(view -> jumpToSupply(supplyItem, view));

            // 设置广告数据
            supplyViewHolder.advertLayout.setData(supplyItem, 1002);

            if (!TextUtils.isEmpty(supplyItem.supply_img)) {
                // 供应图片
                ImageLoadManager.loadImage(context, supplyItem.supply_img, supplyViewHolder.supplyImage, R.drawable.bg_default_head_img, R.drawable.bg_default_head_img);
            } else {
                supplyViewHolder.supplyImage.setImageResource(R.drawable.bg_default_head_img);
            }

            // The price is prefixed with a yuan sign and cleared when empty.
            if (supplyItem.price != null && !TextUtils.isEmpty(supplyItem.price)) {
                // 价格数字
                supplyViewHolder.priceText.setText("¥" + supplyItem.price);
            } else {
                supplyViewHolder.priceText.setText("");
            }

            // The unit comes from StringUtil.getUnit; a null result clears the field instead of
            // showing a bare slash.
            String unit = StringUtil.getUnit(supplyItem.price_unit);
            if (unit != null) {
                // 单位
                supplyViewHolder.unitText.setText("/" + unit);
            } else {
                supplyViewHolder.unitText.setText("");
            }

            if (supplyItem.supply_name != null && !TextUtils.isEmpty(supplyItem.supply_name)) {
                // 供应名称
                supplyViewHolder.nameText.setText(supplyItem.supply_name);
            } else {
                supplyViewHolder.nameText.setText("");
            }

            if (supplyItem.supply_activity != null && !TextUtils.isEmpty(supplyItem.supply_activity)) {
                // 活动标签
                supplyViewHolder.activityText.setText(supplyItem.supply_activity);
            } else {
                supplyViewHolder.activityText.setText("");
            }

            // Only the first business tag is shown; the tag view is hidden when the list is null
            // or empty.
            if (supplyItem.business_tags_v2 != null && supplyItem.business_tags_v2.size() > 0) {
                supplyViewHolder.tagImage.setTagInfo(supplyItem.business_tags_v2.get(0));
                supplyViewHolder.tagImage.setVisibility(View.VISIBLE);
            } else {
                supplyViewHolder.tagImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Padding slots and out-of-range positions fall to TYPE_PLACEHOLDER because getItem returns a
     * plain Object for them.
     */
    @Override
    protected int getDataViewType(int position) {
        Object item = getItem(position);
        if (item instanceof SearchCategoryEntity) {
            // 类别数据
            return TYPE_HEAD;
        } else if (item instanceof SupplyItemInSupplyListEntity) {
            // 供应数据
            return TYPE_SUPPLY;
        } else {
            return TYPE_PLACEHOLDER;
        }
    }

    @Override
    protected int getDataViewTypeCount() {
        // Matches the three type constants: head, supply and placeholder.
        return 3;
    }

    /**
     * 头部不算数,默认第一行都是类别
     */
    @Override
    protected Object getItem(int position) {
        // Positions below offset map straight to data. Within the padding window [offset, offset +
        // spanCount - offset % spanCount) the index becomes -1. Later positions are shifted back
        // by the padding size.
        int tempPosition=position;

        if(position>=offset){
         if(offset!=0 && offset%spanCount!=0&& position<offset+spanCount-offset%spanCount){
             tempPosition=-1;
         }else if(offset!=0 && offset%spanCount!=0 ){
             tempPosition=(position-(spanCount-offset%spanCount));
         }
        }

        // A padding slot or an index past the list end yields a fresh Object, which the type and
        // bind code treat as a placeholder.
        return tempPosition != -1 && tempPosition < dataItemList.size() ? dataItemList.get(tempPosition) : new Object();
    }

    @Override
    public int getItemCount() {
        // Example: offset 7, spanCount 5 adds 5 - 2 = 3 placeholder positions to the base count.
        // When offset is a multiple of spanCount, no positions are added.
        if((offset%spanCount)==0){
            return super.getItemCount();
        }else{
            return super.getItemCount()+(spanCount-offset%spanCount);
        }

    }

    /**
     * Only stores the values and does not notify the adapter, so a refresh must follow for the new
     * mapping to show.
     */
    public void setSpanAndOffset(int spanCount, int offset) {
        this.spanCount = spanCount;
        this.offset = offset;
    }

    /**
     * Serves both categories and placeholders. With flag true, avatar and title are hidden, and
     * since placeholders get no click listener the cell is an empty spacer.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        public View container;// 整个布局
        public CircleImageView avatar;
        public TextView title;// 类别

        public HeadViewHolder(View itemView, boolean flag) {
            super(itemView);
            container = itemView;
            if (!flag) {
                avatar = itemView.findViewById(R.id.img_home_avatar);
                title = itemView.findViewById(R.id.tv_name_title);
                avatar.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
            } else {
                avatar = itemView.findViewById(R.id.img_home_avatar);
                title = itemView.findViewById(R.id.tv_name_title);
                avatar.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the views of one supply card; the image gets px_12 rounded top corners when the holder
     * is built.
     */
    private class SupplyViewHolder extends RecyclerView.ViewHolder {
        public View root;// 最外层布局
        public AdvertFrameLayout advertLayout; // 广告frame
        public CommonRoundImageView supplyImage; // 供求图片
        public TextView priceText; // 价格
        public TextView unitText; // 单位
        public TextView nameText; // 名称
        public TextView activityText; // 活动
        public RelativeLayout cardLayout;
        public BussinessTagImageView tagImage;

        public SupplyViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            advertLayout = itemView.findViewById(R.id.frame_layout);
            cardLayout = itemView.findViewById(R.id.rl_card);
            supplyImage = itemView.findViewById(R.id.img_supply_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            priceText = itemView.findViewById(R.id.tv_first_range);
            activityText = itemView.findViewById(R.id.tv_height_range);
            unitText = itemView.findViewById(R.id.tv_price_des);
            tagImage = itemView.findViewById(R.id.bs_image);
            supplyImage.setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_12), context.getResources().getDimensionPixelSize(R.dimen.px_12), CommonRoundImageView.Type.TYPE_TOP);
        }
    }

    /**
     * Head and placeholder share item_head and are inflated without a parent, so the layout root's
     * own layout_ attributes are not applied. Supply cards are inflated against the parent.
     */
    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SUPPLY) {
            // 供应数据
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supply_list, parent, false);
            return new SupplyViewHolder(v);
        } else if (viewType == TYPE_HEAD) {
            // 头像数据
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head, null);
            return new HeadViewHolder(v, false);
        } else {
            // 占位view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head, null);
            return new HeadViewHolder(v, true);
        }
    }


    /**
     * Does nothing unless the view's layout params support margins; requestLayout makes the new
     * margins take effect.
     */
    public void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
