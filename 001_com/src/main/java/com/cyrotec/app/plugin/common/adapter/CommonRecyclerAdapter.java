/*
 * Binds each row by handing its RecyclerViewHolderUtil to the subclass's getItemView. While that
 * call runs, the adapter remembers which row is being bound, so setItemOnClickListener, when
 * called from inside getItemView, attaches the listener to that row.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;

/**
 * List adapter whose rows all inflate one layout and bind through a RecyclerViewHolderUtil; T is
 * the type of the rows' data.
 */
public abstract class CommonRecyclerAdapter<T> extends BaseRecyclerViewAdapter {
    /**
     * The row inflated most recently, replaced on every initViewHolder call;
     * setItemOnClickListener falls back to it only outside a bind.
     */
    @Nullable
    protected View view;

    /**
     * Non-null only while configViewHolder runs.
     */
    @Nullable
    private View bindingRow;

    public CommonRecyclerAdapter(Context context) {
        // Supplies a LinearLayoutManager to the base adapter, so every subclass lists its rows
        // linearly.
        super(context, new LinearLayoutManager(context));
    }

    protected abstract void getItemView(RecyclerViewHolderUtil holder, int position);

    protected abstract int getLayouId();


    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindingRow = holder.itemView;
        try {
            getItemView((RecyclerViewHolderUtil) holder, position);
        } finally {
            bindingRow = null;
        }
    }

    public void setItemOnClickListener(View.OnClickListener listener) {
        // Set from getItemView, the listener belongs to the row being bound.
        View row = null != bindingRow ? bindingRow : view;
        // A null listener, or no row at all, leaves every row unchanged.
        if (null != listener && null != row) {
            row.setOnClickListener(listener);
        }
    }

    @Override
    public RecyclerViewHolderUtil initViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row is given match-parent width and wrap-content
        // height explicitly below.
        view = LayoutInflater.from(parent.getContext()).inflate(getLayouId(), null);
        if (null != view) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerViewHolderUtil(view);
    }

}
