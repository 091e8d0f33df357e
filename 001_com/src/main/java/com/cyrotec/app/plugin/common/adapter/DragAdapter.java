/*
 * Base for list adapters whose items can be dragged to new positions. Subclasses move their data
 * in onDataModelMove and report through isMaxSize. By default no copy view is supplied and
 * isUseCopyView returns false.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

/**
 * 支持拖拽移动Item的适配器
 */
public abstract class DragAdapter extends BaseAdapter {
    /**
     * 数据源位置交换功能
     *
     * @param fromPosition the source position
     * @param toPosition   the target position
     */
    public abstract void onDataModelMove(int fromPosition, int toPosition);


    /**
     * 拖拽时使用的副本视图，默认不提供
     */
    @Nullable
    public View copyView(int position, @Nullable View convertView, ViewGroup parent, int fromPosition, int toPosition) {
        return null;
    }

    public boolean isUseCopyView(){
        return false;
    }

    public abstract boolean isMaxSize();
}
