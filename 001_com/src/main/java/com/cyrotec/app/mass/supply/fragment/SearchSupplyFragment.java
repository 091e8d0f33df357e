/*
 * Displays one tab of supply search results in a RecyclerView with sticky header rows, without
 * fetching pages itself. It posts "date_change_loading" requests on the event bus and gets the
 * results back through "date_change_fragment", accepting only events whose code equals its uuid
 * and whose key equals its selected tab. applySearchResult merges the header rows, supplies,
 * positioned list items and stall supplies into supplyItems, then pushes them to the adapter on
 * the main thread. Scrolling to the last row requests the next page. Coming back from a detail
 * page after more than three seconds fetches one extra item and inserts it after the clicked row.
 */
package com.cyrotec.app.mass.supply.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.adapter.SearchSupplyFragmentAdapter;
import com.cyrotec.app.mass.supply.api.SearchApi;
import com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity;
import com.cyrotec.app.mass.supply.apiEntity.StickySupplyListEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.manager.SupplyInfoManager;
import com.cyrotec.app.mass.supply.manager.TopSnappedStickyLayoutManager;
import com.cyrotec.app.mass.supply.utils.SelectedUtil;
import com.cyrotec.app.mass.supply.viewItem.LatestRealShotStyle;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 搜索结果中的供应列表
 */
@NBSInstrumented
@PageInfo(owner = "张三", pageName = "供应-供应列表", business = "jishi", pageSubtitle = "")
public class SearchSupplyFragment extends BaseSearchFragment implements MessageQueue.IdleHandler {

    private RecyclerView recyclerView;
    public SearchSupplyFragmentAdapter adapter;
    @Nullable
    private UnBinder unBinder;
    private View rootView;
    TopSnappedStickyLayoutManager layoutManager;
    /**
     * Updated in onScrolled and read when scrolling goes idle to tell whether the last adapter row
     * is fully visible.
     */
    private int lastCompletelyVisiblePosition;
    private int initialOffset = 0;
    /**
     * Full adapter data: an optional "app_empty" placeholder at index 0, then header rows, up to
     * headerSize, then supplies. Pages are appended to it, and a refresh clears it.
     */
    private ArrayList<SupplyItemInSupplyListEntity> supplyItems = new ArrayList<>();
    /**
     * Filter state for this tab. Its selected value is the tab key that incoming events must
     * match. It is replaced whenever a "date_change_fragment" event carries a filter.
     */
    @Nullable
    private SupplyOptionEntity optionEntity;
    @Nullable
    private SupplyOptionEntity lastOptionEntity;
    /**
     * Set when the list reaches its end and cleared by handleSearchResponse or supplyDataGetError;
     * while true, scroll-idle events request nothing.
     */
    boolean loadingMore = false;
    /**
     * Reset to true on every successful response and set to false when that response's result list
     * is empty; then reaching the end posts no page request.
     */
    private boolean hasMore = true;
    /**
     * Header rows built on one refresh and reused by later refreshes, for ui_type 2 or when no
     * search_guide arrives.
     */
    private List<SupplyItemInSupplyListEntity> stickyItems = new ArrayList<>();
    /**
     * Number of rows before the first supply, placeholder included. It offsets positioned list
     * items and stall supplies, and sets the minimum position for the quotes broadcast.
     */
    private int headerSize = 0;
    private CommonEmptyView emptyView;
    private ViewStub emptyViewStub;

    public final static String OPTION_ARG_KEY = SearchSupplyFragment.class.getSimpleName();
    public final static String LOC_ID_KEY = "loc_id";
    public final static String PRODUCT_ID_KEY = "product_id";
    public final static String TITLE_SELECTED_KEY = "titleSelected";
    public final static String REQUEST_FIRST_KEY = "request_first";
    public final static String HAS_TAB_KEY = "has_tab";
    public final static String UUID_KEY = "uuid";
    /**
     * The defaults -1, -1, false, true and -2 survive only when there are no arguments;
     * Bundle.getLong and getBoolean return 0 or false for a missing key.
     */
    private long locId = -1;
    private long productId = -1;
    private boolean requestFirst = false;
    private boolean hasTab = true;
    private long uuid = -2;
    /**
     * Created with the constructing thread's looper; work from background threads is posted here
     * before it touches views or the adapter.
     */
    private Handler mainHandler = new Handler();

