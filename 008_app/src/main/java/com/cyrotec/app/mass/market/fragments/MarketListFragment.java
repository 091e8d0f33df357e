/*
 * Shows a paged list of market entries for one product or search query, fetched through API as
 * either an origin-market or a regular market request, chosen by the IS_ORIGIN argument. Arguments
 * from newInstance are read in onCreate, and the view is inflated once and then reused. A refresh
 * runs on pull-to-refresh, when the page becomes visible, when setQueryParams changes the filters,
 * or when a trial-success event arrives on the bus. fetchData uses the shared loading flag to
 * block overlapping requests and only runs while visible; handleResponse then replaces or appends
 * rows, stores ids and access flags from the response, and advances pageIndex. Item clicks read
 * those flags to either ask the host MarketActivity for a subscription prompt or open a detail
 * screen.
 */
package com.cyrotec.app.mass.market.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.market.MarketActivity;
import com.cyrotec.app.mass.market.MarketRequest;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.activity.MarketInfoActivity;
import com.cyrotec.app.mass.market.activity.MarketInfoWithTendencyChartActivity;
import com.cyrotec.app.mass.market.adapter.MarketListAdapter;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.market.apiEntity.LocationMarketInfoV13Entity;
import com.cyrotec.app.mass.market.apiEntity.LocationMarketListEntity;
import com.cyrotec.app.mass.market.view.MarketTendencyView;
import com.cyrotec.app.mass.market.view.MarketTrailView;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.util.RxDao;
import com.cyrotec.app.plugin.common.view.AutoLoadMoreListView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 行情列表页
 */
@PageName("行情列表|行情列表页")
@PageID("sub_market_list_info")
public class MarketListFragment extends YmtPluginFragment implements AutoLoadMoreListView.OnLoadMoreListener, SwipeRefreshLayoutWithHeaderView.OnRefreshListener {

    private static final String ARG_PRODUCT_ID = "productId";
    private static final String ARG_PRODUCT_NAME = "productName";
    private static final String ARG_QUERY = "query";
    private static final String ARG_IS_ORIGIN = "IS_ORIGIN";
    /**
     * Value stored under ARG_IS_ORIGIN for origin markets; any other value, including null,
     * selects the regular market list.
     */
    private static final String ORIGIN_FLAG_VALUE = "1";
    /**
     * Rows requested per page; a page that returns exactly this many rows keeps load-more enabled.
     */
    private static final int PAGE_SIZE = 10;

