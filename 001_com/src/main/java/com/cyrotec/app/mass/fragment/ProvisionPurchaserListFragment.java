/*
 * Shows a paged list of provision purchasers whose layout and loading depend on the parentType
 * argument. onCreate inflates the view once and picks one of two lists. Types 1 and 17–19 use an
 * expandable-height list with page sizes of 5 or 15. All other types use a pull-to-refresh list
 * that loads in both directions and has an empty-state view, and type 16 asks only for favourites.
 * Every load goes through getProvisionPurchaserData, which derives start and length from
 * currentSize. Results are merged into provisionPurchaserList and pushed to the adapter, and
 * completion is reported to whichever host matches parentType. firstGetData makes the automatic
 * first load happen at most once, and only while the fragment is visible.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.internet.API;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.ProvisionProductInfoActivity;
import com.cyrotec.app.mass.activity.ProvisionProviderShopActivity;
import com.cyrotec.app.mass.adapter.ProvisionPurchaserListAdapter;
import com.cyrotec.app.mass.api.ProvisionApi;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaserEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaserTypeEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;
import com.cyrotec.app.mass.view.PullToRefreshListViewWithBottom;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The container view is created in onCreate rather than onCreateView, so data loading can start
 * before the view is attached.
 */
public class ProvisionPurchaserListFragment extends BaseFragment {

    private View containerView;
    private TextView tv_purchaser_list_filter_info;

    /**
     * Points at either the expandable list or the inner list of refreshableView; refreshableView
     * stays null for types 1 and 17–19.
     */
    ListView listview;
    PullToRefreshListViewWithBottom refreshableView;

    private ProvisionPurchaserListAdapter purchaserListAdapter;
    private static final String PARENT_TYPE = "parentType";
    private static final String PRODUCT_ID = "product_id";
    private static final String PROVIDER_ID = "provider_id";
    /**
     * Number of items currently shown; it is the offset for the next page and the minimum reload
     * size on pull-down.
     */
    private int currentSize;
    /**
     * Set as soon as the first load is scheduled, so repeated visibility changes never queue a
     * second automatic load.
     */
    private boolean hasRetrievedData = false;
    /**
     * Defaults to true so the load called from onCreate runs when setUserVisibleHint is never
     * called.
     */
    private boolean isVisibleToUser = true;
    private TextView tv_no_data;
    private Button btn_no_data;
    View view_no_data;

    ArrayList<ProvisionPurchaserEntity> provisionPurchaserList = new ArrayList<>();
    /**
     * Default used when no arguments are given; 15 is the only type that shows the filter banner
     * and starts through the refresh widget.
     */
    int parentType = 15;
    Product filteredProvisionProduct;
    Fragment parentFragment;

    private final int REFRESH_DOWN = 0;//下拉刷新
    private final int REFRESH_UP = 1;//上拉加载
    private final int REFRESH_REPLACE = 2;//原地刷新

    /**
     * A positive value also loads the matching Product, whose name is used in the filter banner
     * and the adapter.
     */
    private long product_id;
    private long provider_id;
    private int purchaser_type_id;//采购商类型
    /**
     * Zero means no location filter; a positive value is sent with the request and named in the
     * filter banner.
     */
    int location_id;
    private int start;
    /**
     * Sent as 1 only for parentType 16, otherwise 0.
     */
    private int is_my_fav;
    private int defaultLoadingSize = 10;//默认加载的条目
    ProvisionPurchaserTypeEntity filterPurchaserType;

    @Override
    public void initName4Stat() {
        className = "com.cyrotec.app.mass.fragment.ProvisionProviderListFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_provision_purchaser_list, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys read as 0, so a bundle without "parentType" switches from the default
            // 15 to type 0, which takes the pull-to-refresh branch.
            parentType = bundle.getInt(PARENT_TYPE);
            product_id = bundle.getLong(PRODUCT_ID);
            provider_id = bundle.getLong(PROVIDER_ID);
        }
        parentFragment = getParentFragment();
        if (product_id > 0) {
            filteredProvisionProduct = ImplFactory.getImpl(IProductDao.class).queryProductById(product_id);
        }
        containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        tv_purchaser_list_filter_info = (TextView) containerView.findViewById(R.id.tv_purchaser_list_filter_info);
        tv_purchaser_list_filter_info.setVisibility(View.GONE);

