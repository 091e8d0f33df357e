/*
 * Shows one tab of a two-column staggered recommendation list, asking MainSupplyRecommendPresenter
 * for pages and getting the results back through the IView callbacks supplyDataGeted and
 * supplyDataGetError. The first load starts from setUserVisibleHint when dataList is empty, or
 * from refreshData. While scrolling down, reaching the last item asks for the next page, guarded
 * by the loadingMore and noMoreData flags that the callbacks reset. The inflated root view is
 * cached, so a recreated view reuses the same RecyclerView and adapter and only gets a fresh
 * layout manager. A refresh rebuilds dataList and at most one banner header from the response's
 * search_guide entries, while a load-more appends and tells the adapter which range was added.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.WaterFullAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.presenter.MainSupplyRecommendPresenter;
import com.cyrotec.app.mass.ymt_main.view.RecommendRecyclerView;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTStaggeredGridLayoutManager;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's IView so the presenter can hand each loaded page or failure back to
 * this fragment.
 */
@NBSInstrumented
@PageInfo(owner = "李明", pageName = "首页-买家首页推荐子列表", business = "jishi", pageSubtitle = "")
public class MainRecommendFragment extends YmtPluginFragment implements MainSupplyRecommendPresenter.IView {

    /**
     * Created in initView and stays null until the first view is inflated, which is why callbacks
     * null-check it.
     */
    @Nullable
    private WaterFullAdapter adapter;
    /**
     * Created lazily by whichever of initView, refreshData or setUserVisibleHint runs first,
     * because setUserVisibleHint can run before any view exists.
     */
    @Nullable
    private MainSupplyRecommendPresenter presenter;

    /**
     * Replaced with a new two-span instance on view reuse, on becoming visible and in
     * resetLayoutManager rather than reused.
     */
    @Nullable
    private YMTStaggeredGridLayoutManager layoutManager;

    /**
     * Holds every loaded item in display order; whether it is empty decides if becoming visible
     * starts a first load and if resetLayoutManager does anything.
     */
    private ArrayList<Object> dataList = new ArrayList<>();

    private RecommendRecyclerView recyclerView;

    /**
     * Kept after the first inflation and never cleared here, so onCreateView can hand back the
     * same view tree.
     */
    private View rootView;

    private final static String TAG_KEY = "tag";//标识第几个

    /**
     * Read from the arguments and passed to every legacyLoad call; stays 0 when no arguments were
     * set.
     */
    private int categoryIndex;//几个页签Index

    /**
     * Merged into merge_stag once in onCreate.
     */
    private final static String CHANNEL_STAT_JSON = "{\"st_channel\":\"买家首页推荐\"}";

    /**
     * Built once and reused by every refresh, which empties it before adding the new banner
     * images.
     */
    @Nullable
    private LinearLayout bannerLayout;

    /**
     * Lets a host learn when view creation begins and when the created view is ready.
     */
    public interface FragmentLifestyleListener {
        void onFragmentCreateView();

        void onFragmentViewReady(View view);
    }

    @Nullable
    private FragmentLifestyleListener lifestyleListener;

    /**
     * Set when a response carries no result items and cleared by each refresh; while set,
     * scrolling to the end requests nothing.
     */
    private boolean noMoreData = false;

