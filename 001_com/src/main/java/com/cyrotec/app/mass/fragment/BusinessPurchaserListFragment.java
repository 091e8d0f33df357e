/*
 * Shows a paged, pull-to-refresh list of purchaser entries fetched from the server and filtered by
 * purchaser type, location and product. onCreate reads the arguments built by getBundle2Me and
 * builds the view once, and onCreateView hands that same view back each time. Every load goes
 * through getBusinessPurchaserData. Its callback merges the returned page into
 * businessPurchaserList through refreshListData and pushes the list to the adapter. Loads start on
 * first visibility, pull-to-refresh, scrolling to the end, and filter changes from
 * onFilterSelected or setLocation, all sharing the offset, total, filter ids and isSelProduct
 * fields.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.internet.API;
import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.BusinessPurchaserProviderListActivity;
import com.cyrotec.app.mass.adapter.BusinessPurchaserListAdapter;
import com.cyrotec.app.mass.api.BusinessApi;
import com.cyrotec.app.mass.apiEntity.BusinessPurchaserInfoEntity;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaserTypeEntity;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.BusinessUserTypeManager;
import com.cyrotec.app.mass.view.BusinessFilterView;
import com.cyrotec.app.mass.view.BusinessUserTypesView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;

public class BusinessPurchaserListFragment extends BaseFragment implements View.OnClickListener, BusinessFilterView.FilterListener {
    /**
     * isFirstLoading is true from onCreate until refreshList issues its first load. While it is
     * true, a load also shows the progress dialog.
     */
    private boolean isFilterHidden, isFirstLoading;
    /**
     * Makes sure the optional header view is added to the adapter only once, after the first
     * non-null page arrives.
     */
    private boolean hasAddedHeader;
    private BusinessFilterView fl_filter;
    private SwipeRefreshLayoutWithHeaderView swipe_refresh_layout_business_purchasers;
    private RecyclerView rv_provision_purchaser;
    /**
     * 商家列表适配器
     */
    BusinessPurchaserListAdapter purchaserListAdapter;
    /**
     * 商家列表
     */
    ArrayList<BusinessPurchaserInfoEntity> businessPurchaserList = new ArrayList<>();
    /**
     * 分页
     */
    private int pagesize = 10;
    /**
     * Offset sent with the next request: 0 on refresh, otherwise the current list size.
     */
    private int start = 0;
    private View containerView;
    LinearLayoutManager mLayoutManager;
    /**
     * True while a product filter (non-zero product_id) is active. It forces the progress dialog
     * and enables the result-count toast after a refresh.
     */
    boolean isSelProduct = false;
    /**
     * 最后一个可见列表项的位置
     */
    int lastVisibleItem;

    /**
     * These filter ids are sent with every request; 0 means no filter, which is the value
     * onFilterSelected and getBusinessFileterView use for a cleared filter.
     */
    private int purchaser_type_id;
    private int location_id;
    long product_id;
    /**
     * Total count from the last successful response; showToast shows it in the product-filter
     * toast.
     */
    int total = 0;
    /**
     * The header view is added only when this equals 2.
     */
    private int parentPage;
    /**
     * Product from the last filter change that altered an id; showToast reads its name and the
     * adapter receives it.
     */
    private Product filteredProvisionProduct;

    /**
     * These keys must match the ones onCreate reads back.
     */
    public static Bundle getBundle2Me(boolean is_filter_hidden, int user_type_id, int parentPage) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_filter_hidden", is_filter_hidden);
        bundle.putInt("user_type_id", user_type_id);
        bundle.putInt("parentPage", parentPage);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once with no parent, so layout params are set here. onCreateView then reuses
        // this view instead of inflating again.
        containerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_business_purchaser_list, null);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Bundle arguments = getArguments();
        // Without arguments the filter stays visible, and the type id and parentPage stay 0.
        if (arguments != null) {
            isFilterHidden = arguments.getBoolean("is_filter_hidden");
            purchaser_type_id = arguments.getInt("user_type_id");
            parentPage = arguments.getInt("parentPage");
        }
        // initView reads isFilterHidden and purchaser_type_id, so the arguments must be read
        // before it runs.
        initView();
        isFirstLoading = true;
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 筛选框
        fl_filter = (BusinessFilterView) containerView.findViewById(R.id.fl_filter);
        if (isFilterHidden) {
            fl_filter.setVisibility(View.GONE);
        } else {
            fl_filter.setVisibility(View.VISIBLE);
            // Pre-selects the type in the filter only for a positive id.
            if (purchaser_type_id > 0)
                fl_filter.setPurchaserType(BusinessUserTypeManager.getInstance().getTypeEntity(true, purchaser_type_id));
            fl_filter.setOnFilterSelected(this);
        }

        // 列表刷新组件
        swipe_refresh_layout_business_purchasers = (SwipeRefreshLayoutWithHeaderView) containerView.findViewById(R.id.swipe_refresh_layout_business_purchasers);
        swipe_refresh_layout_business_purchasers.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onPulling(View view) {
                LogUtil.wmx("onPulling");
            }

            @Override
            public void onCanRefreshing(View view) {
                LogUtil.wmx("onCanRefreshing");
            }

            @Override
            public void onRefreshing(View view) {
                LogUtil.wmx("onRefreshing");
                // A pull-to-refresh reloads from offset 0 without clearing the list. The new page
                // is merged and placed at the top by refreshListData.
                getBusinessPurchaserData(true, false);
            }
        });

        rv_provision_purchaser = (RecyclerView) containerView.findViewById(R.id.rv_provision_purchaser);
        // The scroll listener below drives paging: onScrolled records the last visible position
        // and onScrollStateChanged uses it.
        rv_provision_purchaser.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_provision_purchaser.setLayoutManager(mLayoutManager);
        rv_provision_purchaser.setItemAnimator(new DefaultItemAnimator());
        purchaserListAdapter = new BusinessPurchaserListAdapter(getActivity(), mLayoutManager);
        purchaserListAdapter.setEmptyView(initEmptyView());
        rv_provision_purchaser.setAdapter(purchaserListAdapter);
        rv_provision_purchaser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // Loads the next page when scrolling stops with the last adapter position visible.
                // For example, with 11 adapter items and lastVisibleItem 10, a request goes out
                // with start = businessPurchaserList.size(). A count of 1 or less does not trigger
                // this.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && purchaserListAdapter.getItemCount() > 1
                        && lastVisibleItem + 1 == purchaserListAdapter.getItemCount()) {
                    getBusinessPurchaserData(false, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Cached here because onScrollStateChanged has no position of its own to check.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                // The adapter footer is enabled only once the user scrolls downward.
                if (dy > 0) purchaserListAdapter.setFooterViewEnabled(true);
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //复用同一个View，先从原来的父布局中移除
        if (containerView.getParent() != null)
            ((ViewGroup) containerView.getParent()).removeView(containerView);

        return containerView;
    }

    /**
     * 暂无列表的view
     */
    private View initEmptyView() {
        // Placeholder view shown by the adapter when it has no entries; its button is hidden.
        View view_no_friends = LayoutInflater.from(getActivity()).inflate(R.layout.view_my_home_no_data, null);
        view_no_friends.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv_no_data = (TextView) view_no_friends.findViewById(R.id.tv_no_data);
        Button btn_no_data = (Button) view_no_friends.findViewById(R.id.btn_no_data);
        tv_no_data.setText(YMTApp.getApp().getMutableString(R.string.purchaser_list_empty));
        tv_no_data.setTextColor(YMTApp.getContext().getResources().getColor(R.color.text_999));
        btn_no_data.setVisibility(View.GONE);
        return view_no_friends;
    }

    private void addHeaderView() {
        // The header needs an attached activity as its context, so nothing is added when
        // getActivity() is null.
        if (parentPage == 2 && getActivity() != null) {
            BusinessUserTypesView view = new BusinessUserTypesView(this.getActivity(), parentPage);
            view.setBackgroundColor(getResources().getColor(R.color.white));
            purchaserListAdapter.addHeaderView(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatServiceUtil.trackEventV3("provision_list");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter's data observer when the fragment is destroyed.
        if (purchaserListAdapter != null)
            purchaserListAdapter.unregisterDataObserver();
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        // Loads only on the first visibility with an empty list. Later visibility changes do not
        // reload, because isFirstLoading is cleared here.
        if (businessPurchaserList != null && businessPurchaserList.isEmpty() && isFirstLoading) {
            getBusinessPurchaserData(true, false);
            isFirstLoading = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshList();
        }
    }

    /**
     * 获取数据
     */
    final void getBusinessPurchaserData(final boolean refresh, final boolean moveToTop) {

        // For example, with 20 entries loaded, a load-more asks for start 20 and pagesize 10,
        // while a refresh asks for start 0.
        if (refresh) {
            start = 0;
        } else {
            start = businessPurchaserList.size();
        }
        pagesize = 10;
        // Plain pull-to-refresh and load-more show no dialog; the other cases here do.
        if (isFirstLoading || moveToTop || isSelProduct) {
            showProgressDialog();
        }

        API.fetch(new BusinessApi.BusinessPurchaserRequest(start, pagesize, purchaser_type_id, product_id, location_id), new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                // Runs for every response, success or not, so the dialog and the refresh spinner
                // are stopped in each case.
                onRefreshComplete();
                // Filter-driven loads drop the previous results before merging. This happens
                // before the success check.
                if (moveToTop) {
                    businessPurchaserList.clear();
                }
                if (response != null && response.success && response.responseData != null) {
                    BusinessApi.BusinessPurchaserResponse r = (BusinessApi.BusinessPurchaserResponse) response.responseData;
                    if (r != null) {
                        total = r.total;
                        // A total of zero or less empties the list and the adapter instead of
                        // merging r.result.
                        if (total <= 0) {
                            businessPurchaserList.clear();
                            purchaserListAdapter.updateData(businessPurchaserList);
                        } else {
                            // refresh is passed as refreshListData's first parameter, which
                            // decides whether the page is prepended.
                            refreshListData(refresh, r.result, moveToTop);
                            // The count toast appears only after a refresh while a product filter
                            // is active.
                            if (isSelProduct && refresh && product_id > 0) {
                                showToast();
                            }
                        }
                    }
                } else {
                    // Covers a null response, a failed request and a missing payload alike.
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.purchaser_net_error));
                }
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
            }
        });
    }

    @SuppressLint("NewApi")
    final void showToast() {
        // A detached fragment shows no toast.
        if (getActivity() == null) return;
        // The string is formatted with total and the filtered product's name, then parsed as HTML.
        Toast toast = Toast.makeText(getActivity(), Html.fromHtml(
                YMTApp.getApp().getMutableString(R.string.purchaser_filter_product_toast, total, filteredProvisionProduct.getName())), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 刷新数据
     */
    protected void refreshListData(boolean moveToTop, ArrayList<BusinessPurchaserInfoEntity> datas, boolean refresh_all) {
        // A null page changes nothing, and the header is not added either.
        if (datas != null) {
            if (businessPurchaserList != null) {
                if (businessPurchaserList.size() > 0) {
                    // Entries equal to incoming ones are removed first, so a re-fetched entry
                    // moves instead of appearing twice. For example, with list A,B,C and page B,D
                    // prepended, the result is B,D,A,C.
                    for (BusinessPurchaserInfoEntity entity : datas) {
                        if (businessPurchaserList.contains(entity)) {
                            businessPurchaserList.remove(entity);
                        }
                    }
                }
                // True means the page goes to the front of the list; otherwise it is appended.
                if (moveToTop) {
                    businessPurchaserList.addAll(0, datas);
                } else {
                    businessPurchaserList.addAll(datas);
                }
            }
            // The adapter gets the product-filter state before the new data so it can be applied
            // to the refreshed rows.
            purchaserListAdapter.setIsSelProduct(isSelProduct, filteredProvisionProduct);
            purchaserListAdapter.updateData(businessPurchaserList);
            // The header is added after the first data update.
            if (!hasAddedHeader) {
                addHeaderView();
                hasAddedHeader = true;
            }
        }
    }

    @Override
    public void initName4Stat() {
        // Name used by the base class for statistics.
        className = "com.cyrotec.app.mass.fragment.BusinessPurchaserListFragment";
    }

    final void onRefreshComplete() {
        dismissProgressDialog();

        // Stops the swipe indicator only if it is spinning, after the progress dialog is
        // dismissed.
        if (swipe_refresh_layout_business_purchasers != null && swipe_refresh_layout_business_purchasers.isRefreshing()) {
            swipe_refresh_layout_business_purchasers.setRefreshing(false);
        }
    }

    /**
     * 返回键处理：正在刷新时停止刷新
     ***/
    public boolean onBackPressed() {
        boolean isHandled = false;
        // Returns true only when it stopped an active refresh, so the caller knows the back press
        // was consumed.
        if (swipe_refresh_layout_business_purchasers != null && swipe_refresh_layout_business_purchasers.isRefreshing()) {
            swipe_refresh_layout_business_purchasers.setRefreshing(false);
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    public void onFilterSelected(City city, ProvisionPurchaserTypeEntity purchaserTypeEntity, Product productEntity) {
        // New filter values are computed from the selection first. Each null selection maps to id
        // 0.
        int locationId, purchaserTypeId = 0;
        long productId;
        // The adapter labels and product flag are updated on every call, even when no id changes
        // below.
        if (productEntity == null) {
            productId = 0;
            if (purchaserListAdapter != null) {
                purchaserListAdapter.setProductSelected(false);
            }
        } else {
            productId = productEntity.getId();
            if (purchaserListAdapter != null) {
                purchaserListAdapter.setProductSelected(true);
            }
        }

        if (city != null) {
            locationId = city.getId();
            purchaserListAdapter.setSelectLocation(city.getName());
        } else {
            locationId = 0;
            purchaserListAdapter.setSelectLocation("");
        }
        if (purchaserTypeEntity == null) {
            if (purchaserListAdapter != null) {
                purchaserListAdapter.setPurchaser_type_string("");
            }
            purchaserTypeId = 0;
        } else {
            purchaserTypeId = purchaserTypeEntity.getType_id();
            if (purchaserListAdapter != null) {
                purchaserListAdapter.setPurchaser_type_string("" + purchaserTypeEntity.getName());
            }
        }
        // A reload happens only when at least one id differs. For example, picking the same city,
        // type and product again issues no request.
        if (location_id != locationId || product_id != productId || purchaser_type_id != purchaserTypeId) {
            filteredProvisionProduct = productEntity;
            location_id = locationId;
            product_id = productId;
            // The old type id is compared before being overwritten below. The host activity's
            // title gets the new type name, or a fixed fallback text when the name is empty.
            if (purchaser_type_id != purchaserTypeId && getActivity() instanceof BusinessPurchaserProviderListActivity) {
                String purchaserTypeName = BusinessUserTypeManager.getInstance().getTypeName(true, purchaserTypeId);
                ((BusinessPurchaserProviderListActivity) getActivity()).setPageTitle(purchaserTypeId, TextUtils.isEmpty(purchaserTypeName) ? "商机卖家" : purchaserTypeName);
            }
            purchaser_type_id = purchaserTypeId;
            // A filter change reloads from offset 0 and clears the list in the callback.
            // isSelProduct is assigned after the request is issued; the dialog still shows because
            // moveToTop is true.
            getBusinessPurchaserData(true, true);
            isSelProduct = productId != 0;
        }
    }

    /**
     * External location change. It reloads and syncs the filter view only when the id actually
     * differs; a null city means 0.
     */
    public void setLocation(City city) {
        int locationId;
        if (city != null) {
            locationId = city.getId();
        } else {
            locationId = 0;
        }

        if (location_id != locationId) {
            location_id = locationId;
            // Recomputed before the request so the dialog and toast reflect the current product
            // filter.
            isSelProduct = product_id != 0;
            getBusinessPurchaserData(true, true);
            fl_filter.setLocation(city);
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the tracing agent before any handling.
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * 清除筛选条件并获取条件view
     **/
    public BusinessFilterView getBusinessFileterView() {
        // Clears all three filter ids without issuing a request, so the next load runs unfiltered.
        if (product_id != 0 || location_id != 0 || purchaser_type_id != 0) {
            product_id = 0;
            location_id = 0;
            purchaser_type_id = 0;
        }
        isSelProduct = false;

        return fl_filter;
    }
}
