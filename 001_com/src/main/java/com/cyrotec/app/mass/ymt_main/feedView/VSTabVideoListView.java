/*
 * Shows the video items as a scrolling list fed by a MainVSPresenter, with refresh and load-more
 * handling like the supply list. The constructor calls makeData before initData, so the presenter
 * exists and the first request starts before the adapter is built. Replies arrive in
 * videoDataGeted, which either replaces the held list and the adapter data or appends a page and
 * sets the footer state. Errors only mark load-more as failed.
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

public class VSTabVideoListView extends VSListView implements LoadMoreRecyclerView.OnLoadMoreListener, MainVSPresenter.IVideoView {

    private ArrayList<SupplyItemInSupplyListEntity> videoItems = new ArrayList<>();
    @Nullable
    private VSTabListAdapter adapter3;
    private LinearLayoutManager layoutManager;
    private MainPageStructEntity pageStruct;
    @Nullable
    private MainVSPresenter presenter;

    public VSTabVideoListView(Context context, MainPageStructEntity pageStruct) {
        super(context);
        this.pageStruct = pageStruct;
        // The presenter and the first request are created here, ahead of the adapter, and
        // videoDataGeted checks adapter3 for null before each use.
        makeData();
        initData();
    }

    @Override
    public void initData() {
        setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        if (adapter3 == null) {
            // This is the same adapter class as the supply list, but built with mode argument 0
            // instead of 1. An adapter that already exists only receives the new layout manager.
            adapter3 = new VSTabListAdapter(getContext(), layoutManager, 0);
        } else {
            adapter3.setLayoutManager(layoutManager);
        }

        setLayoutManager(layoutManager);
        setLoadMoreEnabled(true);
        setItemAnimator(new DefaultItemAnimator());
        if (adapter3 != null) {
            setAdapter(adapter3);

            // Registers this view as the load-more listener, so reaching the list end calls
            // onLoadMore.
            initLoadMore(this);
        }
    }

    public void makeData() {
        presenter = new MainVSPresenter(this);
        presenter.fetchVideoData(true, false);
        // Load-more is enabled here and again in initData.
        setLoadMoreEnabled(true);
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            // The flags (false, true) route the reply into the loadMore branch of videoDataGeted.
            presenter.fetchVideoData(false, true);
        }
    }

    @Override
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx) {

    }

    @Override
    public void videoDataGetError() {
        loadMoreFailed();
    }

    @Override
    public void videoDataGeted(boolean isRefresh, boolean loadMore, MainPageApi.MainVSVideoResponse videoResponse) {
        if (isRefresh) {
            // Refresh path: the held list is cleared, refilled from the response (left empty when
            // the result is null) and passed whole to the adapter.
            if (videoItems != null && !videoItems.isEmpty()) {
                videoItems.clear();
            }
            if (videoResponse.getResult() != null) {
                videoItems.addAll(videoResponse.getResult());
            }
            if (adapter3 != null) {
                adapter3.updateData(videoItems);
            }
        } else if (loadMore) {
            if (videoItems == null) {
                videoItems = new ArrayList<>();
            }
            // A non-empty page completes loading normally. An empty or null page calls loadMoreEnd
            // to stop further paging.
            if (videoResponse.getResult() != null && !videoResponse.getResult().isEmpty()) {
                loadMoreComplete();
            } else {
                loadMoreEnd();
            }
            // Appended pages go only to the adapter, so videoItems keeps just the last refreshed
            // page.
            if (videoResponse.getResult() != null) {
                if (adapter3 != null && presenter != null) {
                    adapter3.addData(videoResponse.getResult(), presenter.getPageSize());
                }
            }
        }
    }
}
