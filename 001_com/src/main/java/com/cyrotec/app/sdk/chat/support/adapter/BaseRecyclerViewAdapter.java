/*
 * Generic RecyclerView adapter that wraps a list of items with rows it manages itself: header
 * views, an empty view, a footer view and a trailing loading row. With data, positions run
 * headers, items, footer, then the loading row; without data they run headers, empty view, footer.
 * getItemCount and getItemViewType must agree on this layout, and onBindViewHolder shifts
 * positions by the header count before passing item rows to the subclass's configViewHolder. A
 * data observer registered in the constructor turns the loading row off after a full data change.
 */
package com.cyrotec.app.sdk.chat.support.adapter;

import com.cyrotec.app.sdk.chat.support.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lombok.Setter;

/**
 * T is the item type and V the holder the subclass creates; the adapter itself works with plain
 * ViewHolder because its own rows use DefaultViewHolder.
 */
public abstract class BaseRecyclerViewAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> messages = new ArrayList<>();
    /**
     * Reserved negative types keep the adapter's own rows apart from item types; the default from
     * getDefItemViewType is 0.
     */
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_LOADING = -2;
    private static final int TYPE_HEADER = -3;
    private static final int TYPE_FOOTER = -4;
    protected View loadingView;
    protected ArrayList<View> headerViews = new ArrayList<>();//增加头布局
    /**
     * When true and the list has data, one loading row is counted as the last position.
     */
    protected boolean loadMoreEnabled = true;
    /**
     * The Lombok setters for emptyView and footerView do not notify, so a new view only counts
     * after the next notify call.
     */
    @Setter
    protected View emptyView;
    @Setter
    protected View footerView;

    /**
     * Read only by the data observer, to find the last fully visible position.
     */
    LinearLayoutManager layoutManager;
    /**
     * Counts header holders created; taken modulo the header count it gives the next header view
     * to hand out. It is never reset here.
     */
    private int headerCursor;
    /**
     * Set by setData; decides whether a newly created empty holder is VISIBLE or INVISIBLE.
     */
    private boolean emptyViewShown;

    public BaseRecyclerViewAdapter(List<T> messages, LinearLayoutManager layoutManager) {
        this.messages = messages == null ? new ArrayList<>() : messages;
        this.layoutManager = layoutManager;
        // Field initialisers run before this body, so dataObserver is already set here.
        registerDataObserver();
    }

    private void registerDataObserver() {
        registerAdapterDataObserver(dataObserver);
    }

    public void unregisterDataObserver(){
        unregisterAdapterDataObserver(dataObserver);
    }

    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // 条目数不少于最后一个完全可见位置+1 时，关闭加载更多
            try{
                   // Example: 10 rows with position 9 fully visible gives 10 >= 10, so load more
                   // turns off; setLoadMoreEnabled then sends a removal notice, which reaches
                   // onItemRangeRemoved rather than onChanged, so this does not re-enter.
                   if (getItemCount() >= layoutManager.findLastCompletelyVisibleItemPosition()+1) {
                setLoadMoreEnabled(false);
            }
            }catch (Exception e){
                e.printStackTrace();
            }
         
        }
    };


    /**
     * Shows the empty view when the list is empty, and onCreateViewHolder keeps it so. It is not
     * hidden again here when data arrives.
     */
    public void setData(List<T> messages) {
        if (null == messages)
            this.messages = new ArrayList<>();
        else
            this.messages = messages;
        notifyDataSetChanged();
        // Computed after the notify; the flag is read when the empty holder is next created.
        emptyViewShown = this.messages.size() == 0;
        if (emptyView != null && this.messages.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void addHeaderView(View v) {
        // A view already in the list is not added twice, but the adapter is still refreshed.
        if (!headerViews.contains(v)) {
            headerViews.add(v);
        }
        notifyDataSetChanged();
        if (emptyView != null && messages.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // Both notifications run before the flag changes, so getItemCount still reflects the old
        // layout; enabling with 5 items and nothing else gives count 5, so the row is inserted at
        // 5.
        if (!this.loadMoreEnabled && loadMoreEnabled) {
            notifyItemInserted(getItemCount());
        }
        // Disabling with 5 items: count is still 6, so position 5, the loading row, is removed;
        // with no data the row was never counted, so nothing is removed.
        if (this.loadMoreEnabled && !loadMoreEnabled && messages.size() > 0) {
            notifyItemRemoved(getItemCount() - 1);
        }
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    public int getItemCount() {
        int realItemCount = messages.size();
        if (realItemCount > 0){
            // Example: 3 items, 1 header, load more on and a footer give 6. With no data the
            // loading row is never counted.
            return realItemCount + headerViews.size() + (loadMoreEnabled ? 1 : 0) + (footerView == null ? 0 : 1);
        }
        return headerViews.size() + (emptyView == null ? 0 : 1) + (footerView == null ? 0 : 1);
    }

    @Override
    public final int getItemViewType(int position) {
        int realItemCount = messages.size();
        // With no data, positions past the headers are the empty view, then the footer; with
        // neither headers nor footer the single row is the empty view.
        if (realItemCount == 0) {
            if (footerView != null || headerViews.size() > 0) {
                if (position < headerViews.size()) {
                    return TYPE_HEADER;
                } else if (emptyView != null && position == headerViews.size()) {
                    return TYPE_EMPTY;
                } else {
                    return TYPE_FOOTER;
                }
            } else {
                // 无数据 显示空布局，包括 headerView = 0
                return TYPE_EMPTY;
            }
        }

        // 分两种情况讨论：1、显示footerLayout 2、不显示footerLayout
        if (loadMoreEnabled && position + 1 == getItemCount()) {
            // With data, checks run from the end: with 3 items, 1 header, a footer and loading
            // (count 6), 5 is loading, 4 is the footer, 0 a header, and 1 to 3 items.
            return TYPE_LOADING;
        }
        else if (footerView != null && position + 1 +(loadMoreEnabled ? 1 : 0) == getItemCount()) {
            return TYPE_FOOTER;  //当前处于底部，显示footerView
        }
        else if (headerViews.size() > 0 && position < headerViews.size()) {
            return TYPE_HEADER ;  //当前处于头部，显示headerView
        }
        int defaultViewType = getDefItemViewType(position);//getDefItemViewType其实就是getItemViewType(position)
        return defaultViewType;
    }

    /**
     * Subclasses override this for item rows; the position still includes the headers, and
     * returned types must avoid -1 to -4.
     */
    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            // Inflated without a parent, so layout params are set by hand to fill the width.
            loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ymtc_item_chat_loading_, null);
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DefaultViewHolder(loadingView);
        }else if (viewType == TYPE_HEADER){
            //从0一次加上
            View headerView = headerViews.get(headerCursor++ % headerViews.size());
            // Headers are handed out round robin in creation order; with 2 headers the cursor
            // gives 0, 1, 0, and so on.
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DefaultViewHolder(headerView);
        } else if (viewType == TYPE_EMPTY) {
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Visibility follows emptyViewShown from the last setData.
            emptyView.setVisibility(emptyViewShown ? View.VISIBLE : View.INVISIBLE);
            return new DefaultViewHolder(emptyView);
        }else if (viewType == TYPE_FOOTER) {
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DefaultViewHolder(footerView);
        } else {
            // Any other type goes to the subclass, which must return a V because onBindViewHolder
            // casts to it.
            return initViewHolder(parent, viewType);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header, empty, footer and loading rows carry no item data, so they are not bound.
        if (holder instanceof DefaultViewHolder) {
            return;
        }
        // Shifting by the header count gives an index into messages: with 2 headers, position 2 is
        // item 0.
        configViewHolder((V) holder, position-headerViews.size());
    }

    public void removeHeaderView(View v) {
        // Does not notify; the change shows only after the next notify call.
        if (headerViews != null) {
            headerViews.remove(v);
        }
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
        notifyDataSetChanged();
    }

    /**
     * Marks the adapter's own rows so onBindViewHolder can skip them.
     */
    public static class DefaultViewHolder extends RecyclerView.ViewHolder {
        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * 创建ViewHolder
     */
    public abstract V initViewHolder(ViewGroup parent, int viewType);

    /**
     * viewHolder绑定数据
     */
    public abstract void configViewHolder(V helper, int position);

}
