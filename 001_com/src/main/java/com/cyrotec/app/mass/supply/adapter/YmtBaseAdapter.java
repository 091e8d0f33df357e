/*
 * Base class for list adapters that holds a replaceable data list, a context and an optional
 * listener for clicks on views inside a row; subclasses must supply getView and can report such
 * clicks through getChildClickListener with the row position.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import java.util.List;

public abstract class YmtBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> dataList;
    @Nullable
    protected OnChildClickListener childClickListener;

    public YmtBaseAdapter(List<T> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Nullable
    public OnChildClickListener getChildClickListener() {
        return childClickListener;
    }

    /**
     * Only swaps the reference; the caller still has to call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public void setChildClickListener(OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int i) {
        // Unlike getCount, this requires a non-null list and an index below its size.
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public interface OnChildClickListener {
        void onClick(View v, int position);
    }

}
