/*
 * Generic RecyclerView adapter where subclasses pass a layout id and implement the three-argument
 * onBindViewHolder. onCreateViewHolder inflates that layout into a RecyclerViewHolderUtil. The
 * framework bind casts to that type and looks up the item by position. A null list counts as
 * empty, and setList replaces the list and redraws.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;

import java.util.List;

/**
 * 简单通用的RecyclerView adapter
 */
@NBSInstrumented
public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter {

    @LayoutRes
    private final int layoutId;
    private List<T> items;

    /**
     * @param layoutId list item的layoutId
     */
    public SimpleRecyclerAdapter( @LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        // The cast holds because onCreateViewHolder only creates RecyclerViewHolderUtil instances.
        onBindViewHolder((RecyclerViewHolderUtil) holder, position);
    }

    public void setList(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 绑定list数据
     * @param holder ViewHolder
     * @param position list position
     */
    public void onBindViewHolder(@NonNull RecyclerViewHolderUtil holder, int position) {
        // Throws if items is null and the method is called directly; getItemCount keeps the
        // framework from binding an empty or null list.
        onBindViewHolder(holder, items.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerViewHolderUtil onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolderUtil(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /**
     * Unlike setList, this sets the list without calling notifyDataSetChanged.
     */
    public SimpleRecyclerAdapter(List<T> items, @LayoutRes int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    /**
     * 绑定list数据
     * @param holder ViewHolder
     * @param item 一个list item数据
     * @param position list position
     */
    public abstract void onBindViewHolder(@NonNull RecyclerViewHolderUtil holder, T item, int position);

}