        // The expandable list is shown by leaving the pull-to-refresh list hidden; these types
        // have no pull gestures and no empty view.
        if (parentType == 1) {
            containerView.findViewById(R.id.lv_provision_purchaser).setVisibility(View.GONE);
            listview = (ExpandableHeightListView) containerView.findViewById(R.id.lv_provision_purchaser_expandable);
            defaultLoadingSize = 5;
        } else if (parentType == 17 || parentType == 18 || parentType == 19) {
            containerView.findViewById(R.id.lv_provision_purchaser).setVisibility(View.GONE);
            listview = (ExpandableHeightListView) containerView.findViewById(R.id.lv_provision_purchaser_expandable);
            defaultLoadingSize = 15;
        } else {
            containerView.findViewById(R.id.lv_provision_purchaser).setVisibility(View.VISIBLE);
            refreshableView = (PullToRefreshListViewWithBottom) containerView.findViewById(R.id.lv_provision_purchaser);
            listview = refreshableView.getRefreshableView();
            refreshableView.setOnRefreshListener(refreshListener);
            refreshableView.setMode(PullToRefreshBase.Mode.BOTH);

            // Must come after listview is assigned, because the empty view is added to the list's
            // parent.
            initEmptyView();

            if (parentType == 16) {
                is_my_fav = 1;
            }
        }
        purchaserListAdapter = new ProvisionPurchaserListAdapter(getActivity(), provisionPurchaserList, parentType);
        listview.setAdapter(purchaserListAdapter);
        // Type 19 does not load here; a later setUserVisibleHint call can still start its first
        // load.
        if (parentType != 19) {
            firstGetData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The single container view is reused, so it is detached from any earlier parent before
        // being returned.
        if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        return containerView;
    }

    private void initEmptyView() {
        // Only pull-to-refresh types call this; otherwise view_no_data stays null.
        view_no_data = LayoutInflater.from(getActivity()).inflate(R.layout.view_my_home_no_data, null);
        view_no_data.setVisibility(View.GONE);
        tv_no_data = (TextView) view_no_data.findViewById(R.id.tv_no_data);
        btn_no_data = (Button) view_no_data.findViewById(R.id.btn_no_data);
        if (parentType == 16) {
            tv_no_data.setText(YMTApp.getApp().getMutableString(R.string.my_favorite_purchasers_empty));
        } else {
            tv_no_data.setText(YMTApp.getApp().getMutableString(R.string.searched_provision_purchasers_empty));
        }
        tv_no_data.setTextColor(YMTApp.getContext().getResources().getColor(R.color.text_999));
        btn_no_data.setVisibility(View.GONE);
        ((ViewGroup) listview.getParent()).addView(view_no_data);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatServiceUtil.trackEventV3("provision_list");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before onCreate, containerView is null and firstGetData does nothing; the flag is still
        // stored for the load that onCreate starts.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        firstGetData();
    }

