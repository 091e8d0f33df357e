/*
 * A RecyclerView that asks a listener for more data once the user scrolls to its last item.
 * initLoadMore stores the listener, picks up the current adapter if it is a
 * BaseRecyclerViewAdapter, and adds a scroll listener. That listener forwards scroll events, sums
 * dy into totalDy and, after each scroll, posts a check of the last visible position. A triggered
 * load sets loadState to loading, which blocks further triggers until the caller reports
 * loadMoreComplete, loadMoreFailed or loadMoreEnd. The last of these also turns loading off
 * through loadMoreEnabled.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;

public class LoadMoreRecyclerView extends RecyclerView {

    @Nullable
    private BaseRecyclerViewAdapter adapter;
    private final int STATE_IDLE = 0;//空闲状态

    /**
     * STATE_LOADING_MORE has the same value, 1, so either constant would match the state that
     * canLoadMore checks.
     */
    private final static int STATE_LOADING = 1;//加载中

    private final int STATE_LOADING_MORE = 1; //加载中

    private final int STATE_FAILED = 2; //加载失败

    private final int STATE_END = 3; //加载结束

    /**
     * Starts at 0, the idle value. Only STATE_LOADING blocks a new trigger, so STATE_FAILED and
     * STATE_END both let the next scroll to the bottom retry.
     */
    private int loadState;

    private boolean loadMoreEnabled = true;

    private int totalDy = 0;//累计的纵向滚动距离，可正可负

    @Nullable
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnLoadMoreListener {

        void onLoadMore();

        /**
         * @param newState SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
         */
        void onScrolled(RecyclerView rv, int newState);

        /**
         * @param dx     positive for scrolling right and negative for scrolling left
         * @param dy     positive for scrolling down and negative for scrolling up
         */
        void onScroll(RecyclerView rv, int dx, int dy);
    }


    private boolean canLoadMore() {
        return loadState != STATE_LOADING && loadMoreEnabled;
    }

    private void triggerLoadMore(RecyclerView recyclerView) {
        // Set before the listener is called so that scroll events arriving while the load runs see
        // canLoadMore as false.
        loadState = STATE_LOADING;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Sum of every dy since creation or the last initTotalDy; scrolling down 300 then up 120 gives
     * 180.
     */
    public int getTotalDy() {
        return totalDy;
    }

    public void initLoadMore(@NonNull final OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // The adapter is read only here, so it must be set before this call for the footer to be
        // hidden later; an adapter set afterwards is not picked up.
        if (getAdapter() instanceof BaseRecyclerViewAdapter) {
            adapter = (BaseRecyclerViewAdapter) getAdapter();
        }
        // Each call adds one more scroll listener, and listeners added by earlier calls stay
        // registered.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                listener.onScrolled(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                listener.onScroll(recyclerView, dx, dy);

                // Posting runs the bottom check later on the view's message queue rather than
                // inside the scroll callback.
                recyclerView.post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        //滚动到最后一项时触发加载更多
                        if (canLoadMore() && dy >= 0 && getLayoutManager() != null) {
                            // The dy >= 0 test skips upward scrolls, while a dy of 0 still gets
                            // checked.
                            int visibleItemCount = getLayoutManager().getItemCount();
                            // visibleItemCount holds the total item count. With 20 items the
                            // trigger fires once position 19 is visible, since 19 + 1 >= 20. The
                            // cast requires a LinearLayoutManager or a subclass of it.
                            if (((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() + 1 >= visibleItemCount) {
                                triggerLoadMore(recyclerView);
                            }
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
        });
    }

    public void initTotalDy() {
        totalDy = 0;
    }

    public void loadMoreComplete() {
        // loadMoreEnabled is left as it is, so the next scroll to the bottom can trigger another
        // load.
        loadState = STATE_END;
        if (adapter != null) {
            adapter.setFooterViewEnabled(false);
        }
    }

    public void loadMoreEnd() {
        loadMoreEnabled = false;
        loadState = STATE_END;
        if (adapter != null) {
            adapter.setFooterViewEnabled(false);
        }
    }

    public void loadMoreFailed() {
        loadState = STATE_FAILED;
        if (adapter != null) {
            adapter.setFooterViewEnabled(false);
        }
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }
}
