/*
 * Shows one location's market details for a product: a breed price list, a history list with its
 * title, and a publisher strip, all filled from one market info response. onCreateView inflates
 * the layout once and keeps it, then makeData reads the arguments written by newInstance and
 * fetches the response. A cached copy is drawn at once, and the network result is drawn when it
 * arrives. updateUI is the single place that binds a response to the views, stores it in mResponse
 * and posts it on EventsManager; a recreated view posts mResponse again so listeners receive it
 * again.
 */
package com.cyrotec.app.mass.market.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.adapter.BreedHistoryAdapter;
import com.cyrotec.app.mass.market.adapter.LocationBreedMarketAdapter;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.market.apiEntity.LocationMarketInfoEntity;
import com.cyrotec.app.mass.market.view.MarketPublisherView;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.EventsManager;
import com.cyrotec.app.plugin.common.YmtPluginFragment;

import java.util.List;

/**
 * 地区行情
 */
public class LocationMarketInfoFragment extends YmtPluginFragment {
    public static final String PRODUCT_ID = "PRODUCT_ID";
    public static final String LOCATION_ID = "LOCATION_ID";
    /**
     * These key names are used only inside this class, while PRODUCT_ID and LOCATION_ID are
     * public.
     */
    private static final String MAIN_LOC_ID = "main_loc_id";
    private static final String DATE = "date";
    private View mRootView;
    private ListView lv_location_market_info_breed_market;
    private ListView lv_location_market_info_desc_list;
    private MarketPublisherView fl_location_market_info_publisers;
    private View tv_market_info_history_title;
    /**
     * Holds the last response bound by updateUI, which is posted again when the view is recreated.
     */
    private MarketApi.MarketInfoResponse mResponse;

    public LocationMarketInfoFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view outlives view destruction, so the layout is inflated and the request sent
        // only on the first call. Later calls detach the kept view from its old parent, because a
        // view that has a parent cannot be added to a new container.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_location_market_info, null);
            initView(mRootView);
            makeData();
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            EventsManager.getInstance().post(mResponse);

        }
        return mRootView;
    }

    private void makeData() {
        Bundle data = getArguments();
        // fetchOverCache returns a cached response, or null, right away and also calls back with a
        // result later; the -1 is passed through as given.
        IAPIResponse locationMarketInfoResponse = API.fetchOverCache(new MarketApi.LocationMarketInfoRequest(data.getInt(MAIN_LOC_ID), data.getInt(PRODUCT_ID), data.getLong(DATE), -1), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // Errors are dropped, and so are results that arrive while the fragment is not
                // visible, so the views are not rebound then.
                if (response.isStatusError() || !isVisible()) {
                    return;
                }
                MarketApi.MarketInfoResponse locationresponse = (MarketApi.MarketInfoResponse) response;
                updateUI(locationresponse);
            }
        });
        // Draws the cached data at once; a later callback replaces it through updateUI.
        if (locationMarketInfoResponse != null && !locationMarketInfoResponse.isStatusError()){
            updateUI((MarketApi.MarketInfoResponse) locationMarketInfoResponse);
        }
    }

    final void updateUI(MarketApi.MarketInfoResponse locationresponse) {
        mResponse = locationresponse;
        LocationMarketInfoEntity result = locationresponse.getResult();
        List<LocationMarketInfoEntity.HistoryListEntity> history_list = result.getHistory_list();
        lv_location_market_info_breed_market.setAdapter(new LocationBreedMarketAdapter(result.getInfo_list(), getAttachActivity()));
        lv_location_market_info_desc_list.setAdapter(new BreedHistoryAdapter(history_list, getAttachActivity()));
        // The history title is hidden when the history list is null or empty: size 0 gives GONE,
        // size 3 gives VISIBLE.
        if (history_list == null || history_list.size() == 0) {
            tv_market_info_history_title.setVisibility(View.GONE);
        } else {
            tv_market_info_history_title.setVisibility(View.VISIBLE);
        }
        fl_location_market_info_publisers.setData(result.getPublishers());
        EventsManager.getInstance().post(locationresponse);
    }

    private void initView(View v) {
        fl_location_market_info_publisers = (MarketPublisherView) v.findViewById(R.id.fl_location_market_info_publisers);
        tv_market_info_history_title = v.findViewById(R.id.tv_market_info_history_title);
        lv_location_market_info_breed_market = (ListView) v.findViewById(R.id.lv_location_market_info_breed_market);
        lv_location_market_info_desc_list = (ListView) v.findViewById(R.id.lv_location_market_info_desc_list);
    }


    /**
     * Packs the values that makeData reads back with getInt and getLong, so the ids must be stored
     * as ints and the date as a long.
     */
    public static LocationMarketInfoFragment newInstance(int productid, int location_id, int main_loc_id, long date) {
        LocationMarketInfoFragment fragment = new LocationMarketInfoFragment();
        Bundle data = new Bundle();
        data.putInt(PRODUCT_ID, productid);
        data.putInt(LOCATION_ID, location_id);
        data.putInt(MAIN_LOC_ID, main_loc_id);
        data.putLong(DATE, date);
        fragment.setArguments(data);
        return fragment;
    }
}