    /**
     * Jumps only when the node has both a display description and a link; a node without them
     * gives a click that does nothing.
     */
    private static void onBannerClick(SearchCategoryEntity searchCategoryEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (searchCategoryEntity.displayDesc != null && searchCategoryEntity.displayDesc.link != null) {
            PluginWorkHelper.jump(searchCategoryEntity.displayDesc.link);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Stores the tab index under TAG_KEY so onCreate and setUserVisibleHint can read it back.
     */
    public static MainRecommendFragment newInstance(int tag) {
        MainRecommendFragment fragment = new MainRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAG_KEY, tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryIndex = getArguments().getInt(TAG_KEY);
        }
        merge_stag = StagManager.mergeStag(CHANNEL_STAT_JSON, merge_stag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view;
        if (rootView == null) {
            view = inflater.inflate(R.layout.recommend_person_fragment, container, false);
            rootView = view;
            initView(rootView);
        } else {
            view = rootView;
            layoutManager = new YMTStaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.restoreSaveStateIfPossible();
            if(rootView.getParent() != null){
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }

        if (lifestyleListener != null) {
            lifestyleListener.onFragmentCreateView();
        }
        // Reads the fragment's private mContainer field by reflection only to log it.
        Log.v("FragmentManager", getTag() + "onCreateView" + ReflectUtil.readField(this, "mContainer") + "visible" + rootView.getVisibility());
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (lifestyleListener != null) {
            lifestyleListener.onFragmentViewReady(view);
        }
        // Logs whether the container's first child is the cached root view.
        Log.v("FragmentManager",
                getTag() + "onViewCreated" + (((ViewGroup) ReflectUtil.readField(this, "mContainer")).getChildAt(0) == rootView) + "visible" + rootView.getVisibility());
    }


    public void setLifestyleListener(FragmentLifestyleListener listener) {
        this.lifestyleListener = listener;
    }

    public void refreshData() {
        // The flag is cleared before the view check, so it is reset even when no load starts
        // because the view does not exist yet.
        this.pendingRefresh = false;
        if (recyclerView == null) {
            return;
        }
        if (presenter == null) {
            presenter = new MainSupplyRecommendPresenter(this);
        }
        recyclerView.scrollToPosition(0);
        // Scrolls to the top first, then reloads as a refresh (isRefresh true, isLoadMore false)
        // for this tab.
        presenter.legacyLoad(true, false, categoryIndex);
    }

    /**
     * Only installs the scroll listener; loads happen later, when scrolling stops at the end of
     * the list.
     */
    private void loadMore() {


        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Records the direction of the latest scroll step; a stop that follows an upward or
            // zero scroll never loads more.
            boolean hasScrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && recyclerView.getAdapter() != null
                        && recyclerView.getAdapter().getItemCount() > 0) {
                    if (!hasScrolledDown) return;
                    // Each span reports its own last visible position, and their maximum is the
                    // lowest visible item. For example, spans reporting {18, 19} in a list of 20
                    // give 19 == 20 - 1, so the next page is requested.
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager.getSpanCount() > 0) {
                        int[] lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                        int lastVisibleItemPosition = findMaxValue(lastVisibleItemPositions);
                        if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                            if (!noMoreData && !loadingMore) {
                                if (adapter != null) {
                                    adapter.setFooterViewEnabled(true);
                                }
                                // Set before the request so later idle events don't send a second
                                // one until a callback clears it.
                                loadingMore = true;
                                if (presenter != null) {
                                    presenter.legacyLoad(false, true, categoryIndex);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    hasScrolledDown = true;
                } else {
                    hasScrolledDown = false;
                }
            }
        });
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array; here the array always has spanCount entries,
     * since spanCount was checked to be above zero.
     */
    private int findMaxValue(int[] nums) {
        int result = Integer.MIN_VALUE;
        for (int num : nums) {
            if (num > result) {
                result = num;
            }
        }
        return result;
    }

    private boolean loadingMore = false;

    /**
     * Adds one full-width ImageView for each node that has an image, skips nodes without one, and
     * returns the same bannerLayout object on every call.
     */
    private View buildBannerView(List<SearchCategoryEntity> nodes) {
        if (bannerLayout == null) {
            bannerLayout = new LinearLayout(getContext());
            bannerLayout.setOrientation(LinearLayout.VERTICAL);
        }
        bannerLayout.removeAllViews();
        for (SearchCategoryEntity searchCategoryEntity : nodes) {
            if (searchCategoryEntity.displayDesc != null && searchCategoryEntity.displayDesc.img != null) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_24));
                // Together with WRAP_CONTENT height, this lets each banner take the height that
                // matches its image's aspect ratio.
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(layoutParams);
                ImageLoadManager.loadImage(this, searchCategoryEntity.displayDesc.img, imageView, R.color.transparent, R.color.transparent);
                imageView.setOnClickListener(v -> onBannerClick(searchCategoryEntity, v));
                bannerLayout.addView(imageView);
            }
        }
        return bannerLayout;
    }

    /**
     * Set only through setPendingRefresh and cleared by refreshData; this class stores it but does
     * not act on it.
     */
    private boolean pendingRefresh = false;

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    /**
     * Needs the view to exist, because recyclerView is used without a null check.
     */
    public boolean canPullDown() {
        return recyclerView.canPullDown();
    }

    /**
     * Does nothing while no data is loaded; otherwise installs a fresh two-span manager and resets
     * the adapter's header index to 0.
     */
    public void resetLayoutManager(){
        if (dataList.isEmpty() == false){
            layoutManager = new YMTStaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
            if(adapter!=null){
                adapter.setHeaderViewIndex(0);
            }
        }
    }


    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    @Override
    public String getJumpStag() {
        return getMyStag();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Can run before onCreate and before any view exists, so it re-reads the tab index and
        // creates the presenter itself before the first load.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (dataList.isEmpty()) {
                if (presenter == null) {
                    presenter = new MainSupplyRecommendPresenter(this);
                }
                if (getArguments() != null) {
                    categoryIndex = getArguments().getInt(TAG_KEY);
                }
                presenter.legacyLoad(true, false, categoryIndex);
            }
        }
        // Each time the tab becomes visible it gets a new layout manager, even when no load was
        // started.
        if (isVisibleToUser) {
            layoutManager = new YMTStaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
            if(adapter!=null){
                adapter.setHeaderViewIndex(0);
            }

        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    public void initView(View rootView) {
        // The layout manager and adapter are set before the item decoration, which is taken from
        // the adapter, and the scroll listener is installed last.
        recyclerView = rootView.findViewById(R.id.rv);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new YMTStaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        adapter = new WaterFullAdapter(getActivity(), new LinearLayoutManager(getActivity()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(adapter.getItemDecoration(getResources().getDimensionPixelSize(R.dimen.px_24)));

        // Keeps a presenter that setUserVisibleHint may already have created.
        if (presenter == null) {
            presenter = new MainSupplyRecommendPresenter(this);
        }
        loadMore();
    }

    public void scrollToTop(int categoryIndex) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void supplyDataGetError(boolean isRefresh) {
        // Clearing loadingMore lets the next stop at the list's end retry the request.
        loadingMore = false;
        if (adapter != null) {
            adapter.setFooterViewEnabled(false);
        }
    }

    @Override
    public void supplyDataGeted(boolean isRefresh, boolean isLoadMore, MainPageApi.MainSupplyRecommendResponse responseField, int total) {
        loadingMore = false;
        if (isRefresh) {
            // A refresh allows paging again and replaces the list contents instead of appending to
            // them.
            noMoreData = false;
            if (dataList != null && !dataList.isEmpty()) {
                dataList.clear();
            } else if (dataList == null) {
                dataList = new ArrayList<>();
            }

            if (responseField.result != null && dataList != null) {
                dataList.addAll(responseField.result);
            }
            // Old headers are removed first so that repeated refreshes don't stack banners.
            if (adapter != null) {
                adapter.clearHeaderView();
            }

            if (responseField.search_guide != null && !responseField.search_guide.isEmpty()) {
                for (SupplyItemInSupplyListEntity searchGuide : responseField.search_guide) {
                    // Only the first "banner" entry whose nodes are non-null becomes the header,
                    // and the loop stops after adding it.
                    if (searchGuide.style != null && searchGuide.style.equals("banner")) {
                        if (adapter != null && searchGuide.nodes != null) {
                            adapter.addHeaderView(buildBannerView(searchGuide.nodes));
                            break;
                        }
                    }
                }
            }
            if (adapter != null) {
                // After a refresh the adapter is told the whole list changed, from position 0 to
                // the full size.
                adapter.updateData(dataList, 0, dataList.size());
            }
        } else if (isLoadMore) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            // The appended range starts at the old size; for example, 20 existing items and 10 new
            // ones give updateData(dataList, 20, 10).
            int newIndex = dataList.size();//获取第一个新增加的位置
            int count = responseField.result == null ? 0 : responseField.result.size();
            if (dataList != null && responseField.result != null) {
                dataList.addAll(responseField.result);
                if (adapter != null) {
                    adapter.updateData(dataList, newIndex, count);
                }
            }
        }
        // Applies to refreshes as well, so an empty first page also stops scroll-triggered loading
        // until the next refresh.
        if (responseField.result == null || responseField.result.isEmpty()) {
            noMoreData = true;
        }

        // The footer is hidden after every successful response, whichever kind of load it answers.
        if (adapter != null) {
            adapter.setFooterViewEnabled(false);
        }
    }

}
