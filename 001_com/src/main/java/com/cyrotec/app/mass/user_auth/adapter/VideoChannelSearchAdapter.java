/*
 * Renders a search result list built from four kinds of rows, choosing the row kind from each
 * TreasureListEntity's style string. getDataViewType maps a style to one of four view-type codes,
 * initViewHolder builds the matching custom view for that code, and configViewHolder casts the
 * holder's item view back by the same style and fills it. The search keyword and an optional list
 * refresh listener are kept here and are passed only to tag-list rows.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.user_auth.linstener.VideoChannelListRefreshListener;
import com.cyrotec.app.mass.user_auth.view.VideoSearchBannerView;
import com.cyrotec.app.mass.user_auth.view.VideoSearchRecommView;
import com.cyrotec.app.mass.user_auth.view.VideoSearchTagView;
import com.cyrotec.app.mass.user_auth.view.VideoSearchTitleView;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;

public class VideoChannelSearchAdapter extends BaseRecyclerViewAdapter {
    /**
     * getDataViewType and initViewHolder must agree on these codes, because any code without its
     * own branch in initViewHolder falls through to building a tag view.
     */
    public static final int VIEW_TYPE_BANNER = 3000;
    public static final int VIEW_TYPE_RECOMM = 3001;
    public static final int VIEW_TYPE_TITLE = 3002;
    public static final int VIEW_TYPE_TAG = 3003;

    /**
     * Set once in the constructor and passed unchanged to every tag-list row when it is bound.
     */
    private String keyword;
    @Nullable
    private VideoChannelListRefreshListener listRefreshListener;

    public VideoChannelSearchAdapter(Context context, LinearLayoutManager layoutManager, String keyword) {
        super(context, layoutManager);
        this.keyword = keyword;
    }

    /**
     * The listener is handed to tag-list rows only inside configViewHolder, so rows already bound
     * before this call are not updated here.
     */
    public void setListRefreshListener2(VideoChannelListRefreshListener listRefreshListener) {
        this.listRefreshListener = listRefreshListener;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item is cast to TreasureListEntity. Each style branch must match the one in
        // getDataViewType, or the cast of itemView fails with a ClassCastException. An unknown
        // style binds nothing.
        TreasureListEntity entity = (TreasureListEntity) dataItemList.get(position);
        if ("search_banner".equals(entity.style)) {
            ((VideoSearchBannerView) (holder.itemView)).setUpView(entity);
        } else if ("top_recomm".equals(entity.style)) {
            ((VideoSearchRecommView) (holder.itemView)).setUpData(entity);
        } else if ("tag_search_title".equals(entity.style)) {
            ((VideoSearchTitleView) (holder.itemView)).setUpData(entity);
        } else if ("tag_dynamic_list".equals(entity.style)) {
            ((VideoSearchTagView) (holder.itemView)).setUpData(entity, keyword);
            ((VideoSearchTagView) (holder.itemView)).setListRefreshListener(listRefreshListener);
        }
    }

    @Override
    public int getDataViewType(int position) {
        // A position past the data, such as position 5 with 5 items (last index 4), returns -2
        // instead of calling get, which would throw.
        if (position > dataItemList.size() - 1) {
            return -2;
        }
        TreasureListEntity entity = (TreasureListEntity) dataItemList.get(position);
        if ("search_banner".equals(entity.style)) {
            return VIEW_TYPE_BANNER;
        } else if ("top_recomm".equals(entity.style)) {
            return VIEW_TYPE_RECOMM;
        } else if ("tag_search_title".equals(entity.style)) {
            return VIEW_TYPE_TITLE;
        } else if ("tag_dynamic_list".equals(entity.style)) {
            return VIEW_TYPE_TAG;
        }
        // An unknown or null style gives 0. initViewHolder has no branch for 0 and builds a tag
        // view, while configViewHolder leaves that row unbound.
        return 0;
    }

    @Override
    public int getDataViewTypeCount() {
        // Counts the four style-based codes above.
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        MyViewHolder holder;
        // The banner view gets no explicit layout params, unlike the other three kinds.
        if (viewType == VIEW_TYPE_BANNER) {
            itemView = new VideoSearchBannerView(context);
            holder = new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_RECOMM) {
            itemView = new VideoSearchRecommView(context);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_TITLE) {
            itemView = new VideoSearchTitleView(context);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new MyViewHolder(itemView);
        } else {
            itemView = new VideoSearchTagView(context);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new MyViewHolder(itemView);
        }

        return holder;
    }

    /**
     * A bare holder that only wraps the custom view; binding works by casting itemView.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