    private void firstGetData() {
        if (isVisibleToUser && containerView != null && !hasRetrievedData) {
            // The load runs 100 ms later, after the current layout pass.
            containerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Type 15 starts through the refresh widget's own refreshing state; other
                    // types show a progress dialog and load directly with pull-down rules.
                    if (refreshableView != null && parentType == 15) {
                        refreshableView.setRefreshing();
                    } else {
                        showProgressDialog();
                        onPullDownToRefresh();
                    }
                }
            }, 100);
            // Set before the delayed task runs, so a second call within the delay is ignored.
            hasRetrievedData = true;
        }
    }

    private void getProvisionPurchaserData(final int refreshMode) {

        // Pull-down reloads at least everything shown; for example with defaultLoadingSize 10 and
        // currentSize 23 it asks for start 0 and length 23, and with currentSize 4 for start 0 and
        // length 10. Pull-up with currentSize 23 asks for start 23 and length 10. Replace always
        // asks for start 0 and length 10.
        int responseLength = defaultLoadingSize;

        if (refreshMode == REFRESH_DOWN) {
            start = 0;
            if (currentSize < defaultLoadingSize) {
                responseLength = defaultLoadingSize;
            } else {
                responseLength = currentSize;
            }
        } else if (refreshMode == REFRESH_UP) {
            start = currentSize;
            responseLength = defaultLoadingSize;
        } else if (refreshMode == REFRESH_REPLACE) {
            start = 0;
            responseLength = defaultLoadingSize;
        }

        ProvisionApi.ProvisionPurchaserListRequest request = new ProvisionApi.ProvisionPurchaserListRequest(start,
                responseLength, product_id, location_id, purchaser_type_id, provider_id, is_my_fav);
        API.fetch(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse dr) {
                // Called before the success check, so spinners and host indicators stop even when
                // the request fails.
                onRefreshComplete();
                if (dr.success) {
                    ProvisionApi.ProvisionPurchaserListResponse resp = (ProvisionApi.ProvisionPurchaserListResponse) dr.responseData;
                    if (!resp.isStatusError()) {
                        ArrayList<ProvisionPurchaserEntity> responseList = resp.getProvisionPurchaserList();
                        if (refreshMode == REFRESH_DOWN) {
                            // New items go in front, then duplicates are removed keeping first
                            // occurrences, so items already shown that came back again end up in
                            // the response's order.
                            provisionPurchaserList.addAll(0, responseList);
                            removeDuplicated(provisionPurchaserList);
                        } else if (refreshMode == REFRESH_UP) {
                            provisionPurchaserList.addAll(responseList);
                        } else if (refreshMode == REFRESH_REPLACE) {
                            provisionPurchaserList.clear();
                            provisionPurchaserList.addAll(responseList);
                        }
                        String filteredProvisionProductName = null;
                        // Only type 15 shows the filter banner, and only when product, location or
                        // purchaser type narrows the query.
                        if (parentType == 15) {
                            boolean needFilter = false;
                            if (filteredProvisionProduct != null && filteredProvisionProduct.getId() > 0) {
                                needFilter = true;
                                filteredProvisionProductName = filteredProvisionProduct.getName();
                            }
                            String filterLocationName = null;
                            if (location_id > 0) {
                                needFilter = true;
                                filterLocationName = ImplFactory.getImpl(ICityDao.class).getLocationName(location_id);
                            }

                            String purchaserTypeName = null;
                            if (filterPurchaserType != null && filterPurchaserType.getType_id() > 0) {
                                needFilter = true;
                                purchaserTypeName = filterPurchaserType.getName();
                            }
                            showFilterInfo(needFilter, resp.getTotal(), filteredProvisionProductName, filterLocationName, purchaserTypeName);
                        }
                        // For non-15 types the product name stays null, so the adapter gets no
                        // product name.
                        fillProvisionList(provisionPurchaserList, filteredProvisionProductName);
                        // Pull-up completion is also reported to a MainPageFragment parent;
                        // onRefreshComplete has already reported type 1 to the MainPageFragment
                        // found by tag.
                        if (refreshMode == REFRESH_UP) {
                            //刷新MainPage才call
                            if(parentFragment instanceof MainPageFragment){
                                ((MainPageFragment) parentFragment).onRefreshComplete();
                            }
                        }
                    }
                }
                // Set after each response, so the empty-state view can appear only once a load has
                // finished.
                listview.setEmptyView(view_no_data);
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse dr) {
            }
        });
    }

    /**
     * Stores the given list as the fragment's list and updates currentSize, so callers passing
     * their own list also change the next page offset.
     */
    final void fillProvisionList(ArrayList<ProvisionPurchaserEntity> list, String productName) {
        dismissProgressDialog();
        if (list == null) return;
        currentSize = list.size();
        if (list != null) {
             this.provisionPurchaserList = list;
            if (purchaserListAdapter != null) {
                purchaserListAdapter.updateList(list, productName);
                purchaserListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Public entry for callers that fill the list without a product name.
     */
    public void fillProvisionList(ArrayList<ProvisionPurchaserEntity> list) {
        fillProvisionList(list, null);
    }

    /**
     * Removes duplicates in place using the entities' equals and hashCode; the LinkedHashSet keeps
     * the first occurrence of each and preserves order.
     */
    final void removeDuplicated(ArrayList<ProvisionPurchaserEntity> list) {
        if (list != null) {
            LinkedHashSet<ProvisionPurchaserEntity> tmpList = new LinkedHashSet<>();
            for (ProvisionPurchaserEntity product : list) {
                tmpList.add(product);
            }
            list.clear();
            for (ProvisionPurchaserEntity product : tmpList) {
                list.add(product);
            }
        }
    }

    /**
     * Stops the dialog and pull indicator, then tells the host of this parentType that refreshing
     * has finished.
     */
    final void onRefreshComplete() {
        dismissProgressDialog();
        if (refreshableView != null) {
            refreshableView.onRefreshComplete();
        }
        if (parentType == 1) {//刷新MainPageFragment
            if (getActivity() != null) {
                // If the tag is not found, pending transactions are run so a just-committed
                // MainPageFragment can be found.
                if (getActivity().getSupportFragmentManager().findFragmentByTag("MainPageFragment") == null) {
                    getActivity().getSupportFragmentManager().executePendingTransactions();
                }
                Fragment mainPageFragment = getActivity().getSupportFragmentManager().findFragmentByTag("MainPageFragment");

                if (mainPageFragment != null) {
                    ((MainPageFragment) mainPageFragment).onRefreshComplete();
                }
            }
        } else if (parentType == 18) {
            if (getActivity() != null && getActivity() instanceof ProvisionProviderShopActivity) {
                ((ProvisionProviderShopActivity) getActivity()).onRefreshComplete();
            }
        } else if (parentType == 17) {
            if (getActivity() != null && getActivity() instanceof ProvisionProductInfoActivity) {
                ((ProvisionProductInfoActivity) getActivity()).onRefreshComplete();
            }
        }
    }

    public void onPullUpToRefresh() {
        if (parentType == 15) {
            StatServiceUtil.trackEventV4("business_refresh_pull_up");
        }
        getProvisionPurchaserData(REFRESH_UP);
    }

    public void onPullDownToRefresh() {
        getProvisionPurchaserData(REFRESH_DOWN);
    }

    /**
     * Clears the current items and loads the first defaultLoadingSize items.
     */
    public void refreshToReplace() {//原地刷新，清空原有数据，加入响应的数据
        getProvisionPurchaserData(REFRESH_REPLACE);
    }

    final void showFilterInfo(boolean needFilter, int total, String filteredProvisionProductName, String filterLocationName, String purchaserTypeName) {
        if (needFilter) {
            tv_purchaser_list_filter_info.setVisibility(View.VISIBLE);
            // Format arguments are location, total as text, purchaser type, a default purchaser
            // label used only when no type is set, and product name; any missing filter becomes an
            // empty string.
            tv_purchaser_list_filter_info.setText(Html.fromHtml(YMTApp.getContext().getString(R.string.filtered_provision_purchaser_num,
                    filterLocationName == null ? "" : filterLocationName,
                    total + "",
                    purchaserTypeName == null ? "" : purchaserTypeName, purchaserTypeName == null ? "采购商" : "",
                    filteredProvisionProductName == null ? "" : filteredProvisionProductName)));
            tv_purchaser_list_filter_info.setTextSize(16);
            tv_purchaser_list_filter_info.setPadding(DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(8), 0, DisplayUtil.dpToPx(8));
            tv_purchaser_list_filter_info.setBackgroundResource(R.color.page_bg);
        } else {
            tv_purchaser_list_filter_info.setVisibility(View.GONE);
        }
    }

    public static Bundle getBundle2Me(int parent_type, long product_id, long provider_id) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARENT_TYPE, parent_type);
        bundle.putLong(PRODUCT_ID, product_id);
        bundle.putLong(PROVIDER_ID, provider_id);
        return bundle;
    }

    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            ProvisionPurchaserListFragment.this.onPullDownToRefresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            ProvisionPurchaserListFragment.this.onPullUpToRefresh();
        }
    };

    /**
     * Returns true when it cancelled a refresh in progress, so the caller can treat the back press
     * as handled.
     */
    public boolean onBackPressed() {
        boolean closedMySelf = false;
        if (refreshableView != null && refreshableView.isRefreshing()) {
            refreshableView.onRefreshComplete();
            closedMySelf = true;
        }
        return closedMySelf;
    }

    /**
     * Needs the adapter created in onCreate; calling it earlier throws NullPointerException.
     */
    public void setChangeMyProviderShop(boolean changeMyProviderShop) {
        purchaserListAdapter.setChangeMyProvision(changeMyProviderShop);
        purchaserListAdapter.notifyDataSetChanged();
    }
}
