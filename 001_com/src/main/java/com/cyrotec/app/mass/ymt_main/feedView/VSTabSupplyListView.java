/*
 * Shows one tab's supply items as a scrolling list that asks a MainVSPresenter for more pages when
 * the end is reached. The constructor builds the layout manager, the adapter and the presenter,
 * then requests a first page for the channel and the tab string taken from pageStruct. Results
 * come back through supplyDataGeted. A refresh replaces the held list and hands all of it to the
 * adapter, and a load-more appends to the adapter and sets the footer state. supplyDataGetError
 * only marks the footer as failed.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.ymt_main.adapter.VSTabListAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.presenter.MainVSPresenter;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.view.LoadMoreRecyclerView;

import java.util.ArrayList;

public class VSTabSupplyListView extends VSListView implements LoadMoreRecyclerView.OnLoadMoreListener,MainVSPresenter.ISupplyView {
    private ArrayList<SupplyItemInSupplyListEntity> supplyItems = new ArrayList<>();
    @Nullable
    private VSTabListAdapter adapter2;
    private LinearLayoutManager layoutManager;
    private MainPageStructEntity pageStruct;
    private String channel;
    @Nullable
    private MainVSPresenter presenter;

    /**
     * initData must run before makeData, because makeData does nothing while presenter is still
     * null, and presenter is only created in initData.
     */
    public VSTabSupplyListView(Context context, MainPageStructEntity pageStruct, String channel) {
        super(context);
        this.pageStruct = pageStruct;
        this.channel = channel;
        initData();
        makeData();
    }

    @Override
    public void initData() {
        setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        presenter = new MainVSPresenter(this);
        if (layoutManager != null) {
            // On the first call adapter2 is null, so a new adapter is built with the mode argument
            // 1. A later call keeps the existing adapter and only gives it the new layout manager.
            if (adapter2 != null) {
                adapter2.setLayoutManager(layoutManager);
            } else {
                if (layoutManager != null) {
                    adapter2 = new VSTabListAdapter(getContext(), layoutManager, 1);
                }
            }

            setLayoutManager(layoutManager);
            setLoadMoreEnabled(true);
            setItemAnimator(new DefaultItemAnimator());
            if (adapter2 != null) {
                setAdapter(adapter2);

                // Registers this view as the load-more listener, so onLoadMore fires when the list
                // reaches its end; this only happens when an adapter was set.
                initLoadMore(this);
            }
        }
    }

    public void makeData() {
        // The tab argument falls back to "" when pageStruct or its displayDesc is null; the flags
        // (true, false) match the isRefresh branch of supplyDataGeted.
        if (presenter != null)
            presenter.fetchSupplyData(true, false, channel,pageStruct == null || pageStruct.displayDesc == null ? "" :pageStruct.displayDesc.tab);
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            // Same request as makeData, but with the flags (false, true), so the reply takes the
            // loadMore branch and is appended instead of replacing the list.
            presenter.fetchSupplyData(false, true, channel,pageStruct == null || pageStruct.displayDesc == null ? "" :pageStruct.displayDesc.tab);
        }
    }

    @Override
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx) {

    }

    @Override
    public void supplyDataGetError() {
        // A failed request only switches the footer to its failed state; items already shown stay.
        loadMoreFailed();
    }

    @Override
    public void supplyDataGeted(boolean isRefresh, boolean loadMore, MainPageApi.MainVSSupplyResponse supplyResponse) {
        //根据列表中对象数量判断是否需要修改上拉加载view显示
        if (isRefresh) {
            // Refresh path: the held list is emptied and refilled from the response, then passed
            // whole to the adapter. A null result leaves it empty.
            if (supplyItems != null && !supplyItems.isEmpty()) {
                supplyItems.clear();
            }
            if (supplyResponse.getResult() != null) {
                supplyItems.addAll(supplyResponse.getResult());
            }
            if (adapter2 != null) {
                adapter2.updateData(supplyItems);
            }
        } else if (loadMore) {
            if (supplyItems == null) {
                supplyItems = new ArrayList<>();
            }
            // A non-empty page ends the loading state normally. An empty or null page calls
            // loadMoreEnd, which stops further paging.
            if (supplyResponse.getResult() != null && !supplyResponse.getResult().isEmpty()) {
                loadMoreComplete();
            } else {
                loadMoreEnd();
            }
            // Appended pages go only to the adapter, so supplyItems keeps just the last refreshed
            // page.
            if (supplyResponse.getResult() != null) {
                if (adapter2 != null && presenter != null) {
                    adapter2.addData(supplyResponse.getResult(), presenter.getPageSize());
                }
            }
        }
    }
}
