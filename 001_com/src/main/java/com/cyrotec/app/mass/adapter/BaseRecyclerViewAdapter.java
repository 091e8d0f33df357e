package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a plain list of items, with optional header views, an empty view
 * shown while the list is empty, and a loading footer. Subclasses build and fill their item holders
 * through initViewHolder and configViewHolder, whose position indexes dataItemList.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER_BASE = 100000;
    private static final int TYPE_EMPTY = 200000;
    private static final int TYPE_FOOTER = 200001;

    protected Context context;
    protected LinearLayoutManager linearLayoutManager;
    protected List dataItemList = new ArrayList();
    private final ArrayList<View> headerViews = new ArrayList<>();
    private final ArrayList<Integer> headerViewTypes = new ArrayList<>();
    private int nextFixedViewType = TYPE_FOOTER + 1;
    private int emptyViewType = TYPE_EMPTY;
    private View emptyView;
    private View footerView;
    private boolean footerViewEnabled;

    public BaseRecyclerViewAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        this.context = context;
        this.linearLayoutManager = linearLayoutManager;
    }

    public abstract RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType);

    public abstract void configViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Number of item view types; subclasses with several kinds of rows override both methods.
     */
    public int getDataViewTypeCount() {
        return 1;
    }

    public int getDataViewType(int position) {
        return 0;
    }

    /**
     * Replaces the items; null empties the list.
     */
    public void updateData(List dataList) {
        dataItemList = dataList == null ? new ArrayList() : dataList;
        notifyDataSetChanged();
    }

    public List getDataItemList() {
        return dataItemList;
    }

    public void addHeaderView(View header) {
        if (header != null && !headerViews.contains(header)) {
            headerViews.add(header);
            headerViewTypes.add(nextFixedViewType++);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View header) {
        int index = headerViews.indexOf(header);
        if (index >= 0) {
            headerViews.remove(index);
            headerViewTypes.remove(index);
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * Shown in place of the items while the list is empty.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        emptyViewType = nextFixedViewType++;
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the loading footer under the items.
     */
    public void setFooterViewEnabled(boolean enabled) {
        if (footerViewEnabled != enabled) {
            footerViewEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    private boolean showsEmpty() {
        return emptyView != null && dataItemList.isEmpty();
    }

    private boolean showsFooter() {
        return footerViewEnabled && !dataItemList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + (showsEmpty() ? 1 : dataItemList.size()) + (showsFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return headerViewTypes.get(position);
        }
        int index = position - headerViews.size();
        if (showsEmpty()) {
            return emptyViewType;
        }
        if (index >= dataItemList.size()) {
            return TYPE_FOOTER;
        }
        return getDataViewType(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int headerIndex = headerViewTypes.indexOf(viewType);
        if (headerIndex >= 0) {
            return new FixedViewHolder(detach(headerViews.get(headerIndex)));
        }
        if (viewType == emptyViewType) {
            return new FixedViewHolder(detach(emptyView));
        }
        if (viewType == TYPE_FOOTER) {
            if (footerView == null) {
                android.widget.ProgressBar progressBar = new android.widget.ProgressBar(parent.getContext());
                progressBar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerView = progressBar;
            }
            return new FixedViewHolder(detach(footerView));
        }
        return initViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        configViewHolder(holder, position - headerViews.size());
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    /**
     * Called by hosts when they are destroyed. The empty view and footer are worked out in
     * getItemCount, so this adapter registers no data observer of its own and has none to drop.
     */
    public void unregisterDataObserver() {
    }
}