    private ViewGroup rootLayout;
    TextView noneHintView;
    MarketTrailView trailView;
    private View recruitView;
    private View rootView;
    private AutoLoadMoreListView listView;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private MarketListAdapter adapter;
    private MarketTendencyView tendencyView;
    private boolean freeUser;
    /**
     * Stays true until a response says otherwise; it reaches only the origin detail screen,
     * inverted.
     */
    private boolean freeProduct = true;
    private boolean canTrial;
    /**
     * Set in onAttach only when the host implements OnResponseListener; handleResponse calls it on
     * every response, so hosts are expected to implement it.
     */
    private OnResponseListener responseListener;
    private UnBinder unBinder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getPluginActivity() instanceof OnResponseListener) {
            responseListener = (OnResponseListener) getPluginActivity();
        }
        // The UnBinder is kept so that onDetach can release the bus subscription.
        unBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (unBinder != null && !unBinder.isUnbind()) {
            unBinder.unbind();
        }
    }

    /**
     * Shared with the adapter and changed in place, so rows show up after notifyDataSetChanged.
     */
    private final List<LocationMarketListEntity> marketList = new ArrayList<>();

    /**
     * Zero-based page for the next request; onRefresh resets it and each successful non-error
     * response adds one.
     */
    private int pageIndex = 0;

    /**
     * -1 means unknown; setUserVisibleHint auto-refreshes only when this is positive or a query is
     * set.
     */
    int productId = -1;
    private int subMarketId = -1;
    private int breedId = -1;
    private int locationId = -1;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean trialOnly = true;

    private String query;
    private String productName;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing argument gives null, and Integer.parseInt(null) also throws
            // NumberFormatException, so it too keeps -1.
            productId = Integer.parseInt(getArguments().getString(ARG_PRODUCT_ID));
        } catch (NumberFormatException e) {
            // 商品 id 不是数字时保持默认值
        }
        query = getArguments().getString(ARG_QUERY);
        productName = getArguments().getString(ARG_PRODUCT_NAME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Views are wired only on first inflation; later calls return the cached view with its
        // list and scroll state.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_market_list, viewGroup, false);
            bindViews();
            makeData();
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before it is returned again.
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    //初始化listView
    protected void bindViews() {
        listView = (AutoLoadMoreListView) findView(R.id.lv_market_list_view);
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) findView(R.id.srlwhv_market_list_refrensh);
        recruitView = findView(R.id.ll_market_list_recruit);
        rootLayout = (ViewGroup) findView(R.id.ll_market_list_root);
        noneHintView = (TextView) findView(R.id.tv_market_none_hint);
        trailView = (MarketTrailView) findView(R.id.trail_view);

        listView.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastFirstVisible;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The banner is only moved after the first three rows have scrolled past.
                if (firstVisibleItem > 2) {
                    // Example: the first visible row going from 5 to 6 means scrolling toward
                    // later rows, so a fully shown banner slides down by its own height.
                    if (lastFirstVisible < firstVisibleItem) { //向上滑动，隐藏
                        if (trailView.getTranslationY() == 0) {
                            trailView.animate().translationY(trailView.getHeight()).setDuration(300).start();
                        }
                    } else if (lastFirstVisible > firstVisibleItem) { //向下滑动，显示
                        // It slides back only from the fully hidden position; intermediate
                        // translations match neither check.
                        if (trailView.getTranslationY() == trailView.getHeight()) {
                            trailView.animate().translationY(0).setDuration(300).start();
                        }
                    }
                }
                // Stored on every callback, including near the top, so the next call compares
                // against the latest position.
                lastFirstVisible = firstVisibleItem;
            }
        });
        adapter = new MarketListAdapter(marketList, getActivity());
        listView.setAdapter(adapter);
        adapter.setOnChildClickListener((v, position) -> onItemClicked(position));
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    protected void makeData() {

    }

    final void onItemClicked(int index) {
        // An index at or beyond the data size has no entity, so it triggers a refresh instead.
        if (index >= marketList.size()) {
            onRefresh();
        } else {
            final LocationMarketListEntity entity = marketList.get(index);
            // freeUser comes from the last response; the prompt relies on the attached activity
            // being a MarketActivity.
            if (freeUser) {
                StatServiceUtil.trackEventV5("market_list", "click", "not_free", null, null);
                ((MarketActivity) getAttachActivity()).doHintSubscribe(true, canTrial, productId, null, null);
            } else {
                StatServiceUtil.trackEventV5("market_list", "click", "go_info", null, null);
                // Origin details take the entry's main location id and the paid flag; regular
                // details take its market id. Ids are passed as strings.
                if (isOriginMarket()) {
                    startActivity(MarketInfoWithTendencyChartActivity.getIntent2Me(productId + "", breedId + "", entity.getMain_loc_id() + "", !freeProduct));
                } else {
                    startActivity(MarketInfoActivity.getIntent2me(entity.getMarket_id() + "", productId + "", breedId + ""));
                }
            }
        }
    }

    /**
     * The bus binder calls this on the main thread; the response itself is not used.
     */
    @SuppressWarnings("unused")
    @Receive(tag = "ApplyTrialSucceed", thread = 1)
    void onTrialSucceeded(YmtResponse response) {
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        fetchData(true);
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is in flight, so pageIndex isn't reset under a pending
        // load-more.
        if (loading) return;
        pageIndex = 0;
        fetchData(false);
    }

    /**
     * Replaces all filters. When the page is hidden, a later setUserVisibleHint(true) refreshes,
     * but only if productId is positive or a query is present.
     */
    public void setQueryParams(String query, int productId, int breedId, int locationId, int subMarketId, boolean trialOnly) {
        this.query = query;
        this.productId = productId;
        this.breedId = breedId;
        this.locationId = locationId;
        this.subMarketId = subMarketId;
        this.trialOnly = trialOnly;
        if (getUserVisibleHint()) {
            onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (productId > 0 || !TextUtils.isEmpty(query)) {
                onRefresh();
            }
        }
    }

    private MarketRequest<MarketApi.MarketListResponse> buildRequest() {
        // Both request types take the same filters, current page and page size.
        return isOriginMarket()
                ? new MarketApi.OriginMarketListRequest(productId, trialOnly, query, subMarketId, pageIndex, PAGE_SIZE, locationId, breedId)
                : new MarketApi.MarketListRequest(productId, trialOnly, query, subMarketId, pageIndex, PAGE_SIZE, locationId, breedId);
    }

    private boolean isOriginMarket() {
        return ORIGIN_FLAG_VALUE.equals(getArguments().getString(ARG_IS_ORIGIN));
    }

    boolean loading = false;

    private void fetchData(boolean isLoadMore) {
        if (loading) return;
        // Hidden pages don't fetch; loading is set before the call and cleared whenever
        // completedResponse runs.
        if (!getUserVisibleHint()) return;
        loading = true;
        API.fetch(buildRequest(), new APICallback<MarketApi.MarketListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MarketApi.MarketListResponse response) {
                loading = false;
                MarketListFragment.this.handleResponse(response, isLoadMore);
            }
        });
    }

    private void handleResponse(MarketApi.MarketListResponse response, boolean isLoadMore) {
        // The host is notified before any view work, including for errors and empty pages.
        responseListener.onResponse(isOriginMarket(), response);
        final List<LocationMarketListEntity> list = response.getMarket_list();
        // With pageIndex 0 there is no loaded page yet. An error, a null or empty list, or a
        // fragment that isn't visible switches to the recruit layout with the none hint.
        if (pageIndex == 0 && (response.isStatusError() || list == null || list.size() == 0 || !isVisible())) {
            showNoneHint(response);
            refreshLayout.setRefreshing(false);
        } else if (response.isStatusError()) {
            refreshLayout.setRefreshing(false);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            recruitView.setVisibility(View.GONE);
            updateTendency(response.getTrend());
            // The ids from the server replace the filters, so later pages and item clicks use
            // them.
            productId = response.getProduct_id();
            breedId = response.getBreed_id();
            locationId = response.getLocation_id();
            if (response.isTrialUser()) {
                checkTrail();
            } else {
                trailView.setVisibility(View.GONE);
            }
            // A refresh replaces the rows and a load-more appends to them.
            if (!isLoadMore) {
                marketList.clear();
            }
            if (list != null) {
                marketList.addAll(list);
            }
            freeUser = response.isFreeUser();
            canTrial = response.isCanTrial();
            freeProduct = response.isFreeProduct();
            adapter.setShowSubscribeHint(freeUser);
            adapter.setTrialEnabled(canTrial);
            adapter.setOriginCount(response.getOriginNumber());
            adapter.setSubscribeTargetId(productId);

            adapter.notifyDataSetChanged();

            // Example: a refresh returns 10 rows, so pageIndex becomes 1 and load-more stays on; a
            // next page of 7 rows sets pageIndex to 2 and turns load-more off.
            pageIndex += 1;
            listView.setLoadMoreEnable(list != null && list.size() == PAGE_SIZE);
            refreshLayout.setRefreshing(false);
        }
    }

    private void checkTrail() {
        MarketTrailView.checkTrail(productId, new MarketTrailView.CheckTrailCallBack() {
            @Override
            public void onResult(int trailDays) {
                // Positive days show the banner and -1 hides it; any other value leaves the
                // visibility unchanged.
                if (trailDays > 0) {
                    trailView.setTrailDay(trailDays);
                    trailView.setProduct_id(productId);
                    trailView.checkShow(productId);
                } else if (trailDays == -1) {
                    trailView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateTendency(LocationMarketInfoV13Entity.TendencyEntity trend) {
        if (trend != null) {
            // The header is added once and reused; a null trend leaves any existing header as it
            // was.
            if (tendencyView == null) {
                tendencyView = new MarketTendencyView(getAttachActivity());
                listView.addHeaderView(tendencyView);
            }
            tendencyView.updateTrendData(trend);
        }
    }

    private void showNoneHint(MarketApi.MarketListResponse response) {
        rootLayout.setVisibility(View.GONE);
        recruitView.setVisibility(View.VISIBLE);

        // Looks up the product name for the response's product id through IProductDao, formats it
        // into none_market_hint, and sets the text on the main thread.
        RxDao.create(IProductDao.class)
                .map((IProductDao dao) -> dao.queryProductNameById(response.getProduct_id()))
                .map(productName -> getAttachActivity().getResources().getString(R.string.none_market_hint, productName))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> noneHintView.setText(text));
    }

    public static MarketListFragment newInstance(String productId, boolean isOrigin, String query) {
        final MarketListFragment fragment = new MarketListFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_PRODUCT_ID, productId);
        // A non-origin fragment stores null, so isOriginMarket returns false.
        args.putString(ARG_IS_ORIGIN, isOrigin ? ORIGIN_FLAG_VALUE : null);
        args.putString(ARG_QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host receives every list response, with a flag telling whether it came from the
     * origin-market request.
     */
    public interface OnResponseListener {
        void onResponse(boolean isOrigin, MarketApi.MarketListResponse response);
    }


}
