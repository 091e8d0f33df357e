/*
 * Shows one category's supply list as a paged grid and keeps a per-category cache, so switching
 * categories can restore a list without reloading it. onCreateView inflates the layout once;
 * initView creates the presenter and wires pull-to-refresh, and makeData asks the presenter for
 * the first page. The presenter reports back through onSupplyListLoaded or supplyDataGetError. On
 * a refresh, search-guide nodes are placed ahead of the result items and setupGridLayout rebuilds
 * the grid. Each load copies the list, page offset, column count and node count into viewDataMap
 * under the current categoryId, and switchCategory reads them back.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.MainSupplyAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.presenter.MainSupplyListPresenter;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.view.LoadMoreRecyclerView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "首页-买家首页供应列表", pageSubtitle = "")
public class MainSupplyFragment extends YmtPluginFragment implements LoadMoreRecyclerView.OnLoadMoreListener, MainSupplyListPresenter.IView {
    public static final String categoryIdKey = "category_id";
    private static final String keywordKey = "keyword";
    private View rootView;
    private int categoryId;
    private String keyword;
    private LoadMoreRecyclerView recyclerView;
    private SwipeRefreshLayoutWithHeaderView swipeRefreshLayout;
    @Nullable
    private GridLayoutManager layoutManager;
    @Nullable
    private MainSupplyAdapter adapter;
    @Nullable
    private MainSupplyListPresenter presenter;
    private ArrayList<Object> items;
    /**
     * Per-category snapshot keyed by categoryId. Refreshes, load-mores and switchCategory write to
     * it, and switchCategory reads it to restore a category without a network call.
     */
    private Map<Integer, ViewData> viewDataMap = new HashMap<>();

    public MainSupplyFragment() {
        this.items = new ArrayList<>();
    }

    /**
     * Builds a grid with column * 2 spans, so guide nodes (2 spans each) fit column per row and
     * other items (column spans each) fit two per row. It reuses one adapter across calls and only
     * swaps in the new layout manager.
     */
    private void setupGridLayout(int column, int nodeCount) {
        if (getContext() != null)
            layoutManager = new GridLayoutManager(getContext(), column * 2);
        if (layoutManager != null) {
            if (adapter == null) {
                if (getActivity() != null && layoutManager != null)
                    adapter = new MainSupplyAdapter(getActivity(), layoutManager);
            } else {
                adapter.setLayoutManager(layoutManager);
            }

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setLoadMoreEnabled(true);
        }
        // The adapter and the load-more listener are attached only the first time, while the list
        // has no adapter yet.
        if (recyclerView != null && recyclerView.getAdapter() == null) {
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
                recyclerView.initLoadMore(this);
            }
        }

        if (adapter != null) {
            adapter.setSpanAndOffset(column, nodeCount);
        }

        //搜索引导节点及补齐其末行的位置每个占 2 格，其余条目占 column 格
        if (layoutManager != null)
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with column 5 and nodeCount 7 the grid has 10 spans. Positions 0 to
                    // 6 take 2 spans each. Because 7 % 5 = 2, positions up to 7 + 5 - 2 = 10
                    // (exclusive) also take 2, filling the second row. From position 10 on, each
                    // item takes 5 spans.
                    if (position < nodeCount) {
                        return 2;
                    } else if (nodeCount % column != 0 && position < (nodeCount + column - nodeCount % column)) {
                        return 2;
                    } else {
                        return column;
                    }
                }
            });

        if (getContext() != null && adapter != null) {
            // A fresh empty view is set on each rebuild before the current items are handed to the
            // adapter.
            adapter.setEmptyView(new TextView(getContext()));
            adapter.updateData(items);
        }

    }

    public static MainSupplyFragment newInstance(int categoryId, String keyword) {
        MainSupplyFragment fragment = new MainSupplyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(categoryIdKey, categoryId);
        bundle.putString(keywordKey, keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Jumps straight to position 0, and does nothing before initView has found the list.
     */
    public void scrollToTop(int pahseDistance) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 供应列表加载结果回调
     */
    @Override
    public void onSupplyListLoaded(boolean isRefresh, boolean isLoadMore, MainPageApi.MainSupplyResponse response) {
        // A refresh rebuilds the list from scratch: guide nodes first, then result items.
        if (isRefresh) {
            if (items != null && !items.isEmpty()) {
                items.clear();
            } else if (viewDataMap.get(categoryId) != null && viewDataMap.get(categoryId).items == null) {
                items = new ArrayList<>();
            }

            //第一个节点是搜索引导
            ArrayList<SupplyItemInSupplyListEntity> searchGuide = response.search_guide;
            // Without a display description the grid falls back to 5 columns.
            int displayCount = 5;
            int nodeCount = 0;
            // Only the first search_guide entry is read; its nodes become the leading grid cells.
            if (searchGuide != null && searchGuide.size() > 0 && response.search_guide.get(0) != null) {
                // If an exception is caught here, it is logged and the load goes on with whatever
                // nodes were already added.
                try {
                    SupplyItemInSupplyListEntity item = response.search_guide.get(0);
                    if (item.displayDesc != null)
                        displayCount = item.displayDesc.count;
                    //添加搜索引导节点
                    if (item.nodes != null) {
                        nodeCount = item.nodes.size();
                        items.addAll(item.nodes);
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/MainSupplyFragment");
                    e.printStackTrace();
                }
            }

            //添加原数据节点
            if (response.result != null) {
                items.addAll(response.result);
            }

            // A column count of zero or less would make the grid span count zero and break the
            // modulo in getSpanSize, so 5 is used instead.
            if (displayCount <= 0) {
                displayCount = 5;
            }
            if (viewDataMap.get(categoryId) == null) {
                ViewData viewData = new ViewData();
                viewDataMap.put(categoryId, viewData);
            }
            if (viewDataMap != null && viewDataMap.get(categoryId) != null) {
                viewDataMap.get(categoryId).spanCount = displayCount;
                if (presenter != null)
                    viewDataMap.get(categoryId).page = presenter.getPageOffset();
                viewDataMap.get(categoryId).nodeCount = nodeCount;
                // The cache gets a copy of the list contents rather than the live list, so later
                // changes to items do not alter it.
                viewDataMap.get(categoryId).items.clear();
                viewDataMap.get(categoryId).items.addAll(items);
            }

            setupGridLayout(displayCount, nodeCount);
        } else if (isLoadMore) {
            if (items == null) {
                items = new ArrayList<>();
            }
            if (response.result != null) {
                items.addAll(response.result);
            }
            // An empty or missing page marks the end of the list; otherwise the list is ready for
            // the next load-more.
            if (response.result == null || response.result.isEmpty()) {
                recyclerView.loadMoreEnd();
            } else {
                recyclerView.loadMoreComplete();
            }

            if (viewDataMap != null) {
                if (viewDataMap.get(categoryId) == null) {
                    ViewData viewData = new ViewData();
                    viewDataMap.put(categoryId, viewData);
                }
                if (viewDataMap.get(categoryId) != null) {
                    if (presenter != null)
                        viewDataMap.get(categoryId).page = presenter.getPageOffset();
                    viewDataMap.get(categoryId).items.clear();
                    viewDataMap.get(categoryId).items.addAll(items);
                }
            }

            if (adapter != null)
                adapter.updateData(items);
        }
        // The pull-to-refresh indicator is stopped for refresh and load-more alike.
        swipeRefreshLayout.setRefreshing(false);
    }

    public void initView(final View rootView) {
        // The presenter must exist before makeData or any pull runs, because those calls are
        // skipped while it is null.
        presenter = new MainSupplyListPresenter(this);
        swipeRefreshLayout = (SwipeRefreshLayoutWithHeaderView) rootView.findViewById(R.id.pull_extend);
        // A completed pull asks for page one again as a refresh, for the current category and
        // keyword.
        swipeRefreshLayout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onRefreshing(View view) {
                if (presenter != null)
                    presenter.loadSupplyList(true, false, categoryId, keyword);
            }

            @Override
            public void onPulling(View view) {
            }

            @Override
            public void onCanRefreshing(View view) {
            }
        });
        swipeRefreshLayout.setEnabled(true);
        recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.recucler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Makes sure the current category has a cache entry, then requests the first page as a
     * refresh.
     */
    public void makeData() {
        if (viewDataMap.get(categoryId) == null) {
            ViewData viewData = new ViewData();
            viewDataMap.put(categoryId, viewData);
        }
        if (presenter != null)
            presenter.loadSupplyList(true, false, categoryId, keyword);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, categoryId stays 0 and keyword stays null.
            categoryId = getArguments().getInt(categoryIdKey);
            keyword = getArguments().getString(keywordKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The inflated view is kept across view recreations, so data loads only on the first
        // inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_supply_list, container, false);
            initView(rootView);
            makeData();
        } else {
            // A reused view is detached from its old parent first, because a view can have only
            // one parent.
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onLoadMore() {
        // Requests the next page as a load-more; the presenter holds the page offset.
        if (presenter != null)
            presenter.loadSupplyList(false, true, categoryId, keyword);

    }

    @Override
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dy) {

    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void supplyDataGetError() {
        // A failed load resets both the load-more footer and the refresh indicator.
        recyclerView.loadMoreFailed();
        swipeRefreshLayout.setRefreshing(false);
    }

    public boolean isAtTop() {
        // With no layout manager or no items, the list counts as at the top. Otherwise item 0 must
        // be fully visible or have its top edge at 0.
        if (layoutManager != null && layoutManager.getItemCount() > 0) {
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                return true;
            } else if (layoutManager.findViewByPosition(0) != null && layoutManager.findViewByPosition(0).getTop() == 0) {
                return true;
            }
            return false;
        }
        return true;
    }

    public void switchCategory(int newCategoryId) {
        // Switching to the category already shown does nothing, so its scroll position is not
        // overwritten.
        if (categoryId == newCategoryId) return;
        if (viewDataMap != null && viewDataMap.get(categoryId) != null) {
            // The outgoing category's scroll offset is saved first, while the list still shows its
            // items.
            viewDataMap.get(categoryId).scrollOffset = recyclerView.computeVerticalScrollOffset();
        }
        categoryId = newCategoryId;

        // A cached category is restored from memory: its items, the presenter's page and type, its
        // grid, and then its scroll position.
        if (viewDataMap != null && viewDataMap.get(categoryId) != null) {
            items.clear();
            items.addAll(viewDataMap.get(categoryId).items);
            if (presenter != null) {
                presenter.setPageOffset(viewDataMap.get(categoryId).page);
                presenter.setType(categoryId);
            }
            setupGridLayout(viewDataMap.get(categoryId).spanCount <= 0 ? 5 : viewDataMap.get(categoryId).spanCount, viewDataMap.get(categoryId).nodeCount);
            // Scrolls by the difference between the saved offset and the current offset, returning
            // to where the user left off.
            recyclerView.scrollBy(0, (viewDataMap.get(categoryId).scrollOffset - recyclerView.computeVerticalScrollOffset()));
        } else {
            // A category with no cache entry is loaded fresh; makeData creates its entry.
            makeData();
        }
    }

    /**
     * State remembered for one category: the item copy, the scroll offset, the grid column count,
     * the guide node count and the page offset.
     */
    public class ViewData {
        ArrayList<Object> items = new ArrayList<>();
        public int scrollOffset = 0;
        public int spanCount = 0;
        public int nodeCount = 0;
        public int page = 0;
    }
}
