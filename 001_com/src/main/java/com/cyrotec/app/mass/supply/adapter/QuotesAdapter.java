/*
 * Shows a quotes list that mixes four kinds of rows, each picked from the style string on a
 * SupplyItemInSupplyListEntity. getDataViewType maps style to a view-type constant, initViewHolder
 * builds the matching custom view, and configViewHolder hands the entity to that view's setup
 * method. Any style that isn't one of the three header styles, including null, falls back to the
 * detail row.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.view.MonentHeaderTitleView;
import com.cyrotec.app.mass.supply.view.MonentKeywordView;
import com.cyrotec.app.mass.supply.view.MonentListDetailView;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.view.Banner;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class QuotesAdapter extends BaseRecyclerViewAdapter {
    /**
     * The three style strings are compared against each entity's style field; any other value
     * means a detail row.
     */
    public static final String headerSearchBannerStyle = "VIEW_TYPE_HEADER_SEARCH_BANNER_STYLE";
    public static final String headerHotwordStyle = "VIEW_TYPE_HEADER_HOTWORD_STYLE";
    public static final String searchListHeaderStyle = "VIEW_TYPE_SEARCH_LIST_HEADER_STYLE";
    private final Context context;
    /**
     * The four view-type constants only need to be distinct from each other, so getDataViewType
     * and initViewHolder agree on them.
     */
    public static final int bannerViewType = 4097;
    public static final int keywordViewType = 4098;
    public static final int headerTitleViewType = 4099;
    public static final int detailViewType = 4100;

    public QuotesAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
        this.context = context;
    }

    /**
     * Each branch checks both the view type and the holder's view class. A holder whose view
     * doesn't match falls through to the next branch, and a banner entity with shop_id 0 is left
     * unconfigured.
     */
    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        SupplyItemInSupplyListEntity entity = (SupplyItemInSupplyListEntity) getItem(position);
        if (getDataViewType(position) == bannerViewType && holder.itemView instanceof Banner) {
            // The banner loads only for a non-zero shop_id. Any exception thrown while setting it
            // up is logged rather than crashing the bind.
            if (entity.shop_id != 0) {
                try {
                    ((Banner) holder.itemView).setPaddingBottom();
                    ((Banner) holder.itemView).setBannerFormPage("quotes_page");
                    ((Banner) holder.itemView).setTag(entity.shop_id);
                    ((Banner) holder.itemView).show(entity.shop_id, 234);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/supply/adapter/QuotesAdapter");
                }
            }
        } else if (getDataViewType(position) == keywordViewType && holder.itemView instanceof MonentKeywordView) {
            ((MonentKeywordView) holder.itemView).setUpView(entity);
        } else if (getDataViewType(position) == headerTitleViewType && holder.itemView instanceof MonentHeaderTitleView) {
            ((MonentHeaderTitleView) holder.itemView).setUpView(entity);
        } else if (holder.itemView instanceof MonentListDetailView) {
            ((MonentListDetailView) holder.itemView).setUpView(entity, position, "quotes_rec");
        }
    }

    @Override
    protected int getDataViewType(int position) {
        // The constant's equals is called on the entity's style, so a null style returns false and
        // ends up as detailViewType.
        SupplyItemInSupplyListEntity listEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
        if (headerSearchBannerStyle.equals(listEntity.style)) {
            return bannerViewType;
        } else if (headerHotwordStyle.equals(listEntity.style)) {
            return keywordViewType;
        } else if (searchListHeaderStyle.equals(listEntity.style)) {
            return headerTitleViewType;
        } else {
            return detailViewType;
        }
    }


    @Override
    protected int getDataViewTypeCount() {
        return 2;
    }

    /**
     * Every view is created in code with full width and wrapped height. Only detail rows also get
     * the gray_f2 background.
     */
    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == bannerViewType) {
            view = new Banner(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (viewType == keywordViewType) {
            view = new MonentKeywordView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (viewType == headerTitleViewType) {
            view = new MonentHeaderTitleView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else {
            view = new MonentListDetailView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setBackgroundResource(R.color.gray_f2);
            return new MyViewHolder(view);
        }
    }

    /**
     * A plain holder, since the custom views set themselves up through setUpView.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
