/*
 * A generic ListView adapter base that holds a list and a context and leaves getView to
 * subclasses. getCount treats a null list as empty, while getItem reads the list directly and
 * expects a valid position. notifyDataSetChanged(List) swaps the list and then refreshes, whereas
 * setList only swaps it. The optional child click listener is only stored here, for subclasses to
 * invoke.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 通用的Adapter,
 */
public abstract class YmtBaseAdapter<T> extends BaseAdapter {
    protected List<T> mList;
    protected Context mContext;
    @Nullable protected OnChildClickListener mOnChildClickListener;

    public YmtBaseAdapter(List<T> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override public T getItem(int position) {
        return mList.get(position);
    }

    /**
     * Every item reports the same id of 0.
     */
    @Override public long getItemId(int position) {
        return 0;
    }

    public List<T> getList() {
        return mList;
    }

    @Nullable public OnChildClickListener getOnChildClickListener() {
        return mOnChildClickListener;
    }

    /**
     * The list is replaced before the refresh so that getCount and getItem read the new list when
     * the views are rebuilt.
     */
    public void notifyDataSetChanged(List<T> newList) {
        setList(newList);
        super.notifyDataSetChanged();
    }

    /**
     * Does not refresh the views; follow it with notifyDataSetChanged, or use
     * notifyDataSetChanged(List) instead.
     */
    public void setList(List<T> list) {
        this.mList = list;
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.mOnChildClickListener = onChildClickListener;
    }

    public interface OnChildClickListener {
        void onClick(View v, int pos);
    }
}
