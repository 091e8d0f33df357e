/*
 * Lists a product's origin markets page by page and, when the first page is empty, replaces the
 * list with a recruit panel. onRefresh resets the page index and onLoadMore asks for the next
 * page. Both go through doRequestMarketList, whose callback either fills the list through
 * doRefrenshList or switches views through doOnNoneMarket. mMarketList is shared with the adapter,
 * so it is changed in place and the adapter is told after each change. Row clicks open a supply
 * search or a location detail screen, and clicks on the recruit panel open the apply link.
 */
package com.cyrotec.app.mass.market.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.activity.SupplyListWithCategoryViewActivityV5;
import com.cyrotec.app.mass.activity.WebviewInformationActivity;
import com.cyrotec.app.mass.market.MarketPrefrences;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.activity.LocationMarketInfoActivity;
import com.cyrotec.app.mass.market.adapter.LocationMarketListAdapter;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.market.apiEntity.OriginMarketEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.EventsManager;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.view.AutoLoadMoreListView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click, load-more and pull-to-refresh listener; initView registers it
 * with each view.
 */
public class LocationMarketListFragment extends YmtPluginFragment implements android.view.View.OnClickListener, com.cyrotec.app.plugin.common.view.AutoLoadMoreListView.OnLoadMoreListener, com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView.OnRefreshListener {

    /**
     * Posted on EventsManager when the first page has no markets.
     */
    public static final String ACTION_NONE_LOCATION_MARKET = "com.cyrotec.app.mass.market.no_location_market"; //地区行情为空的Action
    private static final String PRODUCT_ID = "productId";
    private static final String PRODUCT_NAME = "productName";
    /**
     * Page size; a page of exactly this many rows means more rows may follow.
     */
    private static final int SIZE = 30;
    String mProductId;
    String mProductName;
    /**
     * Zero-based page to request next; 0 means the list is being filled from the start.
     */
    int mIndex;
    SwipeRefreshLayoutWithHeaderView srlwhv_location_market_list_refrensh;
    private View mRootView;
    private AutoLoadMoreListView lv_location_market_list;
    private ViewGroup ll_location_market_list_recruit;
    private TextView tv_location_market_list_recruit;
    /**
     * Backing list handed to the adapter; it is cleared and appended in place so the adapter keeps
     * the same instance.
     */
    List<OriginMarketEntity> mMarketList = new ArrayList();
    /**
     * Set from the response only when the first page is empty, and saved to MarketPrefrences at
     * that point.
     */
    String mApplyUrl; //招聘链接
    private LocationMarketListAdapter mMarketAdapter; //地区行情

    public LocationMarketListFragment()
    {
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The layout is inflated only once; later calls detach the kept root from its previous
        // parent before returning it.
        if(mRootView == null)
        {
            mRootView = inflater.inflate(R.layout.fragment_location_market_list, null);
            initView();
            makeDate();
        } else
        if(mRootView.getParent() != null)
            ((ViewGroup)mRootView.getParent()).removeView(mRootView);
        return mRootView;
    }

    /**
     * Only reads the arguments and wires the adapter; no request is sent here, and the first page
     * comes through onRefresh or onLoadMore.
     */
    private void makeDate() {
        mProductId = getArguments().getString(PRODUCT_ID);
        mProductName = getArguments().getString(PRODUCT_NAME);
        mMarketAdapter = new LocationMarketListAdapter(mMarketList, getAttachActivity());

        lv_location_market_list.setAdapter(mMarketAdapter);
        mMarketAdapter.setOnChildClickListener(new YmtBaseAdapter.OnChildClickListener() {
            public void onClick(View view, int position) {
                // position indexes mMarketList, the same list the adapter shows.
                OriginMarketEntity entity = mMarketList.get(position);
                int location_id = entity.getLocation_id();
                if (view.getId() == R.id.bt_location_market_list_go_supply) { //去货源
                    StatServiceUtil.trackEventV5("location_market_list", "click", "go_supply", mProductName, null);
                    // The supply search keyword is the location name followed by the product name,
                    // so location "A" and product "B" give "AB".
                    startActivity(SupplyListWithCategoryViewActivityV5.getIntent2Me(getAttachActivity(),entity.getLocation_name() + mProductName));
                } else { //查看地区行情
                    StatServiceUtil.trackEventV5("location_market_list", "click", "go_info", mProductName, null);
                    // The ids are passed as strings, built by concatenating each one with an empty
                    // string.
                    startActivity(LocationMarketInfoActivity.getIntent2me("" + location_id, "" + entity.getMain_loc_id(), mProductName, mProductId));
                }

            }
        });
    }

