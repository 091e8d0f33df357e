/*
 * Shows search results as a two-column staggered grid and keeps a sticky filter header moving in
 * step with scrolling. The fragment does not fetch data itself: it posts "date_change_loading"
 * requests on the RxEvents bus and receives results through "date_change_fragment" events, which
 * it accepts only when their code matches its uuid and their key matches optionEntity.selected.
 * onCreate reads the arguments and builds the list, onStart binds the bus subscriptions and onStop
 * releases them, so events reach it only while started. Results pass through onSearchResponse into
 * updateList, which merges result and guide items into the shared items list. Idle-handler
 * callbacks then show the empty view and announce GIF playback for the first item.
 */
package com.cyrotec.app.mass.supply.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.adapter.SearchWaterFullAdapter;
import com.cyrotec.app.mass.supply.api.SearchApi;
import com.cyrotec.app.mass.supply.apiEntity.QueryTagXY;
import com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity;
import com.cyrotec.app.mass.supply.apiEntity.StickySupplyListEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.manager.OptionEntityImp;
import com.cyrotec.app.mass.supply.manager.SupplyInfoManager;
import com.cyrotec.app.mass.supply.utils.SelectedUtil;
import com.cyrotec.app.mass.supply.utils.SupplyInfoUtil;
import com.cyrotec.app.mass.supply.view.HeadStickyView;
import com.cyrotec.app.mass.supply.view.HeaderEmptyView;
import com.cyrotec.app.plugin.common.entity.LocationEntity;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.Specification;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTStaggeredGridLayoutManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.plugin.common.view.LocationNetFilterView;
import com.cyrotec.app.plugin.common.view.PanelFilterView;
import com.cyrotec.app.plugin.common.view.ProductNetFilterView;
import com.cyrotec.app.plugin.common.view.ProductSpecView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索视频列表
 */
@NBSInstrumented
@PageInfo(pageName = "供应-搜索视频列表", owner = "李明", business = "jishi", pageSubtitle = "")
public class SearchVideosFragment extends BaseSearchFragment implements OptionEntityImp, MessageQueue.IdleHandler {
    /**
     * Also used as the Bundle key under which newInstance stores the option entity.
     */
    public static final String TAG = "SearchVideosFragment";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_LOC_ID = "loc_id";
    public static final String KEY_TITLE_SELECTED = "titleSelected";
    public static final String KEY_REQUEST_FIRST = "request_first";
    public static final String KEY_HAS_TAB = "has_tab";
    public static final String KEY_UUID = "uuid";
    /**
     * Inflated once in onCreate with no parent and returned again by every onCreateView call.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private CommonEmptyView emptyView;
    @Nullable
    private HeaderEmptyView headerEmptyView;
    @Nullable
    private SearchWaterFullAdapter adapter;
    /**
     * Backing list for the adapter; updateList clears it on refresh, appends each page and tells
     * the adapter which range changed.
     */
    private ArrayList<SupplyItemInSupplyListEntity> items = new ArrayList<>();
    @Nullable
    private YMTStaggeredGridLayoutManager layoutManager;
    @Nullable
    private HashMap<Integer, ProductSpecView> specViews = new HashMap<>();//当前产品规格UI
    private HashMap<Integer, List<Specification>> specifications = new HashMap<>();//当前产品规格
    @Nullable
    private PanelFilterView<SubLocationEntity> locationFilterView;//地址筛选器
    @Nullable
    private PanelFilterView<Product> productFilterView;//产品筛选器
    @Nullable
    private LocationEntity location;//当前搜索地址
    @Nullable
    private Product product;//当前搜索产品
    /**
     * Set when a next-page request is posted and cleared by onSearchResponse or
     * supplyDataGetError, so reaching the bottom posts at most one pending request.
     */
    private boolean loadingMore = false;
    /**
     * Becomes false when a response has an empty result list, which stops load-more requests until
     * a later response sets it back to true.
     */
    private boolean hasMore = true;
    private HeadStickyView stickyView;//吸顶区域
    @Nullable
    private StickySupplyListEntity stickyEntity = null;//吸顶所需数据
    private View impressView = null;
    @Nullable
    private SupplyOptionEntity optionEntity;
    /**
     * -1 until read from the arguments; passed with productId to options.initRequest in
     * resolveRequestMode.
     */
    private long locId = -1;
    private long productId = -1;
    private QueryTagXY queryTag = new QueryTagXY();
    /**
     * Running sum of vertical scroll deltas, reset to 0 at the top; it drives the sticky header
     * margin and the GIF position logic.
     */
    private int scrollOffset = 0;
    /**
     * Lets getData post the first request only once.
     */
    private boolean requestFirst = true;
    private boolean hasTab = true;
    /**
     * Compared with SearchFragmentEntity.code so this fragment ignores results addressed to other
     * instances.
     */
    private long uuid = -1;//唯一标识

