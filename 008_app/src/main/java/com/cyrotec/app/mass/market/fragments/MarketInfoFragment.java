/*
 * Shows market details for one product, either for a single market or for a location, chosen by
 * which factory set the arguments. View creation and data loading pass through EventHandler page
 * advice as closures, and the real work runs in createView and fetchMarketInfo. bindData fills
 * both lists and the publisher view, keeps the response for the correction dialog and forwards it
 * to a host activity that implements IOnMarketChanged.
 */
package com.cyrotec.app.mass.market.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.adapter.BreedHistoryAdapter;
import com.cyrotec.app.mass.market.adapter.LocationBreedMarketAdapter;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.market.apiEntity.LocationMarketInfoEntity;
import com.cyrotec.app.mass.market.view.MarketPublisherView;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.YmtPluginFragment;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

@PageName("行情详情|行情详情")
@PageID("sub_market_info_detail")
public class MarketInfoFragment extends YmtPluginFragment {
    public static final String PRODUCT_ID_KEY = "PRODUCT_ID";
    public static final String LOCATION_ID_KEY = "LOCATION_ID";
    private static final String MARKET_ID_KEY = "market_id";
    private static final String DATE_KEY = "date";
    private static final String BREED_ID_KEY = "breed_id";
    private static final String MAIN_LOC_ID_KEY = "main_loc_id";
    private static JoinPoint.StaticPart onCreateViewPart = null;
    private static JoinPoint.StaticPart makeDataPart = null;
    private static JoinPoint.StaticPart breedIdCatchPart = null;
    /**
     * Kept across view recreation so the inflated layout and its adapters are reused instead of
     * rebuilt.
     */
    private View rootView;
    private ListView breedMarketList;
    private ListView descList;
    /**
     * Set in onAttach only when the plugin activity implements IOnMarketChanged; otherwise it
     * stays null and no changes are forwarded.
     */
    private IOnMarketChanged listener;
    private MarketPublisherView publisherView;
    private View historyTitleView;
    /**
     * Last bound response; package-visible so the click listener can read its result for the
     * complaint dialog.
     */
    MarketApi.MarketInfoResponse response;

    static {
        initJoinPoints();
    }