    /**
     * Computed at the end of applySearchResult and read later by showEmptyState from the idle
     * callback.
     */
    private boolean emptyVisible = false;
    @Nullable
    private HashMap<Integer, String> indexedTitles = new HashMap<>();

    /**
     * Packs every constructor value into the arguments Bundle, which onCreate reads back. uuid
     * becomes the code that "date_change_fragment" events must carry to reach this instance.
     */
    public static SearchSupplyFragment newInstance(SupplyOptionEntity optionEntity, long productId, long locId, String assortTitle, boolean requestFirst, boolean hasTab, long uuid) {
        SearchSupplyFragment fragment = new SearchSupplyFragment();
        Bundle args = new Bundle();
        args.putSerializable(OPTION_ARG_KEY, optionEntity);
        args.putLong(PRODUCT_ID_KEY, productId);
        args.putLong(LOC_ID_KEY, locId);
        args.putString(TITLE_SELECTED_KEY, assortTitle);
        args.putBoolean(REQUEST_FIRST_KEY, requestFirst);
        args.putBoolean(HAS_TAB_KEY, hasTab);
        args.putLong(UUID_KEY, uuid);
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
        // The root view is inflated once in onCreate rather than in onCreateView, so the list and
        // its adapter survive view recreation.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.search_supplysfragment, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        emptyViewStub = rootView.findViewById(R.id.ly_empty);
        recyclerView.setHasFixedSize(true);
        adapter = new SearchSupplyFragmentAdapter(getActivity(), layoutManager, false);
        adapter.setFooterViewEnabled(false);
        layoutManager = new TopSnappedStickyLayoutManager(getContext(), adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {        //滑动停止
                    if (recyclerView.getLayoutManager() != null) {
                        // Clamped so the broadcast never points into the header. For example,
                        // headerSize 3 with row 1 fully visible posts 3.
                        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                        if(first<headerSize){
                            first=headerSize;
                        }
                        RxEvents.getInstance().post("gif_quotes_broadcast", first);

                    }
                }

                if (loadingMore)
                    return;
                // Fires when the last row is fully visible and the adapter has more than one row.
                // For example, with 20 rows, a last visible position of 19 makes 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 1
                        && lastCompletelyVisiblePosition + 1 == adapter.getItemCount()) {
                    loadingMore = true;
                    if (!hasMore)
                        return;
                    if (null != optionEntity) {
                        // The next page is a non-refresh request, and its answer returns through
                        // onDateChangeFragment with isRefresh false.
                        RxEvents.getInstance().post("date_change_loading", new SearchFragmentEntity(optionEntity, optionEntity.selected != null ? optionEntity.selected : "", false));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Cached for onScrollStateChanged, which has no position of its own to check.
                lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

                if (headerScroll != null && optionEntity != null) {
                    headerScroll.onHeaderScroll(dx, dy, optionEntity.selected != null ? optionEntity.selected : "");
                }
                if (layoutManager != null) {
                    int currentLastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Payload is "<selected>-<last visible position>". For example, "quotes-12",
                    // or "-12" when no tab key is set.
                    RxEvents.getInstance().post("page_tips_able", (optionEntity != null && optionEntity.selected != null ? optionEntity.selected : "") + "-" + currentLastVisibleItem);
                }

                int firstItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                int lastItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                // Each fully visible LatestRealShotStyle row refreshes its cover on every scroll
                // step.
                for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                    View view = ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(i);
                    if (view instanceof LatestRealShotStyle) {
                        ((LatestRealShotStyle) view).updateCover(true);
                    }
                }

            }
        });

        // Each argument is read in its own try block, so a failure only logs and leaves that field
        // at its default while the rest still load.
        if (getArguments() != null) {
            try {
                optionEntity = ((SupplyOptionEntity) getArguments().getSerializable(OPTION_ARG_KEY)).clone();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchSupplyFragment");
                e.printStackTrace();
            }
            try {
                if (optionEntity != null)
                    optionEntity.selected = getArguments().getString(TITLE_SELECTED_KEY);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchSupplyFragment");
                e.printStackTrace();
            }
            try {
                locId = getArguments().getLong(LOC_ID_KEY);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchSupplyFragment");
                e.printStackTrace();
            }
            try {
                productId = getArguments().getLong(PRODUCT_ID_KEY);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchSupplyFragment");
                e.printStackTrace();
            }
            try {
                requestFirst = getArguments().getBoolean(REQUEST_FIRST_KEY);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchSupplyFragment");
                e.printStackTrace();
            }
        }
        try {
            if (getArguments() != null) {
                hasTab = getArguments().getBoolean(HAS_TAB_KEY);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchSupplyFragment");
            e.printStackTrace();
        }
        try {
            if (getArguments() != null) {
                uuid = getArguments().getLong(UUID_KEY);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchSupplyFragment");
            e.printStackTrace();
        }

        // Covers the case where the fragment is already visible when created; otherwise
        // setUserVisibleHint triggers the first load.
        if(getUserVisibleHint() && (supplyItems == null || supplyItems.isEmpty())) {
            getData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The same root view is returned every time, so it must leave its previous parent first;
        // adding a view that still has a parent throws IllegalStateException.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets onResume run the return-from-detail check only after a real pause.
        paused = true;
    }

    /**
     * detailClickTime of 0 means no detail visit is pending. detailPosition is the clicked list
     * index plus one, which is also where the extra item gets inserted.
     */
    private long detailClickTime = 0;
    private int detailPosition;

    /**
     * 从详情页返回时调用：离开超过3秒且该供应尚未处理过时，插入专栏内容
     */
    private void checkDetailReturn() {

        // Away for more than 3000 ms: look at the clicked row. For example, a click on index 4
        // gives detailPosition 5, reads item 4 and later inserts at 5. Under 3000 ms, the timer
        // restarts instead. At exactly 3000 ms, neither branch runs.
        if (detailClickTime != 0 && System.currentTimeMillis() - detailClickTime > 3 * 1000) {
            if (supplyItems != null && supplyItems.size() > 0) {
                // Guards the index detailPosition - 1 against a list that shrank since the click.
                if (supplyItems.size() > detailPosition - 1) {
                    Long lastId = supplyItems.get(detailPosition - 1).supply_id;
                    // A supply that already produced an inserted item returns here without
                    // clearing detailClickTime, so it is never fetched twice.
                    for (Long id : viewedSupplyIds) {
                        if (lastId.equals(id)) {
                            return;
                        }
                    }

                    viewedSupplyIds.add(supplyItems.get(detailPosition - 1).supply_id);
                    loadColumnSupplyWord();
                    detailClickTime = 0;
                }
            }
        } else if (detailClickTime != 0 && System.currentTimeMillis() - detailClickTime < 3 * 1000) {
            detailClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Inflates the stub on first use only. If inflation throws, the error is logged and the view
     * lookup still runs; every step is skipped while emptyVisible is false.
     */
    private void showEmptyState() {
        if (emptyVisible) {
            if (emptyView == null && emptyViewStub != null) {
                try {
                    emptyViewStub.inflate();
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/supply/fragment/SearchSupplyFragment");
                }
                emptyView = rootView.findViewById(2131296706);
            }
            if (emptyView != null) {
                emptyView.setImage(CommonEmptyView.EMPTY_IMAGE_DEFAULT);
                emptyView.setDesc("暂无内容");
                emptyView.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Supply ids already answered with an inserted item. The last entry is the one
     * loadColumnSupplyWord requests.
     */
    private List<Long> viewedSupplyIds = new ArrayList<>();

    /**
     * Requests extra content for the most recently recorded supply. Status errors, null results
     * and transport failures are all ignored. detailPosition is read when the response arrives, so
     * a later click moves the insertion point.
     */
    public void loadColumnSupplyWord() {
        if (viewedSupplyIds != null && viewedSupplyIds.size() > 0) {

            long supply_id = viewedSupplyIds.get(viewedSupplyIds.size() - 1);
            SearchApi.ColumnSupplyWordRequest request = new SearchApi.ColumnSupplyWordRequest(supply_id);
            APIFactory.getApiInstance(this).fetch(request, new APICallback<SearchApi.ColumnSupplyWordResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, SearchApi.ColumnSupplyWordResponse response) {
                    if (response == null || response.isStatusError()) {
                        return;
                    }
                    if (response.result != null) {
                        insertSupplyItem(response.result, detailPosition);
                    }

                }

                @Override
                public void failedResponse(int errorNo, String errString, Header[] headers) {

                }
            });
        }
    }

    /**
     * Runs on the main thread, per the binder's observeOn. It stores the time and the click
     * position shifted by one.
     */
    @Receive(tag = "out_to_detail", thread = 1)
    public void onOutToDetail(Integer integer) {
        detailClickTime = System.currentTimeMillis();
        detailPosition = integer + 1;
    }

    /**
     * Takes the first "paid_guide" entry in search_guide and attaches it to every cached
     * "queryTabWithTag" sticky row. If there is no such entry, it clears their previous
     * attachment.
     */
    private void bindPaidGuide(List<SupplyItemInSupplyListEntity> search_guide) {
        SupplyItemInSupplyListEntity paidGuideEntity = new SupplyItemInSupplyListEntity();

        boolean exist = false;
        if (!ListUtil.isEmpty(search_guide)) {
            for (SupplyItemInSupplyListEntity temp : search_guide) {
                if ("paid_guide".equals(temp.style)) {
                    exist = true;
                    paidGuideEntity = temp;
                    break;
                }
            }
        }
        if(!ListUtil.isEmpty(stickyItems)){
            for(SupplyItemInSupplyListEntity temp : stickyItems){
                if(temp.style.equals("queryTabWithTag")) {
                    if (exist) {
                        temp.paidGuideEntity = paidGuideEntity;
                    }else {
                        temp.paidGuideEntity = null;
                    }
                }
            }
        }
    }

    /**
     * On refresh, clears supplyItems and rebuilds the placeholder and header rows, then sets
     * headerSize. Every call appends supplies and splices positioned list items. A refresh also
     * inserts stall supplies after the header. The result is pushed to the adapter on the main
     * thread. ui_type comes from resolveRequestType, and start is the page offset reported by the
     * server.
     */
    public void applySearchResult(boolean isRefresh, List<SupplyItemInSupplyListEntity> supplySuppliesResult, List<SupplyItemInSupplyListEntity> list, List<SupplyItemInSupplyListEntity> stall_supplies, List<SupplyItemInSupplyListEntity> search_guide, SupplyOptionEntity options, int ui_type, int start) {
        if (optionEntity != null && adapter != null) {
            adapter.setCachedOption(optionEntity);
        }

        // Copies the two view flags from the current filter into the server's options before the
        // adapter sees them, so a response cannot reset them.
        if (optionEntity != null && options != null && adapter != null) {
            options.isAddLoctionView = optionEntity.isAddLoctionView;
            options.isAddProductView = optionEntity.isAddProductView;
            adapter.setFilterOption(options);
        }

        if (isRefresh) {
            if (recyclerView != null) {
                backToTop();
                if (headerScroll != null && optionEntity != null) {
                    headerScroll.onHeaderTitle(optionEntity.selected != null ? optionEntity.selected : "");
                }
            }

            supplyItems.clear();
            // Placeholder row at index 0 when tabs are shown; it counts toward headerSize.
            if (hasTab) {
                adapter.setHasHeader(hasTab);
                SupplyItemInSupplyListEntity headerEmpty = new SupplyItemInSupplyListEntity();
                headerEmpty.style = "app_empty";
                supplyItems.add(headerEmpty);
            }

            // For ui_type 2 with cached headers, the old sticky rows are reused and only the paid
            // guide is re-attached.
            if (!ListUtil.isEmpty(stickyItems) && ui_type == 2) {
                bindPaidGuide(search_guide);
                supplyItems.addAll(stickyItems);
            } else if (!ListUtil.isEmpty(search_guide) && ui_type != 0) {

                // Reached for ui_type 1, or for ui_type 2 with no cache, when search_guide is
                // non-empty: the sticky rows are rebuilt from scratch.
                if (!ListUtil.isEmpty(stickyItems)) {
                    stickyItems.clear();
                }

                // Scans for the last index of each style; null entries are skipped. Every "tag2"
                // entry is restyled in place as a standalone "queryTabWithTag" that points at
                // itself.
                int index = -1;
                int tag2inde = -1;
                int guideIndex = -1;
                if (search_guide != null && search_guide.size() > 0) {
                    for (int i = 0; i < search_guide.size(); i++) {
                        if (search_guide.get(i) == null) {
                            continue;
                        }
                        String style = search_guide.get(i).style + "";
                        if (style.equals("queryTabWithTag")) {
                            index = i;
                        } else if (style.equals("tag2")) {
                            search_guide.get(i).style = "queryTabWithTag";
                            search_guide.get(i).isAddView = true;
                            search_guide.get(i).sameStyleEntry = search_guide.get(i);
                            tag2inde = i;
                        } else if (style.equals("paid_guide")) {
                            guideIndex = i;
                        }
                    }
                }

                SupplyItemInSupplyListEntity queryTabWithTag = null;
                SupplyItemInSupplyListEntity paidMergeEntity = null;
                // When a real tab row exists, the last tag2 entry is taken out, given its old
                // style back and later attached to the tab rows. For example, [tab, tag2, paid]
                // loses index 1, so the paid guide moves from index 2 to 1.
                if (index >= 0 && tag2inde >= 0) {
                    queryTabWithTag = search_guide.get(tag2inde);
                    queryTabWithTag.style = "tag2";
                    queryTabWithTag.sameStyleEntry = null;
                    search_guide.remove(tag2inde);
                    if (guideIndex > tag2inde) guideIndex--;
                }

                // The paid guide is likewise removed and attached to tab rows, but only when a
                // real "queryTabWithTag" row exists.
                if (index >= 0 && guideIndex >= 0) {
                    paidMergeEntity = search_guide.get(guideIndex);
                    paidMergeEntity.style = "paid_guide";
                    paidMergeEntity.paidGuideEntity = null;
                    search_guide.remove(guideIndex);
                }

                // Tab rows are wrapped in StickySupplyListEntity, with a separate wrapper in each
                // list. Other guide rows go into both lists unchanged.
                for (SupplyItemInSupplyListEntity textBean : search_guide) {
                    if ((textBean.style + "").equals("queryTabWithTag")) {
                        if (queryTabWithTag != null) {
                            textBean.sameStyleEntry = queryTabWithTag;
                        }
                        if (paidMergeEntity != null) {
                            textBean.paidGuideEntity = paidMergeEntity;
                        }
                        supplyItems.add(new StickySupplyListEntity(textBean));
                        stickyItems.add(new StickySupplyListEntity(textBean));
                    } else {
                        supplyItems.add(textBean);
                        stickyItems.add(textBean);
                    }
                }
            } else {  //沿用已缓存的吸顶头部
                // Covers ui_type 0 and empty search_guide. Only cached "queryTabWithTag" and
                // "activity" rows are reused; other cached styles are left out.
                bindPaidGuide(search_guide);
                for (SupplyItemInSupplyListEntity temp : stickyItems) {
                    String type = temp.style + "";
                    if (type.equals("queryTabWithTag") || type.equals("activity")) {
                        supplyItems.add(temp);
                    }
                }
            }
            headerSize = supplyItems.size();
        }

        if (supplySuppliesResult != null && supplySuppliesResult.size() > 0) {
            if (isRefresh) {
                // Only the first supply of a refresh is flagged; pages appended later are not.
                supplySuppliesResult.get(0).isFirstSupplyData = true;
            }
            supplyItems.addAll(supplySuppliesResult);
        }

        if (list != null
                && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                final SupplyItemInSupplyListEntity bean = list.get(i);
                // A list item is kept if its style is "empty", "single" or "one_line_text", if it
                // has a non-empty list, or if it is a "comment" with a non-empty list2.
                if (!"empty".equals(bean.style) && !"single".equals(bean.style) && !"one_line_text".equals(bean.style)) {
                    if (bean.list == null || bean.list.size() == 0) {
                        if (!"comment".equals(bean.style) || bean.list2 == null || bean.list2.size() == 0) {
                            continue;
                        }


                    }
                }
                // The target index is start + position + headerSize. For example, 20 + 3 + 2 = 25;
                // with 24 rows, where the last index is 23, the item is appended instead.
                if (start + bean.position + headerSize > supplyItems.size() - 1) {
                    supplyItems.add(bean);

                } else {
                    supplyItems.add(start + bean.position + headerSize, bean);

                }

            }
        }

        if (isRefresh) {
            // Stall supplies go right after the header rows and before the supplies, on refreshes
            // only.
            if (!ListUtil.isEmpty(stall_supplies))
                supplyItems.addAll(headerSize, stall_supplies);
        }

        if (isRefresh) {
            // The idle callback must be registered on the main queue. From another thread, the
            // Looper.myQueue() call is moved into a main-thread post so it picks the right queue.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Looper.myQueue().addIdleHandler(this);
            } else {
                mainHandler.post(() -> Looper.myQueue().addIdleHandler(this));
            }

        }

        if (supplyItems != null && supplyItems.size() > 0) {
            emptyVisible = false;
        } else {
            emptyVisible = true;
        }

        if (adapter != null) {
            // Off the main thread, a snapshot copy is posted, so changes made to supplyItems
            // before the post runs do not reach the adapter mid-update.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                adapter.updateData(supplyItems);
            } else {
                final ArrayList<SupplyItemInSupplyListEntity> localSupplyItems = new ArrayList<>(supplyItems);
                mainHandler.post(() -> refreshAdapterData(localSupplyItems));
            }
        }
    }

    /**
     * Scrolls and restores the header title, but unlike backToTop it posts no
     * "back_to_top_invisible" event.
     */
    @Receive(tag = "back_to_top_invisible_activity", thread = 1)
    public void onBackToTopActivity(Object o) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (headerScroll != null && optionEntity != null && optionEntity.selected != null)
                headerScroll.onHeaderTitle(optionEntity.selected);
        }
    }

    /**
     * Always hides the empty view and any progress dialog. A successful response is cast to
     * SearchSupplyResponse and merged. A status error only clears loadingMore, which leaves the
     * list and hasMore untouched.
     */
    public void handleSearchResponse(boolean isRefresh, IAPIResponse response, boolean fromGuide) {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        DialogHelper.dismissProgressDialog();
        if (!response.isStatusError()) {
            hasMore = true;
            SearchApi.SearchSupplyResponse searchSupplyResponse = (SearchApi.SearchSupplyResponse) response;
            if (ListUtil.isEmpty(searchSupplyResponse.result)) {
                hasMore = false;
            }
            List<SupplyItemInSupplyListEntity> result = searchSupplyResponse.result;
            List<SupplyItemInSupplyListEntity> guideData = searchSupplyResponse.guide_data;
            List<SupplyItemInSupplyListEntity> stall_supplies = searchSupplyResponse.stall_supplies;
            List<SupplyItemInSupplyListEntity> search_guide = searchSupplyResponse.search_guide;
            SupplyOptionEntity options = searchSupplyResponse.options;
            if (adapter != null && !TextUtils.isEmpty(searchSupplyResponse.cut_words)) {
                adapter.setSearchKeyword(searchSupplyResponse.cut_words);
            }

            applySearchResult(isRefresh, result, guideData, stall_supplies, search_guide, options, resolveRequestType(options, fromGuide), searchSupplyResponse.start);


            // Posted so it runs after the adapter update queued by applySearchResult.
            mainHandler.post(() -> nudgeScroll());
        }

        loadingMore = false;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        // Subscribes on every start; onStop unbinds, so events posted while stopped are not
        // received.
        unBinder = RxEvents.getInstance().binding(this);
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (unBinder != null)
            unBinder.unbind();
    }

    /**
     * position must not exceed supplyItems.size(), or add throws IndexOutOfBoundsException.
     * headerSize is left unchanged.
     */
    private void insertSupplyItem(SupplyItemInSupplyListEntity supplyItem, int position) {
        if (adapter != null) {
            supplyItems.add(position, supplyItem);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                adapter.updateData(supplyItems);
            } else {
                final ArrayList<SupplyItemInSupplyListEntity> localSupplyItems = supplyItems;
                mainHandler.post(() -> refreshAdapterItems(localSupplyItems));
            }
        }
    }

    /**
     * Scrolls on the main thread directly or through a post. From either thread it then posts
     * "back_to_top_invisible".
     */
    private void backToTop() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (recyclerView != null)
                recyclerView.scrollToPosition(0);
        } else {
            mainHandler.post(() -> scrollListToTop());
        }

        RxEvents.getInstance().post("back_to_top_invisible", "");
    }

    /**
     * Requests the first page only once, and only for the tab that matches the globally selected
     * type. Setting search_guide to 1 marks the request, so its response is handled as a guide
     * request (ui_type 1) and sticky headers are rebuilt.
     */
    private void getData() {
        if (optionEntity != null) {
            if (requestFirst) {
                if (SelectedUtil.getInstance().getSelectedType().equals(optionEntity.selected == null ? "" : optionEntity.selected)) {
                    requestFirst = false;
                    optionEntity.search_guide = 1;
                    optionEntity.keyword = SupplyInfoManager.getInstance().getKeyword();
                    RxEvents.getInstance().post("date_change_loading", new SearchFragmentEntity(optionEntity, optionEntity.selected != null ? optionEntity.selected : "", true, true));
                }
            }
        }


    }

    /**
     * Forwards the event as "aladdin_post_request" only when its selected value matches this tab's
     * key, where a missing filter or key counts as "".
     */
    @Receive(tag = "aladdin_post")
    public void onAladdinPost(SearchFragmentEntity searchFragmentEntity) {
        String selected = optionEntity == null || optionEntity.selected == null ? "" : optionEntity.selected;
        if (searchFragmentEntity.selected != null && searchFragmentEntity.selected.equals(selected)) {
            RxEvents.getInstance().post("aladdin_post_request", searchFragmentEntity);
        }
        merge_stag = "";
    }


    /**
     * Runs once after each refresh, when the main queue goes idle; returning false removes the
     * handler. The quotes tab broadcasts headerSize, the first supply row, so its header rows are
     * skipped.
     */
    @Override
    public boolean queueIdle() {
        if (optionEntity != null && optionEntity.selected != null) {
            if (optionEntity.selected.equals("quotes")) {
                RxEvents.getInstance().post("gif_quotes_broadcast", headerSize);
            }
        }
        showEmptyState();
        return false;
    }


    /**
     * Starts the first load when the tab becomes visible with no data; getData still checks
     * requestFirst and the selected type.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && (supplyItems == null || supplyItems.isEmpty())) {
            getData();
        }

    }

    private boolean paused = false;

    /**
     * checkDetailReturn runs only when returning from a pause, not on the first resume.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (paused) {
            checkDetailReturn();
            paused = false;
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    /**
     * Clears the progress dialog and loadingMore so that scrolling to the end can request again.
     */
    public void supplyDataGetError() {
        DialogHelper.dismissProgressDialog();
        loadingMore = false;
    }

    /**
     * Returns 1 for guide requests, 2 when options.initRequest(locId, productId) is true, and 0
     * otherwise. In applySearchResult, 0 prevents sticky rows from being rebuilt from
     * search_guide.
     */
    private int resolveRequestType(SupplyOptionEntity options, boolean fromGuide) {
        if (fromGuide) {
            return 1;
        }
        if (options != null && options.initRequest(locId, productId)) {
            return 2;
        }
        return 0;
    }

    private void refreshAdapterItems(final ArrayList<SupplyItemInSupplyListEntity> localSupplyItems) {
        adapter.updateData(localSupplyItems);
    }

    private void refreshAdapterData(final ArrayList<SupplyItemInSupplyListEntity> localSupplyItems) {
        adapter.updateData(localSupplyItems);
    }

    private void scrollListToTop() {
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
    }

    private void nudgeScroll() {
        recyclerView.scrollTo(1, 100);
    }


    /**
     * Drops events meant for other instances (code differs from uuid) or other tabs (key differs
     * from selected). An accepted event's filter replaces optionEntity before its step is
     * dispatched.
     */
    @Receive(tag = "date_change_fragment")
    public void onDateChangeFragment(SearchFragmentEntity searchFragmentEntity) {
        if (searchFragmentEntity == null || searchFragmentEntity.code != uuid)
            return;

        String key = searchFragmentEntity.key;
        String selected = optionEntity == null || optionEntity.selected == null ? "" : optionEntity.selected;
        if (selected == null || !selected.equals(key)) return;


        SupplyOptionEntity cloneOptionEntity = searchFragmentEntity.mAdvanceFilter;
        if (cloneOptionEntity != null) {
            optionEntity = cloneOptionEntity;
            if (cloneOptionEntity != null && adapter != null) {
                adapter.setCachedOption(cloneOptionEntity);
                adapter.syncOptionFlags();
            }
        }
        SearchFragmentEntity.SearchType searchType = searchFragmentEntity.step;
        if (searchType == SearchFragmentEntity.SearchType.SEARCH_TYPE) {
            if (searchFragmentEntity.response == null) {
                return;
            }
            boolean fromGuideRequest = false;
            // Consumes the marker set by getData, so only the first response after that request
            // counts as a guide request.
            if (optionEntity != null && optionEntity.search_guide == 1) {
                optionEntity.search_guide = 0;
                fromGuideRequest = true;
            }
            handleSearchResponse(searchFragmentEntity.isRefresh, searchFragmentEntity.response, fromGuideRequest);

        } else if (searchType == SearchFragmentEntity.SearchType.SEARCH_ERROR_TYPE) {
            supplyDataGetError();
        } else if (searchType == SearchFragmentEntity.SearchType.PAGE_CHANGE) {
            backToTop();
        }
    }
}
