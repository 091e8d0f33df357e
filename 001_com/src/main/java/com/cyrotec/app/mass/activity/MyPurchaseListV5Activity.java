/*
 * Shows the signed-in buyer's purchase requests as a paged list, with "ongoing" items first and
 * "done" items after, each group under a generated header row. Every resume reloads from offset 0,
 * and scrolling to the bottom appends the next page from the end of the raw list. Both paths go
 * through getData, which merges results into purchaseInfoList and hands a reordered copy to the
 * adapter. A local "action_publish_purchase" broadcast closes the page. An SMS verification
 * request is started in onCreate, and a failed result closes the page.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.adapter.MyPurchaseListAdapter;
import com.cyrotec.app.mass.api.PurchaseAndBidV5Api;
import com.cyrotec.app.mass.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.ShareManager;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;

@PageName("买家的采购列表|我的采购列表页面v5")
public class MyPurchaseListV5Activity extends YMTFragmentActivity {


    private LinearLayout ll_publish_purchase;

    private RecyclerView rv_my_purchases;
    private SwipeRefreshLayoutWithHeaderView swipe_refresh_layout_my_purchases;

    MyPurchaseListAdapter adapter;
    /**
     * Adapter position of the last visible row; it is updated only while scrolling down and is
     * read when scrolling stops to decide whether to load more.
     */
    int lastVisibleItem;
    LinearLayoutManager mLayoutManager;

    private BroadcastReceiver receiver;
    private final int defaultPageSize = 20;

    /**
     * Paging window for the next request: start is the offset into the server list and pageSize is
     * how many rows to ask for. Both are fields, so they must be set before getData is called.
     */
    int start, pageSize = defaultPageSize;
    /**
     * Raw rows in server order, with no header rows; its size is the offset used for the next
     * page.
     */
    ArrayList<PurchaseInfoEntity> purchaseInfoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purchase_list);

        setTitleText(YMTApp.getApp().getMutableString(R.string.page_title_my_purchase));

        // onActivityResult closes this page when verification (request code 1215) does not come
        // back RESULT_OK with key_has_verified set.
        PhoneNumberManager.getInstance().goes2SmsVerification("", this);

        initView();
    }

    private void initView() {
        swipe_refresh_layout_my_purchases = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.swipe_refresh_layout_my_purchases);
        // Pull-to-refresh is disabled, so reloads come only from onResume and scrolling;
        // onRefreshComplete still clears any refreshing state.
        swipe_refresh_layout_my_purchases.setEnabled(false);

        rv_my_purchases = (RecyclerView) findViewById(R.id.rv_my_purchases);
        rv_my_purchases.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        rv_my_purchases.setLayoutManager(mLayoutManager);
        rv_my_purchases.setItemAnimator(new DefaultItemAnimator());

        adapter = new MyPurchaseListAdapter(this, mLayoutManager);
        adapter.setEmptyView(initEmptyView());
        rv_my_purchases.setAdapter(adapter);

        rv_my_purchases.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped, the adapter shows more than one
                // item, and the last visible position is the adapter's final one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 1
                        && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // Uses the raw list size rather than the adapter count, because the adapter
                    // also holds header rows that the server never returned.
                    start = purchaseInfoList.size();
                    pageSize = defaultPageSize;
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls update the position and show the loading footer, so
                // scrolling back up cannot trigger a load.
                if (dy > 0) {
                    lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    adapter.setFooterViewEnabled(true);
                }
            }
        });

        ll_publish_purchase = (LinearLayout) findViewById(R.id.ll_publish_purchase);
        ll_publish_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("my_purchase_list_publish", "", "", "my_purchase_list_bottom", "");
                startActivity(PublishPurchaseActivityV5.getIntent2Me(MyPurchaseListV5Activity.this));
            }
        });

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // Registered here and unregistered in onDestroy; any local broadcast with this action
        // finishes the page.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("action_publish_purchase"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the top so changes made on other pages show up. For example, 45 loaded rows
        // give pageSize 47, while 15 loaded rows give the default 20.
        start = 0;
        pageSize = purchaseInfoList.size() > defaultPageSize ? purchaseInfoList.size() + 2 : defaultPageSize; // reload everything already loaded, plus two extra items
        showProgressDialog();
        getData();
    }

    private View initEmptyView() {
        final View view = LayoutInflater.from(MyPurchaseListV5Activity.this).inflate(
                R.layout.view_empty_list_data, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);

        tv_no_data.setText(YMTApp.getApp().getMutableString(R.string.list_empty_data_hint));

        // The empty view's button is hidden, so an empty list shows only the hint text.
        view.findViewById(R.id.btn_no_data).setVisibility(View.GONE);
        return view;
    }

    final void getData() {
        // The request object is kept so the callback can check that the response belongs to this
        // exact request.
        final PurchaseAndBidV5Api.MyPurchaseListRequest request = new PurchaseAndBidV5Api.MyPurchaseListRequest(start, pageSize);
        API.fetch(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
            }

            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse response) {
                // Runs before the success checks, so the progress dialog is dismissed on failure
                // too.
                onRefreshComplete();
                if (response != null && response.responseData != null && request == apiRequest
                        && response.success) {
                    PurchaseAndBidV5Api.MyPurchaseListResponse purchaseListResponse = (PurchaseAndBidV5Api.MyPurchaseListResponse) response.responseData;
                    // A request from offset 0 is a full reload, so old rows are replaced instead
                    // of appended.
                    if (start == 0) { //判断是否为刷新
                        purchaseInfoList.clear();
                    }

                    final ArrayList<PurchaseInfoEntity> list = purchaseListResponse.getPurchaseInfoList();
                    if (list != null && list.size() > 0) {
                        purchaseInfoList.addAll(list);
                    } else {
                        // An empty page after the first means no more data, so the footer is
                        // hidden. An empty first page leaves the list empty and the adapter's
                        // empty view is used.
                        if (start > 0) {
                            adapter.setFooterViewEnabled(false);
                        }

                    }

                    adapter.updateData(reorderPurchaseInfoList(purchaseInfoList));
                }
            }
        });
    }

    /**
     * Splits rows by purchase_status into status 1 and status 2 groups and puts a header entity in
     * front of each group that is not empty. For example, three rows with status 1, two with
     * status 2 and one with status 0 give seven entries: a header with amount "3", three rows, a
     * header with amount "2", then two rows.
     */
    final ArrayList<PurchaseInfoEntity> reorderPurchaseInfoList(ArrayList<PurchaseInfoEntity> inputList) {
        final ArrayList<PurchaseInfoEntity> resultList = new ArrayList<>();

        final ArrayList<PurchaseInfoEntity> ongoingList = new ArrayList<>();
        final ArrayList<PurchaseInfoEntity> doneList = new ArrayList<>();

        if (inputList != null) {
            for (PurchaseInfoEntity entity : inputList) {
                // Rows with any other status are left out of the result.
                if (entity.purchase_status == 1) {
                    ongoingList.add(entity);
                } else if (entity.purchase_status == 2) {
                    doneList.add(entity);
                }
            }
        }

        if (ongoingList.size() > 0) {
            final PurchaseInfoEntity ongoingHeader = new PurchaseInfoEntity();
            ongoingHeader.purchase_product = "Here is the header of ongoing list";
            // The count is taken before the header is inserted, so it covers only the real rows.
            ongoingHeader.amount = ongoingList.size() + "";
            ongoingList.add(0, ongoingHeader);
        }

        if (doneList.size() > 0) {
            final PurchaseInfoEntity doneHeader = new PurchaseInfoEntity();
            doneHeader.purchase_product = "Here is the header of done list";
            doneHeader.amount = doneList.size() + "";
            doneList.add(0, doneHeader);
        }

        resultList.addAll(ongoingList);
        resultList.addAll(doneList);
        return resultList;
    }

    final void onRefreshComplete() {
        dismissProgressDialog();

        if (swipe_refresh_layout_my_purchases != null && swipe_refresh_layout_my_purchases.isRefreshing()) {
            swipe_refresh_layout_my_purchases.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            // Detaches the adapter's data observer before the page goes away.
            adapter.unregisterDataObserver();
        }

        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public static Intent getIntent2Me(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyPurchaseListV5Activity.class);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the share handler see every result first; only the verification request code is
        // checked here.
        ShareManager.handleActivityResult(requestCode, resultCode, data);
        // A non-OK or unverified result for the verification request closes the page.
        if (requestCode == 1215) {
            if (resultCode != RESULT_OK || !data.getBooleanExtra("key_has_verified", false)) {
                finish();
            }
        }
    }
}
