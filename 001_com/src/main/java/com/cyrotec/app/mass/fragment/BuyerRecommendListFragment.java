/*
 * Shows a paged list of recommended supplies for a product/breed filter, loading pages from
 * MainPageApi when the user scrolls, refreshes or comes back to an empty list. onCreate parses the
 * arguments built by getBundle2Me and builds the view tree once, and onCreateView reuses that
 * tree. getdata drives every load: it resets or keeps the start offset, may first apply a cached
 * page right away, and its network callback then merges the fresh page through
 * dealWithNetworkResponse. The shared flags isLoadingData and hasMore stop scroll-triggered loads
 * from overlapping or running past the last page, and tapping a row opens the supply detail
 * screen.
 */
package com.cyrotec.app.mass.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.SupplyDetailActivityV5;
import com.cyrotec.app.mass.adapter.BuyerRecommendListAdapter;
import com.cyrotec.app.mass.api.MainPageApi;
import com.cyrotec.app.mass.apiEntityV5.SupplyRecommendEntity;
import com.cyrotec.app.mass.interfaces.ITouhableFragmet;
import com.cyrotec.app.mass.listener.IMainPageOnRefrenshListener;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.StatServiceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BuyerRecommendListFragment extends ScrollTabHolderFragment implements AdapterView.OnItemClickListener, ITouhableFragmet, IMainPageOnRefrenshListener {
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_BREED_ID = "breed_id";
    private static final String KEY_ACTIVITY_TYPE = "activity_type";
    /**
     * Offset threshold for the buy hint. With page_size 10, start reaches 20 after two full pages,
     * so the hint is sent when the third page is requested and neither product nor breed id is
     * set.
     */
    private static final int SHOW_BUY_HINT_NUM=20;
    List<SupplyRecommendEntity> recommendList = new ArrayList<SupplyRecommendEntity>();
    BaseAdapter listViewAdapter;
    /**
     * Set false once a page shorter than page_size arrives; only a fresh load (not load-more) sets
     * it back to true.
     */
    boolean hasMore = true;
    /**
     * True from the start of a request until its completedResponse; while it is set, getdata
     * returns early, so a second scroll or refresh is dropped rather than queued.
     */
    boolean isLoadingData = false;
    private int type;
    private TextView tv_no_data;
    private ListView listView;
    private View containerView;
    /**
     * Offset of the next page to request; it moves by page_size only after a full network page and
     * is reset to 0 for fresh loads.
     */
    private int start = 0;
    private int page_size = 10;
    private View view_no_data;
    private View footerView;//FOOTER VIEW
    private Button btn_no_data;
    private boolean firstRun=true;

    public BuyerRecommendListFragment() {

    }

    /**
     * 显示 求购弹框
     */
    private void showBuyHintDialog(){
        // Sent as an in-process local broadcast; page_from carries this class's simple name so a
        // receiver can tell which page asked.
        Intent intent=new Intent("com.cyrotec.app.mass.SHOW_BUY_HINT");
        intent.putExtra("page_from",this.getClass().getSimpleName());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Ids travel as strings; onCreate parses them with Long.parseLong, and a null or non-numeric
     * value leaves the id at 0, which the buy-hint check in getdata treats as unset.
     */
    public static Bundle getBundle2Me(String product_id, String breed_id, String activity_type) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PRODUCT_ID, product_id);
        bundle.putString(KEY_BREED_ID, breed_id);
        bundle.putString(KEY_ACTIVITY_TYPE, activity_type);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same containerView is returned every time, so it must first be removed from any
        // earlier parent; adding a view that still has a parent throws IllegalStateException.
        if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        return containerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built only once per instance; if onCreate runs again, the existing views, adapter and
        // list are kept.
        if (containerView == null) {
            Context act = getActivity();
            containerView = LayoutInflater.from(act).inflate(R.layout.fragment_buyer_recommend_list, null);
            initEmptyView();
            // Height is fixed to the screen height instead of matching the parent.
            containerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight()));

            listView = (ListView) containerView.findViewById(R.id.buyer_listview);

            /**
             * FOOTER VIEW
             */
            footerView = LayoutInflater.from(act).inflate(R.layout.recycler_view_footer, null);
            // Footer rows count in ListView positions but not in listViewAdapter.getCount(); on
            // older Android versions addFooterView must come before setAdapter.
            footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listView.addFooterView(footerView);
            /**
             * FOOTER VIEW
             **/
            addHeader();

            recommendList = new ArrayList<SupplyRecommendEntity>();
            listViewAdapter = new BuyerRecommendListAdapter(act.getApplicationContext(), recommendList);
            listView.setAdapter(listViewAdapter);
            listView.setOnItemClickListener(this);
            ((ViewGroup) listView.getParent()).addView(view_no_data);
            listView.setEmptyView(view_no_data);

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // lastVisibleItem (firstVisibleItem + visibleItemCount from onScroll) counts
                    // all ListView rows, including header and footer; with 10 items, the next page
                    // loads once it reaches 11 while the list is idle.
                    if (scrollState == SCROLL_STATE_IDLE && listViewAdapter.getCount() > 0 && lastVisibleItem >= listViewAdapter.getCount() + 1 && hasMore) {
                        /**
                         *  滚动到底部了
                         */
                        getdata(true, false);
                    }
                    // Forwarded so the ScrollTabHolderFragment base class also receives scroll
                    // state changes.
                    BuyerRecommendListFragment.this.onScrollStateChanged(absListView, scrollState);
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    lastVisibleItem = firstVisibleItem + visibleItemCount;
                    BuyerRecommendListFragment.this.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            });
            Bundle bundle = getArguments();
            if (bundle != null) {
                String product_id_s = bundle.getString(KEY_PRODUCT_ID);
                try {
                    // Long.parseLong also throws NumberFormatException for null, so a missing key
                    // is caught here and product_id stays 0.
                    product_id = Long.parseLong(product_id_s);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String breed_id_s = bundle.getString(KEY_BREED_ID);
                try {
                    breed_id = Long.parseLong(breed_id_s);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                activity_type = bundle.getString(KEY_ACTIVITY_TYPE);
            }
        }

    }

    private void initEmptyView() {

        view_no_data = LayoutInflater.from(getActivity()).inflate(R.layout.view_my_home_no_data, null);
        view_no_data.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view_no_data.setVisibility(View.VISIBLE);
        tv_no_data = (TextView) view_no_data.findViewById(R.id.tv_no_data);
        btn_no_data = (Button) view_no_data.findViewById(R.id.btn_no_data);
        tv_no_data.setText(YMTApp.getApp().getMutableString(R.string.default_no_data));
        tv_no_data.setTextColor(YMTApp.getContext().getResources().getColor(R.color.text_999));
        btn_no_data.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list triggers a load on resume, so coming back to a filled list keeps its
        // items. The empty view's top padding is set to the list's top padding.
        if (recommendList == null || recommendList.size() == 0) {
            /**
             * empty view padding
             */
            getdata(false, false);
            view_no_data.setPadding(0, getListViewPaddingTop(), 0, 0);

        }
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    SwipeRefreshLayoutWithHeaderView refreshScrollView;
    int lastVisibleItem;
    private String activity_type;
    private long product_id;
    private long breed_id;

    /**
     * With isLoadMore, start is kept and results are appended; otherwise start resets to 0 and the
     * next successful network result replaces the list. isRefresh is sent to the server as 1 or 0.
     */
    final void getdata(final boolean isLoadMore, final boolean isRefresh) {
        if (isLoadingData) {
            return;
        }
        if (!isLoadMore) {
            start = 0;
            hasMore = true;
            if (null != view_no_data) {
                // Hidden during a fresh load; dealWithNetworkResponse can make it visible again.
                view_no_data.setVisibility(View.INVISIBLE);
            }
            if(firstRun){
                firstRun=false;
            }
        }
        // Ids of 0 come from missing or unparsable arguments; the check uses the offset about to
        // be requested, before the request is built.
        if(product_id==0&&breed_id==0&&start>=SHOW_BUY_HINT_NUM){
            showBuyHintDialog();
        }
        isLoadingData = true;

        MainPageApi.BuyerSupplyRecommendRequest request = new MainPageApi.BuyerSupplyRecommendRequest(product_id, breed_id, start, page_size, isRefresh ? 1 : 0, activity_type);

        // When fetchOverCache returns a response directly, it is applied below as isCache: it
        // fills the list without moving start, and the callback later delivers the network result.
        IAPIResponse ret = YMTApp.getApiManager().fetchOverCache(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse ret) {
                //do nothing
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse ret) {
                isLoadingData = false;
                if (refreshScrollView != null) {
                    refreshScrollView.setRefreshing(false);
                }

                if (request instanceof MainPageApi.BuyerSupplyRecommendRequest && ret.success) {
                    MainPageApi.BuyerSupplyRecommendResponse response = (MainPageApi.BuyerSupplyRecommendResponse) ret.responseData;
                    // For a fresh load the list is cleared only here, after the network page
                    // succeeds, so any cached page shown in between is replaced; on failure the
                    // old or cached rows stay.
                    if (!isLoadMore) {
                        recommendList.clear();
                        if (listViewAdapter != null) {
                            listViewAdapter.notifyDataSetChanged();
                        }
                    }
                    // Passed as a non-cache result so a full page advances start.
                    dealWithNetworkResponse(response, false);

                }
            }
        });

        if (ret != null && ret instanceof MainPageApi.BuyerSupplyRecommendResponse) {
            MainPageApi.BuyerSupplyRecommendResponse response = (MainPageApi.BuyerSupplyRecommendResponse) ret;
            dealWithNetworkResponse(response, true);
        }
    }

    /**
     * 解析数据并显示
     *      * @param response       网络返回的数据
     */
    final void dealWithNetworkResponse(MainPageApi.BuyerSupplyRecommendResponse response, boolean isCache) {
        // An empty or failed page changes nothing: hasMore, start, the footer and the list stay as
        // they were.
        if (response != null && !response.isStatusError() && response.getSupplies() != null && response.getSupplies().size() > 0) {
            // Example with page_size 10: a page of 7 items hides the footer and stops further
            // scroll loads, while a page of 10 moves start from 0 to 10 unless it came from cache.
            if (response.getSupplies().size() < page_size) {
                if (footerView != null) {
                    footerView.setVisibility(View.GONE);
                }
                hasMore = false;
            } else {
                /**
                 * only non-cached responses advance start
                 */
                if(!isCache) {
                    start += page_size;
                }
            }
            // Items already in recommendList (compared by equals) are skipped, which matters when
            // a cached page was appended before the network copy of the same page.
            recommendList.addAll(removeDuplicated(response.getSupplies()));
            if (recommendList.size() == 0) {
                if (null != view_no_data ) {
                    view_no_data.setVisibility(View.VISIBLE);

                }
            }
            if (listViewAdapter != null) {
                listViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When recommendList is empty, the page is returned as is, so duplicates inside one page are
     * not filtered; otherwise each item is checked with contains, costing list size times page
     * size comparisons.
     */
    private List<SupplyRecommendEntity> removeDuplicated(List<SupplyRecommendEntity> list) {
        if (recommendList == null || recommendList.size() == 0) {
            return list;
        }
        List<SupplyRecommendEntity> temp = new ArrayList<SupplyRecommendEntity>();
        if (list != null) {
            for (SupplyRecommendEntity entity : list) {
                if (!recommendList.contains(entity)) {
                    temp.add(entity);
                }
            }
        }
        return temp;
    }

    @Override
    public void initName4Stat() {
        className = BuyerRecommendListFragment.class.getName();
    }

    @Override
    public void onRefrensh(SwipeRefreshLayoutWithHeaderView refrenshLayout) {
        getdata(false, true);
        refreshScrollView = refrenshLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is treated as a header row, so the item sits at i - 1; the i > size check
        // rejects the footer. For example, with 3 items, positions 1 to 3 open items and position
        // 4 does nothing.
        if (recommendList == null || i > recommendList.size() || i == 0) {
            return;
        }
        if (recommendList.get(i - 1) == null) {
            return;
        }
        SupplyRecommendEntity entity = recommendList.get(i - 1);
        // The stat event records the pair as "product-breed" and the tapped supply id; i, the
        // ListView position, is also passed on to the detail screen.
        StatServiceUtil.trackEventV5("buyer_main_page_supply_list", "from", product_id + "-" + breed_id, "", entity.supply_id + "");
        getActivity().startActivity(SupplyDetailActivityV5.getIntent2MeWithListPosition(getActivity().getApplicationContext(), entity.supply_id + "", i + ""));
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Sets the Fragment's private mChildFragmentManager field to null by reflection after
            // detach; if the field is not found in the Fragment class in use, the exception is
            // rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public ListView getTouchView() {
        return listView;
    }
}