    @Nullable
    private SupplyOptionEntity savedOptionEntity;//保存最新从服务端拿的筛选器
    @Nullable
    private UnBinder unBinder;
    private ViewStub emptyViewStub;
    /**
     * scrollOffset at the start of a drag; setFirstEvent compares it with the offset at rest to
     * tell the scroll direction.
     */
    private int lastScrollOffset = 0;
    private boolean isScrollDown;
    /**
     * scrollOffset recorded at the last change of scroll direction, 0 when unset; setFirstEvent
     * resets it after each settle.
     */
    private int scrollPivot = 0;
    /**
     * Read and written through the OptionEntityImp getters and setters.
     */
    private int tabIndex = 0;//当前tab


    /**
     * Packs every value into the arguments Bundle so onCreate can restore them; the option entity
     * goes under the TAG key and travels as a Serializable.
     */
    public static SearchVideosFragment newInstance(SupplyOptionEntity optionEntity, long productId, long loc_id, String titleSelected, boolean request_first, boolean has_tab, long uuid) {
        SearchVideosFragment fragment = new SearchVideosFragment();
        Bundle args = new Bundle();
        args.putSerializable(TAG, optionEntity);
        args.putLong(KEY_PRODUCT_ID, productId);
        args.putLong(KEY_LOC_ID, loc_id);
        args.putString(KEY_TITLE_SELECTED, titleSelected);
        args.putBoolean(KEY_REQUEST_FIRST, request_first);
        args.putBoolean(KEY_HAS_TAB, has_tab);
        args.putLong(KEY_UUID, uuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here, with no parent, lets onCreate find views and attach the adapter before
        // any view is requested.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_search_water_full, null);
        emptyViewStub = (ViewStub) rootView.findViewById(R.id.emptyViewStub);
        stickyView = rootView.findViewById(R.id.head_sticky_header);
        stickyView.setOptionEntityImp(this);
        recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two vertical spans; setFirstEvent passes two-slot arrays to the position lookups, which
        // matches this span count.
        layoutManager = new YMTStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);//瀑布流
        if (getArguments() != null) {
            try {
                // The entity is cloned, so later changes to optionEntity do not write back into
                // the arguments; a missing entity throws, is logged and leaves optionEntity null.
                optionEntity = ((SupplyOptionEntity) getArguments().getSerializable(TAG)).clone();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchVideosFragment");
                e.printStackTrace();
            }
            // Each read sits in its own try, so a failure keeps only that field at its initial
            // value while the later reads still run.
            try {
                if (optionEntity != null) {
                    optionEntity.selected = getArguments().getString(KEY_TITLE_SELECTED);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchVideosFragment");
                e.printStackTrace();
            }
            try {
                locId = getArguments().getLong(KEY_LOC_ID);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchVideosFragment");
                e.printStackTrace();
            }
            try {
                productId = getArguments().getLong(KEY_PRODUCT_ID);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchVideosFragment");
                e.printStackTrace();
            }
            try {
                requestFirst = getArguments().getBoolean(KEY_REQUEST_FIRST);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchVideosFragment");
                e.printStackTrace();
            }
            try {
                hasTab = getArguments().getBoolean(KEY_HAS_TAB);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchVideosFragment");
                e.printStackTrace();
            }
            try {
                uuid = getArguments().getLong(KEY_UUID);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchVideosFragment");
                e.printStackTrace();
            }
        }
        // Without a selected key no adapter or scroll listener is set up and the list stays empty;
        // later methods check adapter for null.
        if (optionEntity != null && optionEntity.selected != null) {
            recyclerView.setLayoutManager(layoutManager);
            adapter = new SearchWaterFullAdapter(getActivity(), new LinearLayoutManager(getActivity()), optionEntity.selected);
            recyclerView.addItemDecoration(adapter.createItemDecoration(getResources().getDimensionPixelSize(R.dimen.px_24), getResources().getDimensionPixelSize(R.dimen.px_8)));
            adapter.setFooterViewEnabled(false);
            recyclerView.setAdapter(this.adapter);
            // Installs the scroll listener that drives paging; it is set only here.
            loadMore();
            // If the fragment is already visible, the first request is posted now; otherwise
            // setUserVisibleHint posts it when the tab becomes visible.
            if (getUserVisibleHint()) {
                getData();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // rootView outlives view recreation, so it is detached from a previous parent before being
        // returned; adding a view that still has a parent throws.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        // Subscriptions live from onStart to onStop, so events posted while stopped never reach
        // this fragment.
        unBinder = RxEvents.getInstance().binding(this);
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (unBinder != null) {
            unBinder.unbind();
        }
    }

    @Override
    public boolean queueIdle() {
        if (adapter != null && adapter.hasGifVideo(0)) {
            RxEvents.getInstance().post("gif_hall_feed_broadcast", 0);
        }
        showEmptyView();
        return false;
    }

    /**
     * Acts only when items is empty; the stub is inflated while emptyView is still null, a failed
     * inflate is logged, and the lookup by id still runs afterwards.
     */
    private void showEmptyView() {
        if (items == null || ListUtil.isEmpty(items)) {
            if (emptyView == null) {
                if (null != emptyViewStub) {
                    try {
                        emptyViewStub.inflate();
                    }catch (Exception e){
                        LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchVideosFragment");
                    }
                    emptyView = (CommonEmptyView) rootView.findViewById(R.id.empty_view);
                }
            }
            if (emptyView != null) {
                emptyView.setImage(CommonEmptyView.EMPTY_IMAGE_DEFAULT);
                emptyView.setDesc("暂无内容");
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Receive(tag = "back_to_top_invisible_activity", thread = 1)
    public void onBackToTopActivity(Object object) {
        // Scrolls to the first item and shows the tab title in the header, then resets the sticky
        // offset and sets the header margin to the full tab height, or 0 without tabs.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (headerScroll != null && optionEntity != null && optionEntity.selected != null) {
                headerScroll.onHeaderTitle(optionEntity.selected);
            }
        }
        if (stickyView != null) {
            scrollOffset = 0;
            setHeaderTopMargin(hasTab ? getResources().getDimensionPixelSize(R.dimen.px_96) : 0);
        }
        // Queues one idle check so GIF playback and the empty view are handled after the scroll.
        Looper.myQueue().addIdleHandler(this);
    }


    /**
     * Same reset as onBackToTopActivity, but it scrolls only when the list has children and also
     * posts "back_to_top_invisible" on the bus.
     */
    private void resetToTop() {
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
        RxEvents.getInstance().post("back_to_top_invisible", "");

        if (stickyView != null) {
            scrollOffset = 0;
            setHeaderTopMargin(hasTab ? getResources().getDimensionPixelSize(R.dimen.px_96) : 0);
        }
    }

    /**
     * 监听<date_change_fragment>
     */
    @Receive(tag = "date_change_fragment")
    public void onDateChangeFragment(SearchFragmentEntity entity) {
        // Any other code, or a null entity, is ignored.
        if (entity == null || entity.code != uuid) {
            return;
        }
        String key = entity.key;
        String selected = optionEntity == null || optionEntity.selected == null ? "" : optionEntity.selected;
        // selected is never null here; only the tab whose selected key equals entity.key acts, and
        // an empty key matches only an empty key.
        if (selected != null && selected.equals(key)) {
            boolean searchGuide = false;
            if (entity.mAdvanceFilter != null) {
                // The filter carried by the event replaces the local options entity.
                optionEntity = entity.mAdvanceFilter;
                // search_guide 1 marks the request posted by getData; it is cleared here and
                // becomes searchGuide, which makes resolveRequestMode return 1.
                if (optionEntity.search_guide == 1) {
                    //重置搜索引导标记
                    optionEntity.search_guide = 0;
                    searchGuide = true;
                }
                // The view flags from the new options are copied onto savedOptionEntity as well.
                if (optionEntity != null && savedOptionEntity != null) {
                    savedOptionEntity.isAddLoctionView = optionEntity.isAddLoctionView;
                    savedOptionEntity.isAddProductView = optionEntity.isAddProductView;
                }
            }
            if (entity.step == SearchFragmentEntity.SearchType.SEARCH_TYPE && entity.response != null) {
                onSearchResponse(entity.isRefresh, entity.response, searchGuide);

            } else if (entity.step == SearchFragmentEntity.SearchType.SEARCH_ERROR_TYPE) {
                supplyDataGetError();
            } else if (entity.step == SearchFragmentEntity.SearchType.PAGE_CHANGE) {
                // PAGE_CHANGE resets the scroll position and then posts the current options on
                // "date_change_filter".
                resetToTop();
                if (optionEntity != null) {
                    RxEvents.getInstance().post("date_change_filter", optionEntity);
                }
            }
        }
    }

    /**
     * Clears the loading flag so scrolling can request again; the list is reset to the top only
     * when it shows nothing.
     */
    public void supplyDataGetError() {
        DialogHelper.dismissProgressDialog();
        loadingMore = false;

        if (items == null || (items != null && items.isEmpty())) {
            resetToTop();
        }
    }

    @Override
    public LocationEntity getLocation() {
        return location;
    }

    @Override
    public HashMap<Integer, ProductSpecView> getSpecViews() {
        return specViews;
    }

    @Override
    public HashMap<Integer, List<Specification>> getSpecifications() {
        return specifications;
    }

    /**
     * Hides the empty view first. A non-error response is treated as a SearchSupplyResponse, and
     * an empty result list sets hasMore false. updateList runs only when options, result and
     * search_guide are all present, so a response missing any of them leaves the list as it was.
     */
    public void onSearchResponse(boolean isRefresh, IAPIResponse response, boolean searchGuide) {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        DialogHelper.dismissProgressDialog();
        if (!response.isStatusError()) {
            SearchApi.SearchSupplyResponse searchSupplyResponse = (SearchApi.SearchSupplyResponse) response;

            hasMore = true;
            if (ListUtil.isEmpty(searchSupplyResponse.result)) {
                hasMore = false;
            }
            List<SupplyItemInSupplyListEntity> result = searchSupplyResponse.result;
            List<SupplyItemInSupplyListEntity> guide_data = searchSupplyResponse.guide_data;
            List<SupplyItemInSupplyListEntity> search_guide = searchSupplyResponse.search_guide;
            SupplyOptionEntity options = searchSupplyResponse.options;
            if (options != null && result != null && search_guide != null) {
                updateList(isRefresh, result, guide_data, search_guide, options, resolveRequestMode(options, searchGuide));
            }
            showImpressBanner(searchSupplyResponse);
            // Posted so nudgeScroll runs after the current message finishes.
            new Handler().post(() -> nudgeScroll());
        }
        // Cleared for error and success alike, so a failed page does not block later load-more
        // requests.
        loadingMore = false;
    }

    /**
     * Returns 1 when this response follows the guided first request, 2 when
     * options.initRequest(locId, productId) is true, otherwise 0. Example: searchGuide false and
     * initRequest true gives 2.
     */
    private int resolveRequestMode(@Nullable SupplyOptionEntity options, boolean searchGuide) {
        if (searchGuide) {
            return 1;
        }
        if (options != null && options.initRequest(locId, productId)) {
            return 2;
        }
        return 0;
    }

    /**
     * On refresh it replaces the layout manager, resets scrolling, clears items and rebuilds the
     * sticky header and list header from search_guide. Every call then appends result, inserts
     * guide_data entries at positions relative to this page, and tells the adapter which range
     * changed.
     */
    public void updateList(boolean isRefresh, List<SupplyItemInSupplyListEntity> result, List<SupplyItemInSupplyListEntity> guide_data, List<SupplyItemInSupplyListEntity> search_guide, SupplyOptionEntity search_options, int requestType) {

        // The new options inherit the current view flags and are kept as savedOptionEntity, which
        // initFilterDefaults reads next.
        if (optionEntity != null && search_options != null && adapter != null) {
            search_options.isAddLoctionView = optionEntity.isAddLoctionView;
            search_options.isAddProductView = optionEntity.isAddProductView;
            savedOptionEntity = search_options;
        }
        Context context = getContext();
        if (context != null) {
            initFilterViews(context);
        }
        // Fills location and product only if they are still unset, so later pages do not overwrite
        // them.
        initFilterDefaults();
        int size = 0;
        if (isRefresh) {
            layoutManager = new YMTStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);//瀑布流
            recyclerView.setLayoutManager(layoutManager);
            resetToTop();
            if (headerScroll != null && optionEntity != null && optionEntity.selected != null) {
                headerScroll.onHeaderTitle(optionEntity.selected);
            }
            items.clear();
            SupplyItemInSupplyListEntity moreEntry = null;
            SupplyItemInSupplyListEntity sameStyleEntry = null;
            SupplyItemInSupplyListEntity queryMatch = null;
            if (search_guide != null) {
                // When several entries share a style, the last one wins for each of the three
                // styles.
                for (SupplyItemInSupplyListEntity subEntry : search_guide) {
                    String style = "" + subEntry.style;
                    if (style.equals("queryTabWithTag")) {
                        moreEntry = subEntry;
                    }
                    if (style.equals("tag2")) {
                        sameStyleEntry = subEntry;
                    }
                    if (style.equals("text")) {
                        queryMatch = subEntry;
                    }
                }
                //供应页吸顶数据
                if (stickyEntity == null) {
                    // stickyEntity is built once and reused by later refreshes; with no
                    // queryTabWithTag entry, a placeholder of that style with isAddView set stands
                    // in.
                    if (moreEntry == null) {
                        moreEntry = new SupplyItemInSupplyListEntity();
                        moreEntry.style = "queryTabWithTag";
                        moreEntry.isAddView = true;
                    }
                    if (sameStyleEntry != null) {
                        moreEntry.sameStyleEntry = sameStyleEntry;
                    }
                    stickyEntity = new StickySupplyListEntity(moreEntry);
                }
            }
            //供应页吸顶数据置入控件
            if (stickyEntity != null) {
                stickyView.setView(stickyEntity);
            }
            // queryMatch may be null; createHeaderView still returns a padded header with no child
            // view set.
            addHeaderView(queryMatch);
            //一进来就要检测当前是否是GIF
            Looper.myQueue().addIdleHandler(this);

        }
        if (items != null) {
            // size is the item count before this page is appended: 0 after a refresh, otherwise
            // the previous total.
            size = items.size();
        }
        int subSize = 0;
        if (result != null) {
            subSize = result.size();
        }
        if (result != null && result.size() > 0) {
            // Marks the first item of each page.
            result.get(0).isFirstSupplyData = true;
            items.addAll(result);
        }
        if (guide_data != null && guide_data.size() > 0) {
            for (int index = 0; index < guide_data.size(); index++) {
                SupplyItemInSupplyListEntity defaultItem = guide_data.get(index);
                // The styles empty, single and one_line_text are inserted even without a list; any
                // other style needs a non-empty list or is skipped.
                if ("empty".equals(defaultItem.style) || "single".equals(defaultItem.style) || "one_line_text".equals(defaultItem.style)) {
                    //do nothing
                } else if (defaultItem.list == null || defaultItem.list != null && defaultItem.list.size() == 0) {
                    //列表为空时跳过
                    continue;
                }
                // Guide positions count from the start of this page. Example: size 20 and position
                // 3 target index 23; if items holds 22 entries (last index 21), 23 > 21, so the
                // entry is appended instead.
                if (defaultItem.position + size > items.size() - 1) {
                    items.add(defaultItem);
                } else {
                    items.add(defaultItem.position + size, defaultItem);
                }
            }
        }
        if (adapter != null) {
            if (isRefresh) {
                adapter.updateData(items, 0, items.size());
            } else {
                // A page append reports the start index size and the count subSize, which counts
                // result items only, not inserted guide items.
                adapter.updateData(items, size, subSize);
            }
        }
    }

    private void addHeaderView(SupplyItemInSupplyListEntity sameTopStyleEntry) {
        View headerView = createHeaderView(sameTopStyleEntry);
        if (adapter != null && headerView != null) {
            // addHeaderViewOnce is handed a new header view each time a refresh reaches here.
            adapter.addHeaderViewOnce(headerView);
        }
    }


    @Override
    public PanelFilterView<SubLocationEntity> getSubLocationFilterView() {
        return locationFilterView;
    }

    @Override
    public PanelFilterView<Product> getProductFilterView() {
        return productFilterView;
    }

    @Override
    public QueryTagXY getQueryTag() {
        return queryTag;
    }

    @Override
    public int getCurrentTab() {
        return tabIndex;
    }

    @Override
    public void setCurrentTab(int index) {
        tabIndex = index;
    }


    /**
     * Sets the list's only scroll listener, which handles paging, the header title and sticky
     * offset, page tips and GIF playback.
     */
    private void loadMore() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (recyclerView == null || recyclerView.getAdapter() == null) {
                    return;
                }
                // Paging is checked only when scrolling comes to rest after a downward scroll and
                // the adapter has items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getAdapter().getItemCount() > 0) {
                    if (isScrollDown) {
                        //向下滚动
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                        if (staggeredGridLayoutManager != null && staggeredGridLayoutManager.getSpanCount() > 0) {
                            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                            int lastPos = maxPosition(lastPositions);
                            // The last visible position must be the last index, more data must be
                            // expected and no request may be pending; loadingMore stays true until
                            // a response or error clears it.
                            if (lastPos == staggeredGridLayoutManager.getItemCount() - 1 && hasMore && !loadingMore && adapter != null) {
                                loadingMore = true;
                                if (hasMore) {
                                    //重新请求新的数据
                                    if (optionEntity != null) {
                                        RxEvents.getInstance().post("date_change_loading", new SearchFragmentEntity(optionEntity, optionEntity.selected != null ? optionEntity.selected : "", false));
                                    }
                                }
                            }
                        }
                    }
                }
                // GIF tracking after a scroll is done only for the rowsQuotes tab.
                if (optionEntity != null && "rowsQuotes".equals(optionEntity.selected)) {
                    setFirstEvent(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // recordScrollPosition gets true when the direction flips (dy > 0 after a
                // non-downward scroll, or dy <= 0 after a downward one) and runs before
                // scrollOffset adds this delta.
                if (dy > 0) {
                    //向下滚动
                    recordScrollPosition(!isScrollDown);
                    isScrollDown = true;
                } else {
                    recordScrollPosition(isScrollDown);
                    isScrollDown = false;
                }
                // At the top the delta is replaced by -scrollOffset, so the running offset returns
                // exactly to 0 instead of carrying summed error.
                if (!recyclerView.canScrollVertically(-1)) {//表示滑到顶部
                    dy = 0 - scrollOffset;
                }
                if (headerScroll != null && optionEntity != null) {
                    headerScroll.onHeaderScroll(dx, dy, optionEntity.selected != null ? optionEntity.selected : "");
                }
                //吸顶位移显示
                if (stickyView != null) {
                    // The header slides up by the offset clamped to 0..px_96. Example: if px_96 is
                    // 96 pixels and scrollOffset is 40, the margin becomes 56; at 120 the offset
                    // clamps to 96 and the margin is 0.
                    scrollOffset += dy;
                    int offset = scrollOffset;
                    if (offset > getResources().getDimensionPixelSize(R.dimen.px_96)) {
                        offset = getResources().getDimensionPixelSize(R.dimen.px_96);
                    }
                    if (offset < 0) {
                        offset = 0;
                    }
                    setHeaderTopMargin(hasTab ? getResources().getDimensionPixelSize(R.dimen.px_96) - offset : 0);
                }
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (staggeredGridLayoutManager == null) {
                    return;
                }
                int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                int lastPos = maxPosition(lastPositions);
                String selected = optionEntity != null && optionEntity.selected != null ? optionEntity.selected : "";
                // Posts the selected key and lastPos / 2; for example, last position 9 on tab "x"
                // posts "x-4".
                RxEvents.getInstance().post("page_tips_able", selected + "-" + (lastPos / 2));

            }
        });
    }

