/*
 * Shows the discovery tab: a list of FindItem rows plus search and add-contact icons. The rows
 * come from a list request, a cached response or items saved in preferences. onCreate, onResume,
 * setUserVisibleHint and makeData each pass through EventHandler.onPageEvent as a closure that
 * calls a static advice method, and that method runs the real body. initView must run before
 * loading, because it creates the adapter that loading checks for and installs the click
 * listeners. Loading starts when the fragment becomes visible; the request callback and the local
 * fallback both feed handleResponse, which replaces the shared items list and refreshes the
 * adapter.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.phone_book.PhoneBookApp;
import com.cyrotec.app.mass.phone_book.PhoneBookPreferences;
import com.cyrotec.app.mass.phone_book.R;
import com.cyrotec.app.mass.phone_book.adapter.FindItemAdatpter;
import com.cyrotec.app.mass.phone_book.api.FindApi;
import com.cyrotec.app.mass.phone_book.apiEntity.FindItem;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.IAdvertTrackUtil;
import com.cyrotec.app.plugin.common.YmtHoldedFragment;
import com.cyrotec.app.plugin.common.util.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@PageName("首页-发现|首页tab-发现")
@PageID("sub_find")
public class FindFragment extends YmtHoldedFragment {
    /**
     * Action name of the delayed refresh event posted after a successful fetch.
     */
    public static final String REFRESH_RED_ACTION = "com.cyrotec.app.mass.ymt_main_REFRESH_RED";
    /**
     * Static join point parts for each intercepted method and for one catch clause, built once in
     * ajc$preClinit before any instance method uses them.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;
    private static JoinPoint.StaticPart ajc$tjp_3 = null;
    private static JoinPoint.StaticPart ajc$tjp_4 = null;
    ImageView moreView;
    ImageView searchView;
    ListView listView;
    FindItemAdatpter adapter;
    /**
     * Id of the ad most recently reported as exposed; it is 0 until the first report. Only an ad
     * whose id equals this value is skipped.
     */
    int trackedAdId = 0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FindFragment.java", FindFragment.class);
        // ajc$tjp_3 describes a catch clause and is used only in adviceSetUserVisibleHint; the
        // other four describe method executions.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.phone_book.fragment.FindFragment",
                "android.os.Bundle", "bundle", "", "void"), 54);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "makeData", "com.cyrotec.app.mass.phone_book.fragment.FindFragment", "", "",
                "", "void"), 129);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.cyrotec.app.mass.phone_book.fragment.FindFragment", "", "",
                "", "void"), 135);
        ajc$tjp_3 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.phone_book.fragment.FindFragment",
                "java.lang.Exception", "<missing>"), 145);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserVisibleHint", "com.cyrotec.app.mass.phone_book.fragment.FindFragment",
                "boolean", "b", "", "void"), 140);
    }

    // Lets the fetch callback reach the private ad exposure tracking.
    static void accessTrackAdExposure(FindFragment fragment, FindApi.FindItemListResponse response) {
        fragment.trackAdExposure(response);
    }

    /**
     * Runs the real onCreate body and is reached only through the closure built in onCreate.
     * super$onCreate exists because this static method cannot use super itself.
     */
    static final void adviceOnCreate(FindFragment fragment, Bundle bundle, JoinPoint joinPoint) {
        fragment.super$onCreate(bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The superclass onCreate is reached only through the closure passed to onPageEvent, not
        // called directly here.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, bundle);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, bundle, joinPoint};
        handler.onPageEvent(new FindFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_find;
    }

    @Override
    public String getPackageName() {
        return "com.cyrotec.app.mass.phone_book";
    }

    @Override
    public String getShowName() {
        return "发现";
    }


    /**
     * Backing list handed to the adapter in initView. replaceItems changes it in place, and the
     * item-click listener reads it by position.
     */
    List<FindItem> items = new ArrayList<>();

    @Override
    public void initView(View view) {
        moreView = (ImageView) view.findViewById(R.id.iv_title_bar_more);
        searchView = (ImageView) view.findViewById(R.id.iv_title_bar_search);
        listView = (ListView) view.findViewById(R.id.lv_find_item_list);
        // The adapter must exist before any load, since adviceSetUserVisibleHint skips loading
        // while adapter is null.
        adapter = new FindItemAdatpter(items, PhoneBookApp.getInstance());
        listView.setAdapter(adapter);

        // Each listener keeps this fragment as its owner to reach items, the attached activity and
        // startActivity.
        listView.setOnItemClickListener(new FindFragment$1(this));
        searchView.setOnClickListener(new FindFragment$2(this));
        moreView.setOnClickListener(new FindFragment$3(this));
    }

    /**
     * Only marks the fragment visible, which through setUserVisibleHint starts a load once the
     * adapter exists.
     */
    static final void adviceMakeData(FindFragment fragment, JoinPoint joinPoint) {
        fragment.setUserVisibleHint(true);
    }

    public void makeData() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, joinPoint};
        handler.onPageEvent(new FindFragment$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Runs the superclass onResume only; resuming does not load data.
     */
    static final void adviceOnResume(FindFragment fragment, JoinPoint joinPoint) {
        fragment.super$onResume();
    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, joinPoint};
        handler.onPageEvent(new FindFragment$AjcClosure5(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Calls the superclass first, then loads only when becoming visible after initView. An
     * Exception from loadItems is caught and reported to beforeException with a catch-clause join
     * point whose target is null, so it does not reach the caller.
     */
    static final void adviceSetUserVisibleHint(FindFragment fragment, boolean isVisibleToUser, JoinPoint joinPoint) {
        fragment.super$setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && fragment.adapter != null) {
            try {
                fragment.loadItems();
            } catch (Exception e) {
                JoinPoint exceptionJoinPoint = Factory.makeJP(ajc$tjp_3, fragment, null, e);
                EventHandler.aspectOf().beforeException(exceptionJoinPoint);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is boxed once for the join point and again for the state array, and the closure
        // unboxes slot 1.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, Conversions.booleanObject(isVisibleToUser));
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, Conversions.booleanObject(isVisibleToUser), joinPoint};
        handler.onPageEvent(new FindFragment$AjcClosure7(state).linkClosureAndJoinPoint(69648));
    }

    private void loadItems() {
        // The returned response is used here only for the local fill below; fresh data arrives
        // later through FindFragment$4.
        IAPIResponse iapiResponse = API.fetchOverCache(new FindApi.FindItemListRequest(), new FindFragment$4(this));

        // Until items are shown, fill the list from the cached response (without ad items) or from preferences
        if (ListUtil.isEmpty(items)) {
            // Example: a cached list of five rows with two type 1 rows shows three rows. A null or
            // failed cached response falls back to the items saved in preferences.
            if (iapiResponse != null && !iapiResponse.isStatusError()) {
                FindApi.FindItemListResponse response = (FindApi.FindItemListResponse) iapiResponse;
                if (!ListUtil.isEmpty(response.result)) {
                    Iterator<FindItem> iterator = response.result.iterator();
                    while (iterator.hasNext()) {
                        // Type 1 rows are the ones that get ad tracking in this class. They are
                        // removed from the cached response, so its ads are neither shown nor
                        // reported here.
                        if (iterator.next().type == 1) {
                            iterator.remove();
                        }
                    }
                }
                handleResponse(response);
            } else {
                FindApi.FindItemListResponse findItemListResponse = new FindApi.FindItemListResponse();
                findItemListResponse.result = PhoneBookPreferences.getInstance().getFindItems();
                // This branch shows the saved items and reports their exposures.
                handleResponse(findItemListResponse);
                trackAdExposure(findItemListResponse);
            }

        }
    }

    /**
     * Reports exposure with action code 1 for each type 1 row whose track is above 1, that is not
     * marked tracked and is not the last reported id, and only while the fragment is visible.
     * Example: two rows in a row with ad_id 7 report once, since the second matches trackedAdId.
     */
    private void trackAdExposure(FindApi.FindItemListResponse response) {
        if (!ListUtil.isEmpty(response.result)) {
            for (FindItem item : response.result) {
                if (item.type == 1
                        && item.track > 1
                        && !item.is_tracked
                        && trackedAdId != item.ad_id
                        && getUserVisibleHint()) {
                    trackedAdId = item.ad_id;
                    ImplFactory.getImpl(IAdvertTrackUtil.class)
                            .addTrackData(item.ad_id, 1, item.attr);
                }
            }
        }

    }

    /**
     * A null response or null result leaves the list unchanged.
     */
    final void handleResponse(FindApi.FindItemListResponse response) {
        if (response != null && response.result != null) {
            replaceItems(response.result);
        }
    }

    private void replaceItems(List<FindItem> data) {
        // An empty list also keeps the old rows, so a fetch that returns nothing does not blank
        // the screen. Rows are replaced in place because the adapter was built over this same list
        // object.
        if (data != null && data.size() > 0) {
            items.clear();
            items.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets the static advice call the superclass onCreate, which it cannot do through super.
     */
    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Same purpose as super$onCreate, for onResume.
     */
    private void super$onResume() {
        super.onResume();
    }

    /**
     * Same purpose, for setUserVisibleHint; the advice calls this before deciding whether to load.
     */
    private void super$setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
