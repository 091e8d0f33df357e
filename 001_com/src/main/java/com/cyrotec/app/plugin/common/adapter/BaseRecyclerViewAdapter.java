package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the plugin's list adapters. Rows run: header views, data rows (dataItemList), then the
 * footer view while it is enabled; with no data and an empty view set, the empty view stands in
 * for the data rows. Subclasses build and bind data rows through initViewHolder and
 * configViewHolder, which get the data index (the adapter position less the headers).
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Header rows use TYPE_HEADER + index; these types stay clear of the subclasses' own. */
    protected static final int TYPE_HEADER = Integer.MIN_VALUE;
    protected static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;
    protected static final int TYPE_EMPTY = Integer.MIN_VALUE + 1001;

    protected Context context;
    protected LinearLayoutManager layoutManager;
    protected List dataItemList = new ArrayList();
    protected List<View> headerViews = new ArrayList<>();
    protected View footerView;
    protected View emptyView;
    protected boolean footerViewEnabled;

    public BaseRecyclerViewAdapter(Context context, LinearLayoutManager layoutManager) {
        this.context = context;
        this.layoutManager = layoutManager;
    }

    /**
     * Replaces the data rows; a null list empties the adapter.
     */
    public void updateData(List data) {
        dataItemList = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    public List getData() {
        return dataItemList;
    }

    protected Object getItem(int position) {
        return dataItemList.get(position);
    }

    public void addHeaderView(View view) {
        if (view != null && !headerViews.contains(view)) {
            headerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * The footer row shows only while enabled and a footer view is set.
     */
    public void setFooterViewEnabled(boolean enabled) {
        if (footerViewEnabled != enabled) {
            footerViewEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    public boolean isFooterViewEnabled() {
        return footerViewEnabled;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    private boolean showFooter() {
        return footerViewEnabled && footerView != null;
    }

    private boolean showEmpty() {
        return emptyView != null && dataItemList.isEmpty();
    }

    @Override
    public int getItemCount() {
        int data = showEmpty() ? 1 : dataItemList.size();
        return headerViews.size() + data + (showFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        int index = position - headerViews.size();
        if (showEmpty()) {
            return index == 0 ? TYPE_EMPTY : TYPE_FOOTER;
        }
        if (index >= dataItemList.size()) {
            return TYPE_FOOTER;
        }
        return getDataViewType(index);
    }

    /**
     * View type of the data row at index; one type unless a subclass says otherwise.
     */
    protected int getDataViewType(int position) {
        return 0;
    }

    protected int getDataViewTypeCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            return new FixedViewHolder(detach(headerViews.get(viewType - TYPE_HEADER)));
        }
        if (viewType == TYPE_FOOTER && footerView != null) {
            return new FixedViewHolder(detach(footerView));
        }
        if (viewType == TYPE_EMPTY && emptyView != null) {
            return new FixedViewHolder(detach(emptyView));
        }
        return initViewHolder(parent, viewType);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        configViewHolder((VH) holder, position - headerViews.size());
    }

    public abstract VH initViewHolder(ViewGroup parent, int viewType);

    public abstract void configViewHolder(VH holder, int position);

    /** Holder of a header, footer or empty row. */
    public static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