    /**
     * recyclerview滑动停止后的数据做展示统计关联
     * 过度滑动时记录scrollPivot位置，同起点距离超过50px，需要做一次赋值处理，防止滑动过快定位准确性差
     * 对于距离中间点位置来判断用户滑所在的方位，数据由scrollPivot和lastScrollOffset来设置
     */
    private void setFirstEvent(@NonNull RecyclerView recyclerView, int newState) {
        // A new drag takes the current offset as the reference point for direction.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//做初始化赋值处理
            lastScrollOffset = scrollOffset;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof YMTStaggeredGridLayoutManager) {
            YMTStaggeredGridLayoutManager ymtStaggeredGridLayoutManager = (YMTStaggeredGridLayoutManager) layoutManager;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滑动停止后，准备设置展示数据
                int item = 0;
                int[] range = new int[2];
                // A recorded pivot more than 50 px from the current offset replaces the drag start
                // as the reference.
                if (scrollPivot != 0 && Math.abs(scrollPivot - scrollOffset) > 50) {//快速滑动时以scrollPivot作起点
                    lastScrollOffset = scrollPivot;
                }
                // isTop is true when the offset grew since the reference. Then the larger of the
                // last fully visible positions minus one is used, otherwise the smaller of the
                // first ones minus one. Example: last fully visible {7, 8} gives max(6, 7) = 7.
                boolean isTop = lastScrollOffset - scrollOffset < 0;
                if (isTop) {
                    item = Math.max(ymtStaggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(range)[0] - 1, ymtStaggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(range)[1] - 1);
                } else {
                    item = Math.min(ymtStaggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(range)[0] - 1, ymtStaggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(range)[1] - 1);
                }
                // A span with no fully visible item reports -1, giving -2 here, so negatives clamp
                // to 0.
                if (item < 0) {
                    item = 0;
                }
                if (adapter != null && adapter.hasGifVideo(item)) {
                    RxEvents.getInstance().post("gif_hall_feed_broadcast", item);
                }
                // The pivot is cleared after each settle so it applies to only one fling.
                scrollPivot = 0;
            }
        }
    }

    private void nudgeScroll() {
        recyclerView.scrollTo(1, 100);
    }

    /**
     * Largest entry, or Integer.MIN_VALUE for an empty array; {5, 8} gives 8.
     */
    private int maxPosition(int[] positions) {
        int maxPosition = Integer.MIN_VALUE;
        for (int position : positions) {
            maxPosition = position > maxPosition ? position : maxPosition;
        }
        return maxPosition;
    }

    /**
     * Builds a new header each call and pads it so the first items start below the sticky header,
     * plus the tab bar when hasTab is set. px_138 is only a fallback, because the sticky view's
     * height overrides it whenever stickyView exists. Without a context, it returns the header
     * built earlier, or null.
     */
    private View createHeaderView(@Nullable SupplyItemInSupplyListEntity supplyItem) {
        Context context = getContext();
        if (context != null) {
            headerEmptyView = new HeaderEmptyView(context);
            if (supplyItem != null && optionEntity != null) {
                headerEmptyView.setChildView(supplyItem, optionEntity);
            }
            int headerHeight = 0;
            Resources resources = context.getResources();
            if (resources != null) {
                headerHeight = resources.getDimensionPixelSize(R.dimen.px_138);
                if (stickyView != null) {
                    headerHeight = stickyView.getViewHeight();
                }
                if (hasTab) {//有防止置顶需要单独添加默认导航栏高度
                    headerHeight += resources.getDimensionPixelSize(R.dimen.px_96);
                }
            }
            headerEmptyView.setPadding(0, headerHeight, 0, 0);
        }
        return headerEmptyView;
    }


    /***
     * 吸顶位移设置
     *
     * @param value 位移距离
     */
    public void setHeaderTopMargin(int value) {
        // Only applies when the layout params support margins; with other params, nothing changes.
        if (stickyView != null && stickyView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) stickyView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, value, layoutParams.rightMargin, layoutParams.bottomMargin);
            stickyView.requestLayout();
        }
    }

    /**
     * 初始化筛选栏目
     */
    private void initFilterViews(Context context) {
        //产品筛选器
        if (productFilterView == null) {
            // Created once and kept; a chosen product is routed through onProductFilter.
            productFilterView = new ProductNetFilterView(context).setOnFilterListener((keyWord, product) -> onProductFilter(keyWord, product));
        }
        //地址筛选器
        if (locationFilterView == null) {
            // Created once and kept; a chosen location is routed through onLocationFilter.
            locationFilterView = new LocationNetFilterView(context).setOnFilterListener((keyWord, subLocationEntity) -> onLocationFilter(keyWord, subLocationEntity));
        }
    }

    /**
     * 初始化最初筛选地址，产品条件
     */
    private void initFilterDefaults() {
        // location is filled once: from savedOptionEntity when its location_id is positive,
        // otherwise as id 0 labelled as all locations.
        if (location == null) {
            location = new LocationEntity();
            if (savedOptionEntity != null && savedOptionEntity.location_id > 0) {
                location.location_id = savedOptionEntity.location_id;
                if (savedOptionEntity.location_name != null) {
                    location.location_name = savedOptionEntity.location_name;
                }
            } else {
                location.location_id = 0;
                location.location_name = "全部";
            }
            //设置地址初始值
            if (locationFilterView != null && locationFilterView instanceof LocationNetFilterView && location.location_name != null) {
                LocationNetFilterView sysLocationFilterView = ((LocationNetFilterView) locationFilterView);
                sysLocationFilterView.initFilterView(location.location_id, location.location_name);
            }
        }
        // product waits until savedOptionEntity exists, so a call before any response leaves it
        // null and a later call fills it.
        if (product == null && savedOptionEntity != null) {
            product = new Product();
            if (savedOptionEntity.product_name != null) {
                product.setName(savedOptionEntity.product_name);
            }
            product.setId(SupplyInfoUtil.getMostSpecificId(savedOptionEntity));
            product.level = SupplyInfoUtil.getSelectedLevel(savedOptionEntity);
            if (productFilterView != null && productFilterView instanceof ProductNetFilterView && product.name != null) {
                ((ProductNetFilterView) productFilterView).initFilterView(product.id, product.name, product.level);
            }
        }
    }

    private void onProductFilter(String keyWord, Product product) {
        if (product != null && getSupplyOption() != null) {
            // Posting defers the update until after the filter view's listener has returned.
            new Handler().post(() -> applyProductFilter(product));
        }
    }

    private void applyProductFilter(Product product) {
        if (getSupplyOption() != null && optionEntity != null) {
            if (productFilterView != null && productFilterView instanceof ProductNetFilterView) {
                ProductNetFilterView pnfv = (ProductNetFilterView) productFilterView;
                // getSupplyOption returns optionEntity itself, so the crumbs are stored on the
                // same entity SupplyInfoUtil then updates with the chosen product.
                getSupplyOption().product_crumbs = pnfv.getProductEntityList();
                SupplyInfoUtil.updateProductFilter(optionEntity, getSupplyOption(), product);
            }
        }
    }

    private void onLocationFilter(String keyWord, SubLocationEntity subLocationEntity) {
        if (subLocationEntity != null && getSupplyOption() != null) {
            // Deferred the same way as the product filter.
            new Handler().post(() -> applyLocationFilter(subLocationEntity));
        }
    }

    private void applyLocationFilter(SubLocationEntity subLocationEntity) {
        if (getSupplyOption() != null && optionEntity != null) {
            if (locationFilterView != null && locationFilterView instanceof LocationNetFilterView) {
                LocationNetFilterView lnfv = (LocationNetFilterView) locationFilterView;
                // The crumb list goes onto optionEntity before SupplyInfoUtil applies the chosen
                // sub-location to it.
                getSupplyOption().location_crumbs = lnfv.getLocationEntityList();
                SupplyInfoUtil.updateLocationFilter(optionEntity, getSupplyOption(), subLocationEntity);
            }
        }
    }

    /**
     * 当前搜索产品
     */
    @Override
    public Product getProduct() {
        return product;
    }

    @Override
    public String getKeyword() {
        // Empty when there is no options entity or no selected key.
        return optionEntity != null && optionEntity.selected != null ? optionEntity.selected : "";
    }

    /**
     * 有跳转地址时显示入口并设置点击跳转
     */
    private void showImpressBanner(SearchApi.SearchSupplyResponse resp) {
        // Needs show_impress 1, a non-empty URL and an existing impressView; otherwise the banner
        // is left as it was.
        if (resp.show_impress == 1 && !TextUtils.isEmpty(resp.show_impress_url) && impressView != null) {
            impressView.setVisibility(View.VISIBLE);
            impressView.setOnClickListener(v -> onImpressClick(resp, v));
        }
    }

    /**
     * Records the stat event, then opens the response's URL.
     */
    private static void onImpressClick(SearchApi.SearchSupplyResponse resp, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEventWithValidation("supply_follow", "function", "supply_hall");
        PluginWorkHelper.jump(resp.show_impress_url);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Receive(tag = "aladdin_post")
    public void onAladdinPost(SearchFragmentEntity entity) {
        String selected = optionEntity == null || optionEntity.selected == null ? "" : optionEntity.selected;
        // Only entities for this tab's selected key are forwarded as "aladdin_post_request".
        if (entity.selected != null && entity.selected.equals(selected)) {
            RxEvents.getInstance().post("aladdin_post_request", entity);
        }
        // merge_stag is cleared on every event, matching or not.
        merge_stag = "";
    }

    @Override
    public SupplyOptionEntity getSupplyOption() {
        // May be null until onCreate restores the entity.
        return optionEntity != null ? optionEntity : null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getData is tried each time the tab becomes visible, but requestFirst limits it to one
        // post.
        if (isVisibleToUser) {
            getData();
        }
    }

    /**
     * 如果是首次抵达,直接把数据抛给对应的页面
     */
    private void getData() {
        // Posts the first-page request once, and only when this tab's selected key equals the
        // globally selected type. search_guide 1 flags the reply for onDateChangeFragment, and the
        // global keyword is copied in first.
        if (optionEntity != null && requestFirst && SelectedUtil.getInstance().getSelectedType().equals(optionEntity.selected == null ? "" : optionEntity.selected)) {
            requestFirst = false;
            optionEntity.search_guide = 1;
            optionEntity.keyword = SupplyInfoManager.getInstance().getKeyword();
            RxEvents.getInstance().post("date_change_loading", new SearchFragmentEntity(optionEntity, optionEntity.selected != null ? optionEntity.selected : "", true, true));
        }
    }

    /**
     * isUp is true when the scroll direction has just flipped. An older pivot more than 50 px from
     * the current offset becomes lastScrollOffset, then the pivot moves to the current offset.
     * Example: pivot 300 and offset 420 give lastScrollOffset 300 and pivot 420.
     */
    private void recordScrollPosition(boolean isUp) {
        if (isUp && scrollPivot > 0 && Math.abs(scrollPivot - scrollOffset) > 50) {
            lastScrollOffset = scrollPivot;
        }
        if (isUp) {//记录下向上滑动的停止位置
            scrollPivot = scrollOffset;
        }

    }
}
