/*
 * Shows a list of self-rendering items, in the same way as the common adapter but with the parent
 * passed into view creation. Each item's view type is its IViewType value, or else its class hash
 * code. getItemViewType stores one item per type in mTypeMap, and initViewHolder later asks that
 * item to build views of the type. No default layout params are applied, so items must produce
 * suitable ones themselves.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.application.BaseYMTApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供基本的ViewHolder，若需要使用其它自定义的ViewHolder需要自己具体实现
 */

public class YmtMVPRecyclerAdapter extends BaseRecyclerViewAdapter<YmtMVPRecyclerAdapter.MallViewHolder> {
    public interface IViewItem {
        /**
         * 子类负责ViewHolder 生成，子类可根据相关需要创建布局
         *
         * @param parent  布局的 parent view
         */
        View onCreateView(Context context, ViewGroup parent);

        /**
         * 子类负责配置View，通过 View 的提供子类相关的配置
         */
        void onConfigView(View view);
    }

    /**
     * 显示多种 item 时可实现此接口，返回值作为 viewType；未实现时以类的 hashCode 作为 viewType
     */
    public interface IViewType {
        int getViewType();
    }

    /**
     * Maps each view type to the stored item that builds views of that type; it is filled by
     * getItemViewType.
     */
    protected SparseArray<IViewItem> mTypeMap = new SparseArray<>();
    /**
     * Shared with dataItemList from the constructor onward, so it is changed in place and never
     * reassigned.
     */
    protected List<IViewItem> mList = new ArrayList<>();


    public YmtMVPRecyclerAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
        dataItemList = mList;
    }

    /**
     * Null entries are skipped, and a call with no arguments returns without refreshing.
     */
    public void addItem(IViewItem... viewItems) {
        if (viewItems.length == 0) {
            return;
        }

        for (IViewItem item : viewItems) {
            if (item != null) {
                mList.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void addItems(List<? extends IViewItem>... viewItems) {
        if (viewItems.length == 0) {
            return;
        }

        for (List<? extends IViewItem> item : viewItems) {
            if (item != null) {
                mList.addAll(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mList.size() <= position) {
            return super.getItemViewType(position);
        }

        IViewItem viewItem = mList.get(position);
        // An IViewType item replaces the stored entry each time, while a class hash code keeps the
        // first item of that class.
        if (viewItem instanceof IViewType) {
            int viewType = ((IViewType) viewItem).getViewType();
            mTypeMap.put(viewType, viewItem);
            return viewType;
        }
        int classHashCode = viewItem.getClass().hashCode();
        if (mTypeMap.indexOfKey(classHashCode) < 0) {
            mTypeMap.put(classHashCode, viewItem);
        }
        return classHashCode;

    }

    @Override
    public void updateData(List data) {
        // Null input throws in debug builds and is otherwise ignored; other input is copied into
        // the shared list.
        if (data == null) {
            if (BaseYMTApp.getInstance().isDebugMode()) {
                throw new RuntimeException("update data param list not be null");
            }
            return;
        }
        mList.clear();
        mList.addAll(data);
        super.updateData(mList);
    }

    @Override
    public void configViewHolder(MallViewHolder holder, int position) {
        mList.get(position).onConfigView(holder.itemView);
    }

    @Override
    public MallViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Passing parent lets the item inflate against the RecyclerView, which gives its root
        // proper layout params; the view is used exactly as returned.
        View convertView = mTypeMap.get(viewType).onCreateView(parent.getContext(), parent);
        return new MallViewHolder(convertView);
    }

    public static class MallViewHolder extends RecyclerView.ViewHolder {
        public MallViewHolder(View itemView) {
            super(itemView);
        }
    }

}
