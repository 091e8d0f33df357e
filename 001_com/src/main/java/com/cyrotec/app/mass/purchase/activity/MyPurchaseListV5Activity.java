/*
 * Shows a paged, status-ordered list of purchase requests and can scroll to and highlight one
 * chosen entry. Each onResume resets offset to 0 and sizes requestSize so that one call refills
 * every row already loaded, but it fetches only when the phone number is verified. Scrolling to
 * the last row fetches the next pageSize rows, starting at the number already held. Each response
 * clears purchaseList (when offset is 0) or appends to it, and the adapter gets a copy filtered
 * and ordered by sortByStatus. A positive pop_purchase_id from the launching intent makes the
 * first matching load scroll to that entry and highlight it.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.purchase.PurchaseActivity;
import com.cyrotec.app.mass.purchase.adapter.MyPurchaseListAdapter;
import com.cyrotec.app.mass.purchase.api.PurchaseAndBidV5Api;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

/**
 * 我的采购列表
 *
 */
@PageInfo(business = "jishi", owner = "张三",pageName = "采购-我的采购列表页面v5",pageSubtitle = "")
public class MyPurchaseListV5Activity extends PurchaseActivity {
    private TextView publishButton;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    RecyclerView recyclerView;
    MyPurchaseListAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * lastVisiblePosition changes only on downward scrolls. offset is the start index of the next
     * request: 0 on resume, and the current purchaseList size when paging.
     */
    int lastVisiblePosition, offset;
    private final int pageSize = 20;  //页大小
    /**
     * onResume sets this to the list size plus 2 when more than pageSize rows are loaded, so a
     * refresh reloads everything at once. For example, 45 loaded rows give a request for 47 from
     * offset 0. Paging sets it back to 20.
     */
    int requestSize = 20;  //请求的数据量，并不是页大小
    ArrayList<PurchaseInfoEntity> purchaseList = new ArrayList<>();
    private BroadcastReceiver purchaseReceiver;
    /**
     * Only values above 0 trigger the scroll and highlight. The field is set to -1 once the
     * highlight is done, and it keeps its old value when the extra cannot be parsed.
     */
    long popPurchaseId;//弹窗跳转后高亮显示的listitem

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String id = intent.getStringExtra("pop_purchase_id");
        // Long.parseLong throws NumberFormatException for a missing (null) extra as well as for
        // non-numeric text. Both cases are logged here and leave popPurchaseId unchanged.
        try {
            popPurchaseId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/MyPurchaseListV5Activity");
            e.printStackTrace();
        }
    }

    public static Intent createIntent(Context context) {
        return newIntent(MyPurchaseListV5Activity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns closes it at the end, so
        // the trace covers all of the setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purchase_list_v5);
        setTitleText("我要的货");
        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);

        String id = getIntent().getStringExtra("pop_purchase_id");
        try {
            popPurchaseId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/MyPurchaseListV5Activity");
            e.printStackTrace();
        }

        refreshLayout = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.refresh_layout);
        // Swipe-to-refresh is turned off. onRequestFinished still stops a running refresh
        // indicator if one is showing.
        refreshLayout.setEnabled(false);

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new MyPurchaseListAdapter(this, layoutManager);
        adapter.setEmptyView(createEmptyView());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, the next page loads if the last visible row is the
                // adapter's final item. For example, with an item count of 21 and
                // lastVisiblePosition 20, 20 + 1 == 21, so offset becomes purchaseList.size() and
                // 20 more rows are requested. Adapters reporting one item or fewer never page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 1) {
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        offset = purchaseList.size();
                        requestSize = pageSize;
                        requestPurchaseList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls record the last visible row and show the footer. Upward
                // scrolls leave lastVisiblePosition at its last recorded value.
                if (dy > 0) {
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    adapter.setFooterViewEnabled(true);
                }
            }
        });

        publishButton = (TextView) findViewById(R.id.tv_publish_purchase);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/MyPurchaseListV5Activity$2");
                // The click is recorded as a statistics event before the publish-purchase flow
                // opens.
                StatServiceUtil.trackEvent("my_purchase_list_publish", "", "", "my_purchase_list_bottom","");
                PluginWorkHelper.goPublishPurchase();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        purchaseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        // The receiver is registered for action_publish_purchase on the local broadcast manager,
        // and onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(purchaseReceiver, new IntentFilter("action_publish_purchase"));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        offset = 0;
        // For example, with 12 rows loaded the result is 20 (pageSize), and with 30 rows loaded it
        // is 32.
        requestSize = purchaseList.size() > pageSize ? purchaseList.size() + 2 : pageSize;
        showProgressDialog();
        // The progress dialog is shown first, but the fetch runs only for a verified phone number.
        if (PhoneNumberManager.getInstance().isVerified())
            requestPurchaseList();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private View createEmptyView() {
        CommonEmptyView emptyView = new CommonEmptyView.Builder(this)
                .image(R.drawable.bg_common_empty_view_purchase)
                .title("发布采购意向，收获卖家报价")
                .desc("从点击下方\"我要发布\"按钮开始")
                .build();
        emptyView.setPadding(0,getResources().getDimensionPixelSize(R.dimen.px_111),0,0);
        return emptyView;
    }

    final void requestPurchaseList() {
        // The request object is kept so the callback can compare it by identity with the request
        // it answers.
        final PurchaseAndBidV5Api.MyPurchaseListRequest listRequest = new PurchaseAndBidV5Api.MyPurchaseListRequest(offset, requestSize);

        api.fetch(listRequest, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                // This runs before any checks, so the progress dialog is dismissed even for a null
                // or failed response.
                onRequestFinished();
                if (response == null || response.responseData == null) {
                    return;
                }

                // Responses that belong to a different request object, or that report failure,
                // change nothing.
                if (listRequest == request && response.success) {
                    PurchaseAndBidV5Api.MyPurchaseListResponse myPurchaseListResponse = (PurchaseAndBidV5Api.MyPurchaseListResponse) response.responseData;
                    // offset is read when the response arrives, not when the request was sent. A
                    // value of 0 means this response replaces the whole list.
                    if (offset == 0)
                        purchaseList.clear();
                    ArrayList<PurchaseInfoEntity> purchaseInfoList = myPurchaseListResponse.getPurchaseInfoList();
                    if (purchaseInfoList != null && purchaseInfoList.size() > 0) {
                        purchaseList.addAll(purchaseInfoList);
                    } else if (offset > 0) {
                        adapter.setFooterViewEnabled(false);
                    }
                    // The adapter gets a new sorted list, while purchaseList itself stays in the
                    // order received.
                    adapter.updateData(sortByStatus(purchaseList));

                    if (popPurchaseId > 0) {
                        // After 500 ms, the first index in purchaseList whose purchase_id matches
                        // is found and scrolled to smoothly. Another 500 ms later it is
                        // highlighted and popPurchaseId is set to -1, so later loads do not repeat
                        // this. If the id is not found, the field keeps its value and the next
                        // load tries again.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int position = -1;
                                for (int i = 0; i < purchaseList.size(); i++) {
                                    if (purchaseList.get(i).purchase_id == popPurchaseId) {
                                        position = i;
                                        break;
                                    }
                                }
                                if (position >= 0) {
                                    final int finalPosition = position;
                                    recyclerView.smoothScrollToPosition(position);
                                    recyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.highlightPosition(finalPosition);
                                            popPurchaseId = -1;
                                        }
                                    }, 500);
                                }
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * 状态为1的采购单排在状态为2的之前，其他状态不保留。
     */
    private ArrayList<PurchaseInfoEntity> sortByStatus(ArrayList<PurchaseInfoEntity> purchaseInfoEntities) {
        ArrayList<PurchaseInfoEntity> result = new ArrayList<>();
        ArrayList<PurchaseInfoEntity> openList = new ArrayList<>();
        ArrayList<PurchaseInfoEntity> closeList = new ArrayList<>();
        // A null input gives an empty list. Order within each status is kept, so statuses [2, 1,
        // 3, 1] become [1, 1, 2], with the two 1s in their original order.
        if (purchaseInfoEntities != null) {
            for (PurchaseInfoEntity entity : purchaseInfoEntities) {
                if (entity.purchase_status == 1) {
                    openList.add(entity);
                } else if (entity.purchase_status == 2) {
                    closeList.add(entity);
                }
            }
        }

        result.addAll(openList);
        result.addAll(closeList);
        return result;
    }

    final void onRequestFinished() {
        dismissProgressDialog();
        // The null check covers a call that arrives before onCreate has found the view.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver field is set to null after unregistering, so a repeated call does not
        // unregister it a second time.
        if (adapter != null)
            adapter.unregisterDataObserver();
        if (purchaseReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(purchaseReceiver);
            purchaseReceiver = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK for request code 1215 closes the activity. With that
        // result, the activity stays open and fetches the list only if key_has_verified is true.
        if (resultCode == RESULT_OK && requestCode == 1215) {
            boolean hasVerified = data.getBooleanExtra("key_has_verified", false);
            if (!hasVerified)
                finish();
            else
                requestPurchaseList();

        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The instrumentation calls record the key press and then pass it on unchanged to the
        // default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // As in onCreate and onResume, begin and end instrumentation calls surround the super call
        // so the measurement covers it.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The state monitor is told about the stop before super.onStop, which mirrors onStart,
        // where it is told about the start before super.onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
