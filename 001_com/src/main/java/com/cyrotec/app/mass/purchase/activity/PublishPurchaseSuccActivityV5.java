/*
 * Shows the screen after a purchase request is published and offers sharing and recommended
 * supplies. onCreate reads the product and purchase values that createIntent put in the Intent,
 * routes every button to onClick and calls loadRecommendList. loadRecommendList fetches one batch
 * through api, and its callback refills supplyList, refreshes the adapter and moves requestOffset
 * forward or back to zero, so each change-batch tap shows the next batch. share builds its title
 * and summary from string resources plus the Intent values. Most methods first offer their body to
 * PatchProxy, and the lifecycle overrides wrap the superclass calls in tracing hooks.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.purchase.PurchaseActivity;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.adapter.BuyerRecommendListAdapter;
import com.cyrotec.app.mass.purchase.api.MainPageApi;
import com.cyrotec.app.mass.purchase.apiEntityV5.SupplyRecommendEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@PageID(value = "page_publish_purchase_succ")
@PageName(value = "发布成功|发布成功页面")
public class PublishPurchaseSuccActivityV5 extends PurchaseActivity implements View.OnClickListener {

    /**
     * Passed to every PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, the method returns at once, or returns the patched result, and skips its own
     * body. It is static, so all instances share it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public NBSTraceUnit nbsTraceUnit;
    private String purchaseId;
    private String shareTitle;
    private String purchaseSpec;
    private String shareImageUrl;
    private String productId;
    BuyerRecommendListAdapter adapter;
    private String productName;
    /**
     * Number of supplies asked for per batch, and also the threshold that decides whether another
     * batch is worth requesting.
     */
    private static final int pageSize = 20;
    TextView changeBatchButton;
    RelativeLayout recommendLayout;

    /**
     * The same list object is given to the adapter in onCreate; the fetch callback clears and
     * refills this list in place and then calls notifyDataSetChanged.
     */
    List<SupplyRecommendEntity> supplyList = new ArrayList<>();
    /**
     * Start offset of the next recommendation request; 0 means the first batch.
     */
    int requestOffset = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each proxied method passes its own numeric id (4127 here) together with its argument
        // values and types.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4127, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Tracing starts before super.onCreate, and activityCreateEndIns at the end closes the
        // create phase.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ymtpurchase_activity_publish_purchase_succ_v4);
        // Keys match those written in createIntent; getStringExtra returns null for any key that
        // was not set.
        productId = getIntent().getStringExtra("product_id");
        purchaseId = getIntent().getStringExtra("purchase_id");
        purchaseSpec = getIntent().getStringExtra("purchase_spec");
        shareImageUrl = getIntent().getStringExtra("purchase_share_img");
        productName = getIntent().getStringExtra("product_name");

        ((TextView)findViewById(R.id.titlebar_view_dymamic_title)).setText(getString(R.string.ymtpurchase_publish_success_hint));
        findViewById(R.id.tv_check_my_purchase_list).setOnClickListener(this);

        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_wechat_friends).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_qzone).setOnClickListener(this);

        // Kept as a field so the fetch callback can hide it once it knows no further batch exists.
        changeBatchButton = (TextView) findViewById(R.id.tv_change_batch_recommend_supply);
        changeBatchButton.setOnClickListener(this);
        recommendLayout = (RelativeLayout) findViewById(R.id.rl_recommend);
        ExpandableHeightListView expandableList = (ExpandableHeightListView) findViewById(R.id.eilv_recommend_list);
        adapter = new BuyerRecommendListAdapter(this, supplyList);
        expandableList.setAdapter(adapter);
        expandableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The auto-track call runs before the patch check, so the click is recorded even
                // when a patch replaces the rest.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);

                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4138, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (supplyList != null && position <= supplyList.size()) {
                    // Records the click with its position and supply_id, then opens that supply's
                    // detail page.
                    SupplyRecommendEntity supplyRecommendEntity = supplyList.get(position);
                    StatServiceUtil.trackEventFull("publish_purchase_succ", "click", "recommend_list", position + "", supplyRecommendEntity.supply_id + "");
                    PluginWorkHelper.showSupplyDetail(supplyRecommendEntity.supply_id, false, position, false);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // First load runs with requestOffset 0, which is the only case where the recommend area's
        // visibility is decided.
        loadRecommendList();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void loadRecommendList() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4128, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed at the top of completedResponse, before any success check, so a
        // failed response also closes it.
        showProgressDialog();
        // product_id must hold a decimal long, because Long.parseLong throws NumberFormatException
        // on null or on other text.
        MainPageApi.BuyerSupplyRecommendRequest buyerSupplyRecommendRequest = new MainPageApi.BuyerSupplyRecommendRequest(Long.parseLong(productId), requestOffset, pageSize, 0, "");

        api.fetch(buyerSupplyRecommendRequest, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 4139, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismissProgressDialog();
                // On a failed response, or a request of another type, supplyList, the offset and
                // all views stay as they were.
                if (request instanceof MainPageApi.BuyerSupplyRecommendRequest && response.success) {
                    MainPageApi.BuyerSupplyRecommendResponse buyerSupplyRecommendResponse = (MainPageApi.BuyerSupplyRecommendResponse) (response.responseData);
                    if (buyerSupplyRecommendResponse != null && !buyerSupplyRecommendResponse.isStatusError()) {
                        // Each batch replaces the shown list rather than appending to it; a null
                        // supplies field leaves the list empty.
                        supplyList.clear();
                        if (buyerSupplyRecommendResponse.getSupplies() != null) {
                            supplyList.addAll(buyerSupplyRecommendResponse.getSupplies());
                        }
                        adapter.notifyDataSetChanged();
                        if (requestOffset == 0) {
                            recommendLayout.setVisibility(supplyList.size() == 0 ? View.GONE : View.VISIBLE);
                        }
                        // Example: the first batch returns 20, so the offset becomes 20; the next
                        // returns 7, which is under 20, so the offset resets to 0 and the
                        // following tap starts over. A first batch under 20 hides the button
                        // instead.
                        if (requestOffset == 0 && supplyList.size() < pageSize) {
                            changeBatchButton.setVisibility(View.GONE);
                        } else if (requestOffset > 0 && supplyList.size() < pageSize) {
                            requestOffset = 0;
                        } else {
                            requestOffset += supplyList.size();
                        }
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
            }
        });
    }

    /**
     * Builds the Intent that opens this screen; the extra keys written here are the ones onCreate
     * reads back. Being static, it passes null as the target to PatchProxy.
     */
    public static Intent createIntent(Context context, String productId, String productName, String purchaseId, String purchaseSpec, String shareImageUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, productId, productName, purchaseId, purchaseSpec, shareImageUrl}, null, changeQuickRedirect, true, 4129, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = newIntent(PublishPurchaseSuccActivityV5.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("product_name", productName);
        intent.putExtra("purchase_id", purchaseId);
        intent.putExtra("purchase_spec", purchaseSpec);

        intent.putExtra("purchase_share_img", shareImageUrl);
        return intent;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4130, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Logs the clicked view under a fixed class path string before the switch handles it.
        LocalLog.log(v, "com/ymt360/app/mass/purchase/activity/PublishPurchaseSuccActivityV5");
        switch (v.getId()) {
            case R.id.tv_check_my_purchase_list:
                StatServiceUtil.trackEventFull("publish_purchase_succ", "click", "my_purchase_list", "", "");
                // finish removes this screen, so going back from the purchase list does not return
                // here.
                startActivity(MyPurchaseListV5Activity.createIntent(getApplicationContext()));
                finish();
                break;

            case R.id.tv_share_wechat:
                StatServiceUtil.trackEventFull("publish_purchase_succ", "share", "wechat", "", "");
                // Each share button logs its own event label and then passes a distinct target
                // code (3, 4, 1, 2) to share.
                share(3);
                break;
            case R.id.tv_share_wechat_friends:
                StatServiceUtil.trackEventFull("publish_purchase_succ", "share", "wechat_friends", "", "");
                share(4);
                break;
            case R.id.tv_share_qq:
                StatServiceUtil.trackEventFull("publish_purchase_succ", "share", "qq", "", "");
                share(1);
                break;
            case R.id.tv_share_qzone:
                StatServiceUtil.trackEventFull("publish_purchase_succ", "share", "qzone", "", "");
                share(2);
                break;

            case R.id.tv_change_batch_recommend_supply:
                StatServiceUtil.trackEventFull("publish_purchase_succ", "click", "change_batch_recommend", "", "");
                // Reloads using the current requestOffset, which the last callback has already
                // advanced or reset.
                loadRecommendList();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void share(int shareTarget) {
        if (PatchProxy.proxy(new Object[]{new Integer(shareTarget)}, this, changeQuickRedirect, false, 4131, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // shareTitle is rebuilt from the resource on every call, so repeated taps do not keep
        // appending productName; a null productName or purchaseSpec is appended as the text
        // "null".
        shareTitle = getString(R.string.ymtpurchase_purchase_share_title);
        String description = getString(R.string.ymtpurchase_purchase_share_summary) + purchaseSpec;
        shareTitle += productName;
        // The builder receives this activity, the chosen target, type 12, the purchase id as
        // argument, and the title, summary and image URL from the Intent.
        new ShareManager.ShareBuilder().setActivity(this).setShare_target(shareTarget).setShare_type(12).setArg(purchaseId).setTitle(shareTitle).setSummary(description).setImageUrl(shareImageUrl).build().getShareUrl();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4132, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds nothing beyond the patch check before handing the result to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Begin and end restart hooks surround super.onRestart.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4134, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Reports the key press with the class name, then leaves handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The start is reported to the state monitor before super.onStart, and activityStartEndIns
        // runs after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike the other lifecycle methods, there is no end hook after super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4137, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Begin and end resume hooks surround super.onResume.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
