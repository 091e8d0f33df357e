/*
 * Shows supply search results in a RecyclerView, with pull-to-refresh and more pages loaded when
 * the list is scrolled to the bottom. setArg stores the filter fields and a statistics page tag,
 * and can clear the list and reload it. getData sends a request built from start and page_size,
 * and its callback passes the results to refreshData, which merges them into the shared list and
 * pushes that list to the adapter. The views are built once in onCreate and reused by every
 * onCreateView. showCategory only takes effect if it is set before onCreate, while setArg with
 * needRefresh needs the adapter, so it must come after onCreate.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.internet.API;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.PublishPurchaseActivityV5;
import com.cyrotec.app.mass.activity.SupplyListWithCategoryViewActivityV5;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.mass.adapter.SupplyListFragmentV5Adapter;
import com.cyrotec.app.mass.api.SearchApi;
import com.cyrotec.app.mass.apiEntityV5.SupplyRecommendEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.view.CategoryView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class SupplyListFragmentV5 extends BaseFragment {

    /**
     * Page tags sent with the load-more statistics event; setArg picks one of them from the filter
     * fields.
     */
    private static final String from_search = "from_search";
    private static final String from_supplist = "from_supply_list";
    private static final String from_filter = "from_filter";
    LinearLayoutManager mLayoutManager;
    /**
     * Last visible adapter position, updated on every scroll and compared with the item count to
     * detect the bottom of the list.
     */
    int lastVisibleItem;
    private RecyclerView rv_list;
    SwipeRefreshLayoutWithHeaderView swipe_refresh_layout;
    SupplyListFragmentV5Adapter adapter;
    private BroadcastReceiver br;
    private View mainView;
    private CategoryView categoryView;
    /**
     * Offset of the next request: 0 on refresh, or the current list size on load-more.
     */
    private int start = 0;
    private boolean loadingMore = false;
    /**
     * Accumulated results; the adapter is always handed this same instance after each change.
     */
    ArrayList<SupplyRecommendEntity> list = new ArrayList<SupplyRecommendEntity>();
    /**
     * Items per request; twice this value (20) is also the offset at which the buy hint broadcast
     * starts firing.
     */
    private int page_size = 10;
    private String category_id = "";
    private String product_id = "";
    private String breed_id = "";
    private String location_id = "";
    private String keyword = "";
    private boolean showCategory = false;
    /**
     * Stays null until setArg runs, so earlier load-more events carry a null page tag.
     */
    String page;

    public SupplyListFragmentV5() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //通过xml方式创建视图
        mainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_supply_list, null);

        swipe_refresh_layout = (SwipeRefreshLayoutWithHeaderView) mainView.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onPulling(View header) {

            }

            @Override
            public void onCanRefreshing(View header) {

            }

            @Override
            public void onRefreshing(View header) {
                // A pull resets start to 0 and shows the progress dialog.
                getData(true, true);

            }
        });
        swipe_refresh_layout.setEnabled(true);

        rv_list = (RecyclerView) mainView.findViewById(R.id.rv_list);
        rv_list.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(mLayoutManager);
        rv_list.setItemAnimator(new DefaultItemAnimator());

        adapter = new SupplyListFragmentV5Adapter(getActivity(), mLayoutManager);

        adapter.setEmptyView(initEmptyView());
        // The footer stays off until the first scroll, when onScrolled turns it on.
        adapter.setFooterViewEnabled(false);

        // showCategory is read only here, so a later setArg call cannot add or remove the header.
        if (showCategory)
            adapter.addHeaderView(getCategoryView());

        rv_list.setAdapter(adapter);


        rv_list.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        rv_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads the next page only when scrolling stops with the last adapter position
                    // on screen and no load already running; for example, with 11 items, a last
                    // visible position of 10 triggers it.
                    if (adapter.getItemCount() > 1 && !loadingMore
                            && lastVisibleItem + 1 == adapter.getItemCount()) {
                        StatServiceUtil.trackEventV5("supply_load_more", "0", "", page, "");
                        getData(false, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //获取最后一个可见的ItemPosition
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                adapter.setFooterViewEnabled(true);
            }
        });

        View buttonPublishPurchase = mainView.findViewById(R.id.tv_buyer_publish);
        // The publish-purchase button is shown only when UserInfoManager reports user type 2.
        buttonPublishPurchase.setVisibility(UserInfoManager.getInstance().getUserType() == 2 ? View.VISIBLE : View.GONE);

        buttonPublishPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                startActivity(PublishPurchaseActivityV5.getIntent2Me(getNotNullActivity()));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The reused view must be detached from its old container, because Android throws
        // IllegalStateException when a view that already has a parent is added to another.
        if (mainView.getParent() != null) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }

        // Fetches only when nothing has been loaded yet, so returning to the fragment keeps the
        // rows it already has.
        if (list.size() <= 0) {
            getData(true, true);
        }
        return mainView;
    }

    private View initEmptyView() {
        View emptyView;
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_my_home_no_data, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView tvNoData = (TextView) emptyView.findViewById(R.id.tv_no_data);
        Button btnData = (Button) emptyView.findViewById(R.id.btn_no_data);
        tvNoData.setText(YMTApp.getApp().getMutableString(R.string.supply_list_fragmentV5_list_empty));
        tvNoData.setTextColor(YMTApp.getContext().getResources().getColor(R.color.text_999));
        btnData.setVisibility(View.GONE);

        return emptyView;
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
    }

    @Override
    public void initName4Stat() {
        this.className = SupplyListFragmentV5.class.getName();
    }


    /**
     * Sends a local broadcast tagged with the simple class name of the host activity; what happens
     * next is up to the receivers.
     */
    private void showBuyHintDialog() {

        Intent intent = new Intent("com.cyrotec.app.mass.SHOW_BUY_HINT");
        intent.putExtra("page_from", getNotNullActivity().getClass().getSimpleName());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * isRefresh chooses between replacing the first page and appending the next one, and
     * isFirstInit only controls whether the progress dialog is shown.
     */
    public void getData(final boolean isRefresh, boolean isFirstInit) {
        if (isRefresh) {
            start = 0;
        } else {
            if (list != null) {
                start = list.size();
            }
            loadingMore = true;
        }
        // For example, the third load-more starts at 20, which is at least 20, so the hint fires,
        // and it fires again on every later load-more; a refresh starts at 0 and never triggers
        // it.
        if (start >= page_size * 2) {
            showBuyHintDialog();
        }

        if (isFirstInit)
            showProgressDialog();

        SearchApi.SearchSupplyRequest request = new SearchApi.SearchSupplyRequest(start, page_size, keyword, category_id, product_id, breed_id, location_id);

        API.fetch(request, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // Only a load-more clears loadingMore, because only a load-more sets it.
                if (!isRefresh) loadingMore = false;
                swipe_refresh_layout.setRefreshing(false);
                dismissProgressDialog();
                if (!response.isStatusError()) {
                    SearchApi.SearchSupplyResponse listReponse = (SearchApi.SearchSupplyResponse) response;
                    if (listReponse != null) {

                        // The host activity is cast to SupplyListWithCategoryViewActivityV5 so it
                        // can receive the product, breed and location the server returns; any
                        // other host would throw ClassCastException here.
                        if (getNotNullActivity() != null) {
                            ((SupplyListWithCategoryViewActivityV5) getNotNullActivity()).setFilter(((SearchApi.SearchSupplyResponse) response).product_id,
                                    ((SearchApi.SearchSupplyResponse) response).breed_id,
                                    ((SearchApi.SearchSupplyResponse) response).location_id);
                        }
                        // Any non-null result list goes to refreshData; a null result empties the
                        // list only on refresh.
                        if (listReponse != null && listReponse.result != null && listReponse.result.size() >= 0) {
                            refreshData(isRefresh, listReponse.result);
                        } else if (isRefresh) {
                            list.clear();
                            adapter.updateData(list);
                        }
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String responseString, Header[] headers) {
                // On failure the flags and spinners are reset, and the unchanged list is pushed to
                // the adapter again.
                if (!isRefresh) loadingMore = false;
                dismissProgressDialog();
                if (swipe_refresh_layout != null) {
                    swipe_refresh_layout.setRefreshing(false);
                }
                adapter.updateData(list);
            }
        });
    }

    /**
     * Sets the search filters and tag, and with needRefresh also wipes the list and reloads it
     * from offset 0.
     */
    public void setArg(String category_id, String product_id, String breed_id, String location_id, String keyword, boolean showCategory, boolean needRefresh) {
        this.breed_id = breed_id;
        this.product_id = product_id;
        this.category_id = category_id;
        this.location_id = location_id;
        this.keyword = keyword;
        this.showCategory = showCategory;
        // A keyword wins over the filters; otherwise all four ids being empty gives from_supplist,
        // and any set id gives from_filter. For example, an empty keyword with only location_id
        // set gives from_filter.
        if (!TextUtils.isEmpty(keyword)) {
            page = from_search;
        } else {
            if (TextUtils.isEmpty(breed_id) && TextUtils.isEmpty(product_id) && TextUtils.isEmpty(category_id) && TextUtils.isEmpty(location_id)) {
                page = from_supplist;
            } else {
                page = from_filter;
            }
        }
        if (needRefresh) {
            // The list is cleared before the request is sent, so the adapter shows the empty state
            // until results arrive.
            list.clear();
            adapter.updateData(list);
            getData(true, true);
        }

    }

    /**
     * On refresh, a list of at most one page is simply replaced. A longer list has any entries
     * equal to the new ones removed and the new page put at the top, so deeper pages stay below
     * it. For example, 25 rows and 10 new rows, 3 of them already present, give 22 + 10 = 32 rows.
     * Load-more appends without removing duplicates.
     */
    public void refreshData(boolean hasRefresh, List<SupplyRecommendEntity> entities) {
        if (hasRefresh) {
            if (list.size() <= page_size) {

                list.clear();
                list.addAll(entities);
            } else {
                for (SupplyRecommendEntity entity : entities)
                    list.remove(entity);

                list.addAll(0, entities);
            }
        } else {
            list.addAll(entities);
        }
        adapter.updateData(list);
    }

    private View getCategoryView() {
        // Parent page type 2 is passed to CategoryView unchanged.
        categoryView = new CategoryView(getNotNullActivity());
        categoryView.setParentPageType(2);

        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gives the last child full width and content height; the check skips this when the view
        // has no children.
        if (categoryView.getChildCount() - 1 >= 0)
            categoryView.getChildAt(categoryView.getChildCount() - 1).setLayoutParams(lp);
        return categoryView;
    }

    private boolean emptyArg() {
        // The four ids are joined, so the result is true only when all of them are empty.
        return TextUtils.isEmpty(category_id + product_id + location_id + breed_id);
    }


}
