/*
 * Shows a paged, pull-to-refresh list of business providers fetched from the server, which can be
 * filtered by provider type, location and product. onCreate inflates the view once and reads the
 * arguments, then initView wires the filter bar, the swipe-refresh header and a RecyclerView whose
 * scroll listener asks for the next page. getBusinessPurchaserData builds each request from the
 * shared fields start, pageSize, providerTypeId, product_id and location_id. Its callback merges
 * results into businessProviderList through refreshListData, and the adapter renders that list.
 * Filter changes made through onFilterSelected or setLocation reset paging and reload, while the
 * first automatic load waits for refreshList to run on visibility.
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
import com.cyrotec.app.mass.adapter.BusinessProviderListAdapter;
import com.cyrotec.app.mass.api.BusinessApi;
import com.cyrotec.app.mass.apiEntity.BusinessProviderInfoEntity;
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
import java.util.List;

public class BusinessProviderListFragment extends BaseFragment implements View.OnClickListener,BusinessFilterView.FilterListener{
    private RecyclerView rv_provision_provider;
    BusinessProviderListAdapter providerListAdapter;
    private View containerView;
    private BusinessFilterView fl_filter;
    private boolean isFilterHidden; //是否隐藏了筛选栏
    private SwipeRefreshLayoutWithHeaderView swipe_refresh_layout_business_providers;
    LinearLayoutManager mLayoutManager;
    private boolean isFirstLoading;//是否是首次加载
    /**
     * Position of the last visible row, refreshed on every scroll and compared with the adapter
     * count when scrolling stops to detect the end of the list.
     */
    int lastVisibleItem;
    private boolean hasAddedHeader = false;//是否已经添加了头部

    /**
     * True after a filter with a nonzero product; it forces the progress dialog, enables the
     * result-count toast and is handed to the adapter.
     */
    boolean isSelProduct = false;
    /**
     * Accumulated rows handed to the adapter; its size is the offset of the next page.
     */
    ArrayList<BusinessProviderInfoEntity> businessProviderList = new ArrayList<>();
    /**
     * Overwritten with 10 on every request, so the initial 0 is never sent.
     */
    private int pageSize = 0;
    private int start = 0;
    /**
     * Seeded from the "user_type_id" argument and replaced by the filter's type id, which is 0
     * when no type is selected.
     */
    private int providerTypeId = 0;
    private Product filteredProvisionProduct; //用于筛选产品的产品
    private int location_id; //地点筛选的id
    long product_id;//产品筛选的id
    int total = 0; //数量
    /**
     * Only the value 3 makes addHeaderView add a header.
     */
    private int parentPage; //用于设置在父页面顶部的头部状态

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once, with no parent, so the same view can be returned from every onCreateView
        // call; explicit MATCH_PARENT params are set because no parent supplies them.
        containerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_business_provider_list,null);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle arguments = getArguments();
        if(arguments!=null){
            isFilterHidden = arguments.getBoolean("is_filter_hidden");
            providerTypeId = arguments.getInt("user_type_id");
            parentPage = arguments.getInt("parentPage");
        }
        // Must run after the arguments are read, because it branches on isFilterHidden and
        // providerTypeId.
        initView();
        // Makes the first request show the progress dialog and lets refreshList trigger one
        // automatic load.
        isFirstLoading = true;
    }
    /**
     * Builds arguments under the same keys onCreate reads; pid is stored as "user_type_id".
     */
    public static Bundle getBundle2Me(boolean isFilterHidden, int pid, int parentPage){
        Bundle b = new Bundle();
        b.putBoolean("is_filter_hidden",isFilterHidden);
        b.putInt("user_type_id",pid);
        b.putInt("parentPage",parentPage);
        return b;
    }

    private void initView() {
        //分类筛选器
        fl_filter = (BusinessFilterView) containerView.findViewById(R.id.fl_filter);
        if(isFilterHidden){
            fl_filter.setVisibility(View.GONE); //隐藏筛选器
        }else{
            fl_filter.setVisibility(View.VISIBLE); //显示筛选器
            //如果已购买身份有值，则默认筛选当前已购买身份
            if(providerTypeId>0){
                fl_filter.setPurchaserType(BusinessUserTypeManager.getInstance().getTypeEntity(false, providerTypeId));
            }
            fl_filter.setFilterVisible(true, true, true);
            fl_filter.setOnFilterSelected(this);
        }

        swipe_refresh_layout_business_providers = (SwipeRefreshLayoutWithHeaderView) containerView.findViewById(R.id.swipe_refresh_layout_business_providers);
        swipe_refresh_layout_business_providers.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onPulling(View header) {
                LogUtil.wmx("onPulling");
            }

            @Override
            public void onCanRefreshing(View header) {
                LogUtil.wmx("onCanRefreshing");
            }

            @Override
            public void onRefreshing(View header) {
                LogUtil.wmx("onRefreshing");
                // Pull-to-refresh reloads from offset 0 without clearing, so fresh rows are merged
                // at the top and older rows stay below them.
                getBusinessPurchaserData(true, false);
            }
        });
        rv_provision_provider = (RecyclerView) containerView.findViewById(R.id.rv_provision_provider);
        rv_provision_provider.setHasFixedSize(true);
        //creating a linear layout manager for the recycler view
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_provision_provider.setLayoutManager(mLayoutManager);
        rv_provision_provider.setItemAnimator(new DefaultItemAnimator());
        providerListAdapter = new BusinessProviderListAdapter(getActivity(), mLayoutManager);
        providerListAdapter.setEmptyView(initEmptyView());
        rv_provision_provider.setAdapter(providerListAdapter);
        rv_provision_provider.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
                // Loads the next page only when scrolling has stopped and the last visible
                // position is the last adapter item; for example, with 11 items, lastVisibleItem
                // 10 triggers a fetch. Requiring more than one item keeps a lone row from
                // triggering it.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && providerListAdapter.getItemCount() > 1 && lastVisibleItem + 1 == providerListAdapter.getItemCount()){
                    getBusinessPurchaserData(false, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // The footer is switched on only by downward scrolling, not by upward scrolls.
                if(dy>0){
                    providerListAdapter.setFooterViewEnabled(true);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // containerView is reused across view recreations, and Android refuses to attach a view
        // that still has a parent, so it is detached first.
        if(containerView.getParent()!=null){
            ((ViewGroup)containerView.getParent()).removeView(containerView);
        }

        return containerView;
    }

    private View initEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_my_home_no_data,null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        TextView tv_no_data = (TextView)emptyView.findViewById(R.id.tv_no_data);
        Button btn_no_data = (Button)emptyView.findViewById(R.id.btn_no_data);
        tv_no_data.setText(YMTApp.getApp().getMutableString(R.string.provider_list_empty));
        tv_no_data.setTextColor(YMTApp.getContext().getResources().getColor(R.color.text_999));
        btn_no_data.setVisibility(View.GONE);
        return emptyView;
    }

    /**添加头部*/
    private void addHeaderView() {
        // Needs an attached activity as the context for the header view.
        if(parentPage ==3 && getActivity() !=null){
            BusinessUserTypesView userTypesView = new BusinessUserTypesView(getActivity(),parentPage);
            userTypesView.setBackgroundColor(getResources().getColor(R.color.white));
            providerListAdapter.addHeaderView(userTypesView);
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
        if(providerListAdapter != null){
            providerListAdapter.unregisterDataObserver();
        }
    }

    /** 刷新列表 */
    public void refreshList() {
        // Runs at most once: the list must be empty and isFirstLoading still set. With a preset
        // type id it requests as a top insertion, which also clears the list and shows the
        // spinner.
        if(businessProviderList !=null && businessProviderList.isEmpty() && isFirstLoading){
            getBusinessPurchaserData(true, providerTypeId>0);
            isFirstLoading = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
           refreshList();
        }
    }

    /**
     * With clearExisting the offset restarts at 0; otherwise it continues from the loaded count,
     * e.g. 20 rows loaded gives start 20 and pageSize 10. insertAtTop makes the callback clear the
     * list before merging.
     */
    final void getBusinessPurchaserData(final boolean clearExisting, final boolean insertAtTop) {
        if (clearExisting) {
            start = 0;
        } else {
            start = businessProviderList.size();
        }
        pageSize = 10;
        //切换身份或第一次加载时显示转圈动画
        if(isFirstLoading || insertAtTop || isSelProduct){
            showProgressDialog();
        }
        BusinessApi.BusinessProviderRequest businessProviderRequest = new BusinessApi.BusinessProviderRequest(start, pageSize,providerTypeId, product_id, location_id);
        API.fetch(businessProviderRequest, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                // The spinner and refresh header are dismissed before the response is examined, so
                // they close on failure too.
                onRefreshComplete();
                if(insertAtTop){
                    // Clearing happens before the success check, so a top insertion discards the
                    // old rows whatever the response.
                    businessProviderList.clear();
                }
                if(response != null && response.success && response.responseData!=null){
                    BusinessApi.BusinessProviderResponse businessProviderResponse = (BusinessApi.BusinessProviderResponse)response.responseData;
                    if(businessProviderResponse!=null){
                        total = businessProviderResponse.total;//从服务器查实真实数据的总数
                        // A zero or negative total empties the list and shows the empty view; the
                        // early return skips the merge and the toast.
                        if(total <= 0){
                            businessProviderList.clear();
                            providerListAdapter.updateData(businessProviderList);
                            return;
                        }
                        // clearExisting is passed as refreshListData's insertAtTop, so a reload
                        // from offset 0 places its rows first.
                        refreshListData(clearExisting,businessProviderResponse.result);

                        //提示有数据
                        if(isSelProduct && clearExisting && product_id>0){
                            showToast();
                        }
                        return;
                    }
                }
                // Reached when the response is null, unsuccessful, or carries no data.
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.purchaser_net_error));
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse volleyError) {
            }
        });
    }

    /**提示筛选产品后的结果数量 */
    @SuppressLint("NewApi")
    final void showToast() {
        // Skipped when the fragment is detached. The product name comes from
        // filteredProvisionProduct, which onFilterSelected sets together with product_id.
        if (getActivity() == null) return;
        String text = YMTApp.getApp().getMutableString(R.string.provider_filter_product_toast, total, filteredProvisionProduct.getName());
        // The formatted string is parsed as HTML so markup in the resource is rendered in the
        // toast.
        Toast toast = Toast.makeText(getActivity(), Html.fromHtml(text), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 刷新列表
     * @param insertAtTop
     * @param list
     */
    protected void refreshListData(boolean insertAtTop, List<BusinessProviderInfoEntity> list) {

        // A null result list changes nothing, not even the adapter.
        if (list != null) {
            //去掉已存在的重复数据
            if (businessProviderList != null) {
                if(businessProviderList.size()>0){
                    // Incoming rows equal to existing ones are removed from the old list first, so
                    // the new copy takes their place; e.g. [A,B,C] merged at the top with [B,D]
                    // gives [B,D,A,C].
                    for(BusinessProviderInfoEntity tagInfoEntity:list){
                        if(businessProviderList.contains(tagInfoEntity)){
                            businessProviderList.remove(tagInfoEntity);
                        }
                    }
                }
                if(insertAtTop){
                    businessProviderList.addAll(0, list);
                } else {
                    businessProviderList.addAll(list);
                }
            }
            // The adapter receives the product mode and product before each update so rows can be
            // drawn for it.
            providerListAdapter.setIsSelProduct(isSelProduct, filteredProvisionProduct); //将筛选产品的标识传进去
            // The header is added once, on the first non-null result, not at view creation.
            if(!hasAddedHeader){//如果头部没添加，设置添加头部
                addHeaderView();
                hasAddedHeader = true;
            }
            providerListAdapter.updateData(businessProviderList);
        }
    }

    @Override
    public void initName4Stat() {
        // Name under which the base fragment reports statistics.
        className = "com.cyrotec.app.mass.fragment.BusinessProviderListFragment";
    }

    final void onRefreshComplete(){
        dismissProgressDialog();
        if(swipe_refresh_layout_business_providers!=null && swipe_refresh_layout_business_providers.isRefreshing()) {
            swipe_refresh_layout_business_providers.setRefreshing(false);
        }
    }

    /**
     * Stops an in-progress refresh and returns true when one was stopped, false otherwise.
     */
    public boolean onBackPressed(){
        boolean isRefreshing = false;
        if(swipe_refresh_layout_business_providers!=null && swipe_refresh_layout_business_providers.isRefreshing()){
            isRefreshing = true;
            swipe_refresh_layout_business_providers.setRefreshing(false);
        }
        return isRefreshing;
    }


    @Override
    public void onFilterSelected(City city, ProvisionPurchaserTypeEntity entity, Product product) {
        // A null city, type or product counts as id 0, meaning no filter on it.
        long productId = product == null ? 0 : product.getId();
        int locationId = city == null ? 0 : city.getId();
        int typeId = entity == null ? 0 : entity.getType_id();
        //筛选条件发生变化，才能刷新
        if (location_id == locationId && product_id == productId && providerTypeId == typeId) {
            return;
        }

        location_id = locationId;
        product_id = productId;
        filteredProvisionProduct = product;
        //设置购买身份标题
        if(providerTypeId != typeId && getActivity() instanceof BusinessPurchaserProviderListActivity){
            String typeName = BusinessUserTypeManager.getInstance().getTypeName(false, typeId);
            ((BusinessPurchaserProviderListActivity)getActivity()).setPageTitle(typeId, TextUtils.isEmpty(typeName) ? "商机卖家" : typeName);
        }
        providerTypeId = typeId;

        // isSelProduct is assigned after the request is issued; the callback reads the field when
        // the response arrives.
        getBusinessPurchaserData(true, true);
        if (productId != 0) {
            isSelProduct = true; //点筛选按钮进行了筛选
        } else {
            isSelProduct = false; //筛选条件被取消
        }
    }

    /**
     * Reloads only when the location id changes. With a product filter active the list is
     * replaced, otherwise rows are merged at the top, and then the filter bar is synchronized to
     * the city.
     */
    public void setLocation(City city) {
        int location_id_temp = city == null ? 0 : city.getId();
        if (location_id != location_id_temp) {
            location_id = location_id_temp;
            if(product_id!=0){
                getBusinessPurchaserData(true,true);
            }else{
                getBusinessPurchaserData(true,false);
            }
            fl_filter.setLocation(city);
        }
    }

    @Override
    public void onClick(View view) {
        // Records the click for tracing; the switch has no cases, so no click has any other
        // effect.
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()){

        }
    }

    /**
     * Resets the product and location ids and the product mode without reloading; providerTypeId
     * and filteredProvisionProduct keep their values.
     */
    public BusinessFilterView getBusinessFilterView() {

        if (product_id != 0 || location_id !=0) {
            product_id = 0;
            location_id = 0;
        }
        isSelProduct = false;

        return fl_filter;
    }
}
