/*
 * Lists the user's password-free payment agreements in a RecyclerView, or shows an empty-state
 * text when there are none. initView builds the RecyclerView with a LinearLayoutManager and an
 * adapter given the activity's entities list. Each onResume calls loadAgreements, so the list is
 * fetched again every time the screen returns to the foreground. A successful response refills
 * entities in place and then notifies the adapter.
 */
package com.cyrotec.app.mass.pay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.adapter.PswFreeListAdapter;
import com.cyrotec.app.mass.pay.api.PayPswApi;
import com.cyrotec.app.mass.pay.apiEntity.PswFreeEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.util.ArrayList;

import org.apache.http.Header;

@NBSInstrumented
@Router(path = "psw_free_list")
@PageInfo(business = "tianbei", owner = "王明", pageName = "田贝-免密支付列表", pageSubtitle = "")
public class PswFreeListActivity extends YMTPayActivity {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    PswFreeListAdapter adapter;

    TextView emptyView;
    /**
     * Backing list handed to the adapter once in initView. loadAgreements clears and refills this
     * same object instead of assigning a new list, then calls notifyDataSetChanged.
     */
    ArrayList<PswFreeEntity> entities = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psw_free_list);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Loading here rather than in onCreate refetches on every resume, including the first
        // resume right after onCreate.
        loadAgreements();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Fetches the agreement list while a progress dialog shows. client_time carries the current
     * epoch milliseconds, and app_key is fixed at 0.
     */
    private void loadAgreements() {
        showProgressDialog();
        long appKey = System.currentTimeMillis();
        PayPswApi.PswFreeListRequest freeListRequest = new PayPswApi.PswFreeListRequest();
        api.fetch(freeListRequest, "ymtpay_paycorex/account_payment_agreement_list?app_key=0&client_time=" + appKey, new APICallback<PayPswApi.PswFreeListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, PayPswApi.PswFreeListResponse response) {
                dismissProgressDialog();
                // A status error or missing data leaves the previous list and view visibility
                // untouched; only the dialog is dismissed.
                if (!response.isStatusError() && response.data != null) {
                    entities.clear();
                    ArrayList<PswFreeEntity> list = response.data.agreements;
                    // A null agreements array counts as empty: entities stays cleared and the
                    // empty view is shown.
                    if (list != null) {
                        entities.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    // For example, three agreements show the RecyclerView and hide the empty text,
                    // while zero agreements do the reverse.
                    if (entities.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] headers) {
                // On a request failure the old list stays on screen, the dialog closes and a fixed
                // unavailable-service toast appears.
                super.failedResponse(statusCode, message, headers);
                dismissProgressDialog();
                ToastUtil.show("服务暂不可用");
            }
        });
    }

    private void initView() {
        setTitleText("免密支付");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the layout manager as well as the context.
        adapter = new PswFreeListAdapter(this, layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.updateData(entities);
        // loadAgreements starts only from onResume, after initView has assigned every field that
        // the response callback uses.
        emptyView = (TextView) findViewById(R.id.txt_empty_view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
