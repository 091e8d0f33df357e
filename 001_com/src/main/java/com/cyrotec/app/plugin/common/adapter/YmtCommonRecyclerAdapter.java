/*
 * Shows a list of self-rendering items: each item creates its own view and then configures it when
 * bound. An item's view type comes from IViewType if it implements that, otherwise from its class
 * hash code. getItemViewType records one item per type in mTypeMap, and initViewHolder asks that
 * recorded item to build the view. This works because RecyclerView asks for a position's type
 * before creating a holder for it. Views returned without layout params get defaults that match
 * the list's orientation.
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
 * 用于实现简单显示多种item的展示，如果需要对item滚动时做操作的，不适用此基类，请自己具体实现RecyclerView.Adapter
 */
public class YmtCommonRecyclerAdapter extends BaseRecyclerViewAdapter<YmtCommonRecyclerAdapter.MallViewHolder> {
    public interface IViewItem {
        /**
         * 子类负责ViewHolder 生成，子类可根据相关需要创建布局
         */
        View onCreateView(Context context);

        /**
         * 子类负责配置View，通过 View 的提供子类相关的配置
         */
        void onConfigView(View view);
    }

    /**
     * 显示多种 item 时可实现此接口，返回值作为 viewType；未实现时以类的 hashCode 作为 viewType
     */
    public interface IViewType {
        public int getViewType();
    }

    /**
     * Maps each view type to a stored item whose onCreateView builds every new view of that type.
     */
    protected SparseArray<IViewItem> mTypeMap = new SparseArray<>();
    /**
     * The constructor makes this the same object as dataItemList, so the base class and these
     * methods share one list; it is changed in place, never reassigned.
     */
    protected List<IViewItem> mList = new ArrayList<>();


    public YmtCommonRecyclerAdapter(Context context, LinearLayoutManager layoutManager) {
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
        // A position past the end of the list falls back to the base class view type.
        if (mList.size() <= position) {
            return super.getItemViewType(position);
        }

        IViewItem viewItem = mList.get(position);
        // An IViewType item overwrites the map entry each time its type is asked for. New views of
        // that type are then built by the latest such item, so items sharing a type value must
        // build compatible views.
        if (viewItem instanceof IViewType) {
            int viewType = ((IViewType) viewItem).getViewType();
            mTypeMap.put(viewType, viewItem);
            return viewType;
        }
        // Without IViewType the class hash code is the type and only the first item of each class
        // is stored, so every view for that class is built by that first item.
        int classHashCode = viewItem.getClass().hashCode();
        if (mTypeMap.indexOfKey(classHashCode) < 0) {
            mTypeMap.put(classHashCode, viewItem);
        }
        return classHashCode;

    }

    @Override
    public void updateData(List data) {
        // Null input throws in debug builds and is otherwise ignored, leaving the current items
        // shown.
        if (data == null) {
            if (BaseYMTApp.getInstance().isDebugMode()) {
                throw new RuntimeException("update data param list not be null");
            }
            return;
        }
        // Copies into mList instead of keeping the passed list, so the shared list with
        // dataItemList stays intact.
        mList.clear();
        mList.addAll(data);
        super.updateData(mList);
    }

    @Override
    public void configViewHolder(YmtCommonRecyclerAdapter.MallViewHolder holder, int position) {
        mList.get(position).onConfigView(holder.itemView);
    }

    @Override
    public YmtCommonRecyclerAdapter.MallViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Relies on getItemViewType having stored an item for this type beforehand.
        View convertView = mTypeMap.get(viewType).onCreateView(parent.getContext());
        // Only views without layout params get defaults, so an item that sets its own keeps them.
        if (convertView.getLayoutParams() == null) {
            applyItemLayoutParams((RecyclerView) parent, convertView);
        }
        return new MallViewHolder(convertView);
    }

    /**
     * A vertical LinearLayoutManager gets match-parent width and wrap-content height, and a
     * horizontal one the reverse. Any other layout manager leaves the view without params.
     */
    private void applyItemLayoutParams(RecyclerView parent, View view) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager liner = (LinearLayoutManager) layoutManager;
        if (liner.getOrientation() == LinearLayoutManager.VERTICAL) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public static class MallViewHolder extends RecyclerView.ViewHolder {
        public MallViewHolder(View itemView) {
            super(itemView);
        }
    }

}
