package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.plugin.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the plugin's list adapters. Rows run: header views, data rows (dataItemList), then the
 * loading footer while it is enabled; with no data, the empty view (when one is set) stands in for
 * the data rows and neither footer nor data rows are shown. Extra rows use the negative view types
 * below, so subclasses' own types stay clear of them. Subclasses build and bind data rows through
 * initViewHolder and configViewHolder, which get the data index (the adapter position less the
 * headers).
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int VIEW_TYPE_DEFAULT = 0;
    protected static final int VIEW_TYPE_EMPTY = -1;
    protected static final int VIEW_TYPE_FOOTER = -2;
    protected static final int VIEW_TYPE_HEADER = -3;

    public Context context;
    protected LinearLayoutManager layoutManager;
    public List dataItemList = new ArrayList();
    protected List<View> headerViews = new ArrayList<>();
    protected View footerView;
    protected View emptyView;
    protected boolean isFooterEnabled;
    /** A refresh replaces the rows; otherwise new rows at the end are inserted in place. */
    protected boolean isRefresh = true;
    /**
     * All header rows share one view type; header holders take headerViews in creation order,
     * from this index on. Set back to 0 when a new layout manager makes the holders anew.
     */
    private int headerViewIndex;
    /** Data rows last told to the list, so a load-more update can insert just the new ones. */
    private int shownDataCount;

    public BaseRecyclerViewAdapter(Context context, LinearLayoutManager layoutManager) {
        this.context = context;
        this.layoutManager = layoutManager;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void setHeaderViewIndex(int headerViewIndex) {
        this.headerViewIndex = headerViewIndex;
    }

    /**
     * Replaces the data rows; a null list empties the adapter. The list is held by reference.
     */
    public void updateData(List data) {
        dataItemList = data == null ? new ArrayList() : data;
        int shown = shownDataCount;
        shownDataCount = dataItemList.size();
        if (!isRefresh && shown > 0 && dataItemList.size() > shown) {
            notifyItemRangeInserted(headerViews.size() + shown, dataItemList.size() - shown);
        } else {
            notifyDataSetChanged();
        }
        if (emptyView != null && dataItemList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends a page of rows to the data. pageSize is the size the page was asked with; the rows
     * inserted are those received.
     */
    public void addData(List data, int pageSize) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = dataItemList.size();
        dataItemList.addAll(data);
        shownDataCount = dataItemList.size();
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(headerViews.size() + start, data.size());
        }
    }

    /** Empties the data rows; the list handed in earlier is left as it is. */
    public void clearData() {
        dataItemList = new ArrayList();
        shownDataCount = 0;
        notifyDataSetChanged();
    }

    /** Empties the data rows and goes back to refresh mode, as before a first load. */
    public void reset() {
        isRefresh = true;
        clearData();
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
        }
        notifyDataSetChanged();
        if (emptyView != null && dataItemList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    /** Takes the header out without notifying; the caller refreshes the list afterwards. */
    public void removeHeader(View view) {
        headerViews.remove(view);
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
     * Shows or hides the loading footer under the data rows.
     */
    public void setFooterViewEnabled(boolean enabled) {
        if (isFooterEnabled != enabled) {
            isFooterEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    public boolean isFooterViewEnabled() {
        return isFooterEnabled;
    }

    /** Shown in place of the data rows while there are none; hidden until the data is empty. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (dataItemList.size() > 0) {
            return headerViews.size() + dataItemList.size() + (isFooterEnabled ? 1 : 0);
        }
        return headerViews.size() + (emptyView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterEnabled && dataItemList.size() > 0 && position + 1 == getItemCount()) {
            return VIEW_TYPE_FOOTER;
        } else if (position < headerViews.size()) {
            return VIEW_TYPE_HEADER;
        } else if (dataItemList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return getDataViewType(position - headerViews.size());
    }

    /**
     * View type of the data row at index; one type unless a subclass says otherwise.
     */
    protected int getDataViewType(int position) {
        return VIEW_TYPE_DEFAULT;
    }

    protected int getDataViewTypeCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER && !headerViews.isEmpty()) {
            View header = headerViews.get(Math.min(headerViewIndex++, headerViews.size() - 1));
            return new FixedViewHolder(detach(header));
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            if (footerView == null) {
                footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_more_lazy_load, parent, false);
            }
            return new FixedViewHolder(detach(footerView));
        }
        if (viewType == VIEW_TYPE_EMPTY && emptyView != null) {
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