    private void initView() {
        View v = mRootView;
        lv_location_market_list = (AutoLoadMoreListView) v.findViewById(R.id.lv_location_market_list);
        ll_location_market_list_recruit = (ViewGroup) v.findViewById(R.id.ll_location_market_list_recruit);
        tv_location_market_list_recruit = (TextView) v.findViewById(R.id.tv_location_market_list_recruit);
        srlwhv_location_market_list_refrensh = (SwipeRefreshLayoutWithHeaderView) v.findViewById(R.id.srlwhv_location_market_list_refrensh);
        // The recruit button, the recruit panel and, after doOnNoneMarket, the root view all share
        // onClick.
        v.findViewById(R.id.bt_location_market_list_recruit).setOnClickListener(this);
        srlwhv_location_market_list_refrensh.setOnRefreshListener(this);
        ll_location_market_list_recruit.setOnClickListener(this);
        lv_location_market_list.setOnLoadMoreListener(this);
    }

    /**
     * Every view registered here does the same thing: it records a stat and opens mApplyUrl in a
     * web view.
     */
    public void onClick(View v) {
        StatServiceUtil.trackEventV5("location_market_list", "click", "go_register", mProductName, null);
        startActivity(WebviewInformationActivity.getIntent2Me(getAttachActivity(), mApplyUrl));
    }

    public void onLoadMore() {
        doRequestMarketList();
    }

    private void doRequestMarketList() {
        // mProductId must be a decimal integer string; otherwise parseInt throws before any
        // request is sent.
        API.fetch(new MarketApi.LocationMarketListRequest(Integer.parseInt(mProductId), mIndex, SIZE), new APICallback() {
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // The refresh spinner is stopped first, so it ends even on an error or when the
                // fragment is hidden.
                srlwhv_location_market_list_refrensh.setRefreshing(false);
                if (response.isStatusError() || !isVisible())
                    return;
                MarketApi.LocationMarketListResponse listResponse = (MarketApi.LocationMarketListResponse) response;
                List<OriginMarketEntity> marketlist = listResponse.getMarket_list();
                // Only an empty first page switches to the recruit panel; an empty later page goes
                // through doRefrenshList, which turns load-more off.
                if (mIndex == 0 && (marketlist == null || marketlist.size() == 0)) {
                    mApplyUrl = listResponse.getApply_url();
                    MarketPrefrences.getInstance().saveApplyUrl(mApplyUrl);
                    doOnNoneMarket();
                } else {
                    doRefrenshList(listResponse);
                }
            }
        });
    }

    final void doRefrenshList(MarketApi.LocationMarketListResponse listResponse) {
        // A first page replaces the list instead of appending to it, so a refresh does not
        // duplicate rows.
        if (mIndex == 0){
            mMarketList.clear();
            StatServiceUtil.trackEventV5("location_market_list", "has_market", "true", mProductName, null);
        }
        mMarketAdapter.setMainOriginNum(listResponse.getMain_origin_number());
        mMarketAdapter.setOtherOriginNum(listResponse.getOther_origin_number());
        List<OriginMarketEntity> marketlist = listResponse.getMarket_list();
        if (marketlist != null)
            mMarketList.addAll(marketlist);
        mMarketAdapter.notifyDataSetChanged();
        // Load-more stays on only after a full page: 30 rows keeps it on, while 12 rows or none
        // turns it off.
        lv_location_market_list.setLoadMoreEnable(marketlist != null && marketlist.size() == SIZE);
        // The index advances after each page is added, so the next onLoadMore asks for the
        // following page.
        mIndex++;
    }

    final void doOnNoneMarket() {
        StatServiceUtil.trackEventV5("location_market_list", "has_market", "false", mProductName, null);

        // Pull-to-refresh is turned off here, and nothing in this class turns it back on.
        srlwhv_location_market_list_refrensh.setIsCanRefensh(false);
        lv_location_market_list.setVisibility(View.GONE);
        ll_location_market_list_recruit.setVisibility(View.VISIBLE);
        // The whole root view becomes a tap target for the apply link.
        mRootView.setOnClickListener(this);
        // The recruit_title string is parsed as HTML before it is shown.
        tv_location_market_list_recruit.setText(Html.fromHtml(getResources().getString(R.string.recruit_title)));
        EventsManager.getInstance().post(ACTION_NONE_LOCATION_MARKET);
    }

    public void onRefresh() {
        // Resetting to page 0 makes doRefrenshList clear the list when the response arrives.
        mIndex = 0;
        doRequestMarketList();
    }

    public static LocationMarketListFragment newInstance(String productid, String productname) {
        LocationMarketListFragment fragment = new LocationMarketListFragment();
        Bundle data = new Bundle();
        data.putString(PRODUCT_ID, productid);
        data.putString(PRODUCT_NAME, productname);
        fragment.setArguments(data);
        return fragment;
    }
}