    // AspectJ join-point metadata for the advised methods and the catch clause
    private static void initJoinPoints() {
        Factory factory = new Factory("MarketInfoFragment.java", MarketInfoFragment.class);
        onCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.cyrotec.app.mass.market.fragments.MarketInfoFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "layoutInflater:viewGroup:bundle", "", "android.view.View"), 74);
        makeDataPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "makeData", "com.cyrotec.app.mass.market.fragments.MarketInfoFragment", "",
                "", "", "void"), 94);
        breedIdCatchPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.market.fragments.MarketInfoFragment",
                "java.lang.NumberFormatException", "<missing>"), 121);
    }

    /**
     * Static bridge letting the response callback reach the private bindData.
     */
    static void accessBindData(MarketInfoFragment fragment, MarketApi.MarketInfoResponse response) {
        fragment.bindData(response);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getPluginActivity() instanceof IOnMarketChanged) {
            listener = (IOnMarketChanged) getPluginActivity();
        }
    }

    static final View createView(MarketInfoFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint point) {
        // The first call inflates the layout, looks up its views and starts loading data.
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_location_market_info, null);
            fragment.bindViews(fragment.rootView);
            fragment.makeData();
        } else {
            // The cached root may still sit in the previous container, and Android refuses to add
            // a view that already has a parent, so it is detached first.
            if (fragment.rootView.getParent() != null) {
                ((ViewGroup) fragment.rootView.getParent()).removeView(fragment.rootView);
            }
            // With a host listener, a good cached response is re-sent without a request and a
            // missing or failed one triggers a reload; without a listener nothing reloads.
            if (fragment.listener != null) {
                if (fragment.response != null && !fragment.response.isStatusError()) {
                    fragment.listener.onMarketChanged(fragment.response);
                } else {
                    fragment.makeData();
                }
            }
        }
        return fragment.rootView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Packs the arguments into a closure and lets the EventHandler page advice run it; the
        // returned view is whatever that advice yields.
        JoinPoint point = Factory.makeJP(onCreateViewPart, this, this, new Object[]{inflater, container, savedInstanceState});
        EventHandler handler = EventHandler.aspectOf();
        Object[] os = {this, inflater, container, savedInstanceState, point};
        return (View) handler.onPageEvent(((AroundClosure) new MarketInfoFragment$AjcClosure1(os))
                .linkClosureAndJoinPoint(69648));
    }

    private void makeData() {
        JoinPoint point = Factory.makeJP(makeDataPart, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] os = {this, point};
        handler.onPageEvent(((AroundClosure) new MarketInfoFragment$AjcClosure3(os)).linkClosureAndJoinPoint(69648));
    }

    static final void fetchMarketInfo(MarketInfoFragment fragment, JoinPoint point) {
        // A response returned directly is bound at once; the callback binds one completing later,
        // only while visible, so the views may be bound twice.
        IAPIResponse response = API.fetchOverCache(fragment.buildRequest(), new MarketInfoFragment$1(fragment));

        if (response != null && !response.isStatusError()) {
            fragment.bindData((MarketApi.MarketInfoResponse) response);
        }
    }

    @NonNull
    private IAPIRequest buildRequest() {
        Bundle args = getArguments();
        int product_id = args.getInt(PRODUCT_ID_KEY);
        int market_id = args.getInt(MARKET_ID_KEY);
        long date = args.getLong(DATE_KEY);
        int mainLocationId = args.getInt(MAIN_LOC_ID_KEY);
        // Stays -1 when the breed id string is null or not a number, since Integer.parseInt throws
        // NumberFormatException for both; "12" gives 12, "abc" gives -1.
        int breedId = -1;
        try {
            breedId = Integer.parseInt(args.getString(BREED_ID_KEY));
        } catch (NumberFormatException e) {
            JoinPoint point = Factory.makeJP(breedIdCatchPart, this, null, e);
            EventHandler.aspectOf().beforeException(point);
        }
        return isLocationMode() ? new MarketApi.LocationMarketInfoRequest(mainLocationId, product_id, date, breedId) : new MarketApi.MarketInfoRequest(market_id, date, product_id, breedId);
    }

    final boolean isLocationMode() {
        // newLocationInstance stores -1 here; newInstance stores the given market id, so passing
        // -1 there also selects location mode. Arguments lacking the key read as 0, which is
        // market mode.
        return getArguments().getInt(MARKET_ID_KEY) == -1;
    }


    private void bindData(MarketApi.MarketInfoResponse response) {
        this.response = response;
        LocationMarketInfoEntity result = response.getResult();
        List<LocationMarketInfoEntity.HistoryListEntity> breedDescList = result.getHistory_list();

        breedMarketList.setAdapter(new LocationBreedMarketAdapter(result.getInfo_list(), getAttachActivity()));
        descList.setAdapter(new BreedHistoryAdapter(breedDescList, getAttachActivity()));

        // The history heading is hidden when the history list is null or empty and shown
        // otherwise, since a reused view may have hidden it earlier.
        if (breedDescList == null || breedDescList.size() == 0) {
            historyTitleView.setVisibility(View.GONE);
        } else {
            historyTitleView.setVisibility(View.VISIBLE);
        }
        publisherView.setData(result.getApply_url(), result.getDelay_time(), result.getPublishers());

        // Each bind is forwarded, so the host can hear twice when both the immediate and the
        // callback response are bound.
        if (listener != null) {
            listener.onMarketChanged(this.response);
        }
    }

    /**
     * Must run before bindData, which uses these four views; it also attaches the correction click
     * listener.
     */
    private void bindViews(View view) {
        publisherView = (MarketPublisherView) view.findViewById(R.id.fl_location_market_info_publisers);
        historyTitleView = view.findViewById(R.id.tv_market_info_history_title);
        this.breedMarketList = (ListView) view.findViewById(R.id.lv_location_market_info_breed_market);
        this.descList = (ListView) view.findViewById(R.id.lv_location_market_info_desc_list);

        view.findViewById(R.id.tv_market_info_jiucuo).setOnClickListener(new MarketInfoFragment$2(this));
    }

    /**
     * Builds the page string for the complaint dialog: location mode adds name=1 with main and sub
     * location ids, market mode adds name=2 with the market id. For product 5, market 7, date 100
     * the market query is product_id=5&market_id=7&date=100&name=2.
     */
    final String buildPageUrl() {
        Bundle bundle = getArguments();
        int pid = bundle.getInt(PRODUCT_ID_KEY);
        int marketId = bundle.getInt(MARKET_ID_KEY);
        int mainLocationId = bundle.getInt(MAIN_LOC_ID_KEY);
        long date = bundle.getLong(DATE_KEY);
        String mode;
        String currentUrl;
        if (isLocationMode()) {
            mode = "1";
            int subLocationId = bundle.getInt(LOCATION_ID_KEY);
            currentUrl = "ymtpage://com.cyrotec.app.mass/location_market_info?product_id=" + pid + "&main_loc_id=" + mainLocationId + "&date=" + date + "&name=" + mode + "&location_id=" + subLocationId;
        } else {
            mode = "2";
            currentUrl = "ymtpage://com.cyrotec.app.mass/market_info?product_id=" + pid + "&market_id=" + marketId + "&date=" + date + "&name=" + mode;
        }

        return currentUrl;
    }

    public interface IOnMarketChanged {
        void onMarketChanged(MarketApi.MarketInfoResponse response);
    }

    /**
     * Creates a location-mode fragment by storing -1 as the market id; the breed id is kept as a
     * string and parsed when the request is built.
     */
    public static MarketInfoFragment newLocationInstance(int pid, int locationId, final int mainLocationId, long date, String breedId) {

        MarketInfoFragment fragment = new MarketInfoFragment();
        Bundle bundle = new Bundle();

        bundle.putInt(PRODUCT_ID_KEY, pid);
        bundle.putInt(LOCATION_ID_KEY, locationId);
        bundle.putInt(MAIN_LOC_ID_KEY, mainLocationId);
        bundle.putInt(MARKET_ID_KEY, -1);         //location模式
        bundle.putLong(DATE_KEY, date);
        bundle.putString(BREED_ID_KEY, breedId);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates a market-mode fragment for one market id; no main location or location id is stored,
     * so those read as 0.
     */
    public static MarketInfoFragment newInstance(int pid, int marketId, long date, String breedId) {

        MarketInfoFragment f = new MarketInfoFragment();
        Bundle args = new Bundle();

        args.putInt(PRODUCT_ID_KEY, pid);
        args.putInt(MARKET_ID_KEY, marketId);
        args.putLong(DATE_KEY, date);
        args.putString(BREED_ID_KEY, breedId);

        f.setArguments(args);
        return f;
    }
}
