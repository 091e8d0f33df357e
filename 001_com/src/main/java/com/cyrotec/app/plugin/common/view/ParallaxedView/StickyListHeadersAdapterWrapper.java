package com.cyrotec.app.plugin.common.view.ParallaxedView;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrotec.app.mass.view.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a StickyListHeadersAdapter as a plain list: a header row goes before the first item of
 * each group of items sharing a header id. adapterToListPosition and listToAdapterPosition move
 * between the delegate's positions and the list's.
 */
class StickyListHeadersAdapterWrapper extends BaseAdapter {
    private static final int TYPE_HEADER = 0;

    protected final Context context;
    protected final StickyListHeadersAdapter delegate;
    /** For each list row, the delegate position; headers are stored as -(position + 1). */
    private final List<Integer> rows = new ArrayList<>();

    StickyListHeadersAdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
        this.context = context;
        this.delegate = delegate;
        delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildRows();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                buildRows();
                notifyDataSetInvalidated();
            }
        });
        buildRows();
    }

    private void buildRows() {
        rows.clear();
        long lastHeader = Long.MIN_VALUE;
        for (int i = 0; i < delegate.getCount(); i++) {
            long header = delegate.getHeaderId(i);
            if (i == 0 || header != lastHeader) {
                rows.add(-(i + 1));
                lastHeader = header;
            }
            rows.add(i);
        }
    }

    private boolean isHeader(int listPosition) {
        return rows.get(listPosition) < 0;
    }

    int listToAdapterPosition(int listPosition) {
        if (listPosition < 0 || listPosition >= rows.size()) {
            return listPosition;
        }
        int value = rows.get(listPosition);
        return value < 0 ? -value - 1 : value;
    }

    int adapterToListPosition(int adapterPosition) {
        int index = rows.indexOf(adapterPosition);
        return index < 0 ? adapterPosition : index;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return isHeader(position) ? null : delegate.getItem(listToAdapterPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isHeader(position) ? delegate.getHeaderId(listToAdapterPosition(position)) : delegate.getItemId(listToAdapterPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : delegate.getItemViewType(listToAdapterPosition(position)) + 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isHeader(position) && delegate.isEnabled(listToAdapterPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int adapterPosition = listToAdapterPosition(position);
        return isHeader(position) ? delegate.getHeaderView(adapterPosition, convertView, parent)
                : delegate.getView(adapterPosition, convertView, parent);
    }
}
