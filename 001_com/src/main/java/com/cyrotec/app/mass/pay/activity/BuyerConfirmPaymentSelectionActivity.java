/*
 * Hosts the payment-method selection step of a pay flow. onCreate reads two string extras,
 * payment_type and parent_page, which buildLaunchIntent writes. When the type equals TYPE_BANK, it
 * picks one of two titles by whether parentPage is 1. It then adds a PaymentInfoBankListFragment,
 * built from parentPage, into the fl_body container. Any other payment type leaves the body empty.
 * The other lifecycle and key overrides wrap their super calls with patch checks and performance
 * instrumentation.
 */
package com.cyrotec.app.mass.pay.activity;

import com.cyrotec.app.mass.pay.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.fragment.PaymentInfoBankListFragment;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 *
 * 田贝-支付流程中选择付款方式
 */
@PageInfo(business = "tianbei",owner = "王小明",pageName = "田贝-采购商选择付款方式页面", pageSubtitle = "")
public class BuyerConfirmPaymentSelectionActivity extends YMTPayActivity implements View.OnClickListener {

    /**
     * Payment type value compared against the payment_type extra; only TYPE_BANK leads to content
     * in onCreate.
     */
    public static final int TYPE_ACCOUNT = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_BANK = 2;

    /**
     * Defaults to 1 and keeps that value when parent_page is missing or not a number.
     */
    private int parentPage = 1;
    /**
     * Stays -1 when no payment_type extra was passed, which matches neither type constant.
     */
    private int paymentType = -1;
    public NBSTraceUnit _nbs_trace;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2710,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        // Tracing starts before super.onCreate, so the trace also covers the superclass setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before the fragment transaction because it supplies the fl_body
        // container.
        setContentView(R.layout.activity_buyer_confirm_paymentselection);

        // The type arrives as a string and is parsed only when the extra is present.
        String pt = getIntent().getStringExtra("payment_type");
        if(pt != null){
            paymentType = Integer.parseInt(pt);
        }

        String pp = getIntent().getStringExtra("parent_page");
        // parseInt throws on a null or non-numeric value; the exception is logged and parentPage
        // keeps 1. For example, a missing parent_page yields the first title below.
        try {
            parentPage = Integer.parseInt(pp);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/BuyerConfirmPaymentSelectionActivity");
        }

        if (paymentType == TYPE_BANK) {
            // parentPage 1 selects the first title; any other value, for example 2, selects the
            // second.
            if (parentPage == 1) {
                setTitleText("选择一亩田收款帐号");
            } else {
                setTitleText("一亩田收款银行");
            }
            PaymentInfoBankListFragment fragment = new PaymentInfoBankListFragment();
            // The same parentPage is passed on to the fragment through its arguments bundle.
            Bundle bundle = PaymentInfoBankListFragment.createArguments(parentPage);
            fragment.setArguments(bundle);

            // commit() schedules the add rather than running it, so the fragment is not yet
            // attached when onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_body, fragment).commit();
        }

        // Ends the create-time instrumentation; a patched onCreate returns before both this call
        // and startTracing.
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2711, new Class[0], void.class).isSupported) {
            return;
        }
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Both values are passed as strings because onCreate parses them back with Integer.parseInt.
     * For example, buildLaunchIntent(ctx, "2", "1") opens the bank list with the first title.
     */
    public static Intent buildLaunchIntent(Context context, String paymentType, String parentPage) {
        // The proxy gets a null instance and the static flag set to true, since this method is
        // static.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, paymentType, parentPage}, null,
                changeQuickRedirect, true, 2712, new Class[]{Context.class, String.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = newIntent(BuyerConfirmPaymentSelectionActivity.class);
        intent.putExtra("payment_type", paymentType);
        intent.putExtra("parent_page", parentPage);
        return intent;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2713, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/ymt360/app/mass/pay/activity/BuyerConfirmPaymentSelectionActivity");
        v.getId();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The key code is boxed for the proxy's argument array, and a supported patch supplies the
        // boolean result.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i), keyEvent}, this, changeQuickRedirect,
                false, 2715, new Class[]{int.class, KeyEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        NBSActionInstrumentation.onKeyDownAction(i,this.getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2714, new Class[0], void.class).isSupported) {
            return;
        }
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2716, new Class[0], void.class).isSupported) {
            return;
        }
        // The start is reported to the application state monitor before super.onStart, and the
        // start instrumentation is closed afterward.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2717, new Class[0], void.class).isSupported) {
            return;
        }
        // The stop is reported to the application state monitor before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }



}
