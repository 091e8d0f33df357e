/*
 * Screen that, when started with the bank payment type, shows a bank list fragment for a merchant
 * and picks its title from the parent page value. getIntent2Me packs the merchant id, payment type
 * and parent page as string extras, and onCreate reads them back under the same keys, parses the
 * two numbers and passes parent page and merchant id into the fragment's arguments. The other
 * overrides wrap the standard lifecycle, key, touch and click calls in begin and end
 * instrumentation hooks without changing their results.
 */
package com.cyrotec.app.sdk.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.pay.fragment.PaymentInfoBankListFragment;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@PageName("选择付款方式|采购商选择付款方式页面")
@PageID("page_confirm_payment_selection")
@Router(path = "ymt_bank_list")
@NBSInstrumented
public class BuyerConfirmPaymentSelectionActivity extends YMTPayActivity implements View.OnClickListener {
    /**
     * Defaults to 1, which also selects the first title when the extra is absent or fails to
     * parse.
     */
    private int parentPage = 1;
    /**
     * Stays -1 unless the payment_type extra is present, so without it no fragment is added and
     * only the layout shows.
     */
    private int paymentType = -1;
    public static final int TYPE_ACCOUNT = 1;
    public static final int TYPE_BANK = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(2131493512);
        String merchantId = getIntent().getStringExtra("merchantId");
        String paymentTypeStr = getIntent().getStringExtra("payment_type");
    	if(paymentTypeStr != null) {
    	    // Parsed only when the extra exists; for example "2" gives TYPE_BANK.
    	    paymentType = Integer.parseInt(paymentTypeStr);
    	}

        // parent page stays 1 when the extra is missing or not a number
        String parentPageStr = getIntent().getStringExtra("parent_page");
        try {
            parentPage = Integer.parseInt(parentPageStr);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/activity/BuyerConfirmPaymentSelectionActivity");
        }

        // Only the bank type builds content; any other value, including TYPE_ACCOUNT and the
        // default -1, leaves the container empty.
        if (paymentType == TYPE_BANK) {
            if (parentPage == 1) {
                setTitleText("选择收款帐号");
            } else {
                setTitleText("收款银行");
            }
            Fragment fragment = new PaymentInfoBankListFragment();
            fragment.setArguments(PaymentInfoBankListFragment.createArguments(parentPage, merchantId));
            // The fragment goes into a container view from the layout set above, so setContentView
            // has to run before this transaction.
            getSupportFragmentManager().beginTransaction().add(2131298854, fragment).commit();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onClick(View v) {
        // The fast double click check returns before the enter hook, so enter and exit hook calls
        // stay paired.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/pay/activity/BuyerConfirmPaymentSelectionActivity");

        switch (v.getId()) {

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The extra keys here must match the ones onCreate reads, and the numbers travel as strings;
     * for example payment_type "2" with parent_page "3" opens the bank list with the second title.
     */
    public static Intent getIntent2Me(Context context, String merchantId, String payment_type,
                                      String parent_page) {
        Intent intent = YmtPluginActivity.newIntent(BuyerConfirmPaymentSelectionActivity.class);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("payment_type", payment_type);
        intent.putExtra("parent_page", parent_page);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture is reported before normal dispatch, and the result of super is returned
        // unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        // Unlike the other lifecycle methods, stop has a single hook, called before super.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
