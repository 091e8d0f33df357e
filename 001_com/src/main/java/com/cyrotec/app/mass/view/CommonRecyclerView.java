/*
 * Pull-to-refresh container holding a vertical RecyclerView that reports two events through
 * onRefreshListener: a completed pull calls onRefreshing, and a scroll that stops at the last
 * adapter position calls onLoadMore. setAdapter links the adapter to the layout manager, starts it
 * with the footer disabled and enables the footer on the first scroll toward the end.
 * setItemOnClickListener and setEmptyView reach the adapter only once setAdapter has supplied one.
 */
package com.cyrotec.app.mass.view;

import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import android.content.Context;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.adapter.CommonRecyclerAdapter;

public class CommonRecyclerView extends SwipeRefreshLayoutWithHeaderView {

    private RecyclerView rv_list;
    private CommonRecyclerAdapter adapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Updated on every scroll and read when scrolling stops.
     */
    int lastVisibleItem;
    onRefreshListener mOnRefreshListener;
    private RecyclerView.OnScrollListener mScrollListener;

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Builds the inner RecyclerView, as the attribute constructor does.
     */
    public CommonRecyclerView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated with a null root, so the layout's own root layout params are not applied;
        // addView gives it default ones.
        rv_list = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.list_view, null);

        this.addView(rv_list);
        this.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onPulling(View headerView) {

            }

            @Override
            public void onCanRefreshing(View headerView) {

            }

            // Only the refreshing state is forwarded; pulling and ready-to-refresh need no action
            // here.
            @Override
            public void onRefreshing(View headerView) {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefreshing();
                }
            }
        });
        this.setEnabled(true);


        // Tells the RecyclerView that item changes do not alter its own size, so it can skip
        // relayouts of itself.
        rv_list.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext());
        rv_list.setLayoutManager(mLayoutManager);
        rv_list.setItemAnimator(new DefaultItemAnimator());
    }

    public void setRefreshListener(onRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setItemOnClickListener(View.OnClickListener listener) {
        if (listener != null && adapter != null) {
            adapter.setItemOnClickListener(listener);
        }
    }

    /**
     * A null adapter is ignored. Each non-null call replaces the previous scroll listener.
     */
    public void setAdapter(final CommonRecyclerAdapter adapter, View emptyView) {
        if (adapter != null) {
            this.adapter = adapter;
            if (mLayoutManager == null) {
                mLayoutManager = new LinearLayoutManager(getContext());
                rv_list.setLayoutManager(mLayoutManager);
            }

            // The adapter gets the same layout manager the scroll listener queries for the last
            // visible position.
            adapter.setLayoutManager(mLayoutManager);
            if (emptyView != null) {
                adapter.setEmptyView(emptyView);
            }

            // Footer starts off and is switched on once the user scrolls toward the end.
            adapter.setFooterViewEnabled(false);
            rv_list.setAdapter(adapter);

            // Removing the old listener keeps one scroll listener in place, so one stop at the end
            // calls onLoadMore once.
            if (mScrollListener != null) {
                rv_list.removeOnScrollListener(mScrollListener);
            }
            mScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                    // Positive dy means the content moved toward the end of the list.
                    if (dy > 0) {
                        adapter.setFooterViewEnabled(true);
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Load more fires when scrolling stops with the last position visible and more
                    // than one item. With 21 items, lastVisibleItem 20 gives 20 + 1 == 21 and
                    // triggers it; a one-item list never does.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 1 && lastVisibleItem + 1 == adapter.getItemCount()) {
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onLoadMore();
                        }
                    }
                }
            };
            rv_list.addOnScrollListener(mScrollListener);
        }
    }

    public void setEmptyView(View emptyView) {
        if (adapter != null && emptyView != null) {
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * Callbacks for pull-to-refresh and end-of-list loading; a listener is optional, as each call
     * site checks for null.
     */
    public interface onRefreshListener {
        void onRefreshing();

        void onLoadMore();
    }
}
