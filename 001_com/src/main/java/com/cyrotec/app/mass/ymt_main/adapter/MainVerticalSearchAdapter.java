/*
 * Builds a feed of MainPageStructEntity items by handing view-type resolution, view creation and
 * binding to VerticalSearchViewHelper, passing along the page tag. The holder created for view
 * type 7 is kept so getCurrentChildRecyclerView2 can reach the nested ChildRecyclerView inside a
 * VSSupplyListView. As a StickyHeaders implementation, it marks entries styled "vsSuggestTab" as
 * sticky.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.ymt_main.feedView.VSSupplyListView;
import com.cyrotec.app.mass.ymt_main.manager.VerticalSearchViewHelper;
import com.cyrotec.app.mass.ymt_main.view.ChildRecyclerView;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.adapter.rvLayoutManager.StickyHeaders;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;

public class MainVerticalSearchAdapter extends BaseRecyclerViewAdapter implements StickyHeaders {

    private String pageTag;
    /**
     * Holds the most recently created type-7 holder; each new one replaces it.
     */
    private ListViewHolder listHolder;

    public MainVerticalSearchAdapter(Context context, LinearLayoutManager linearLayoutManager, String pageTag) {
        super(context, linearLayoutManager);
        this.pageTag = pageTag;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns null until a type-7 view has been created.
     */
    public ChildRecyclerView getCurrentChildRecyclerView2() {
        if (listHolder != null) {
            return listHolder.getChildRecyclerView();
        } else {
            return null;
        }
    }

    private class ListViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ChildRecyclerView childRecyclerView;

        public ListViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

        public ChildRecyclerView getChildRecyclerView() {
            // Refreshes the cached child list only when the root is a VSSupplyListView; otherwise
            // the last cached value (initially null) is returned.
            if (rootView instanceof VSSupplyListView) {
                childRecyclerView = ((VSSupplyListView) rootView).getCurrentChildRecyclerView();
            }
            return childRecyclerView;
        }
    }


    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        VerticalSearchViewHelper.bindView((MainPageStructEntity) dataItemList.get(position), viewHolder.itemView, position, pageTag);
    }

    @Override
    protected int getDataViewType(int position) {
        // Positions past the data end report type -2 instead of reading the list.
        if (position > dataItemList.size() - 1) return -2;
        return VerticalSearchViewHelper.resolveViewType((MainPageStructEntity) dataItemList.get(position));
    }

    @Override
    protected int getDataViewTypeCount() {
        return 34;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == 7) {

            View view = VerticalSearchViewHelper.createView(viewType, context);
            holder = new ListViewHolder(view);
            listHolder =  (ListViewHolder) holder;
        } else {

            View view = VerticalSearchViewHelper.createView(viewType, context);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public boolean isStickyHeader(int position) {

        if (dataItemList.size() > position) {
            String style = ((MainPageStructEntity) dataItemList.get(position)).style;
            // A null style counts as empty, so it is never sticky; indices outside the list are
            // not sticky either.
            return (style == null ? "" : style).equals("vsSuggestTab");
        }

        return false;

    }
}
