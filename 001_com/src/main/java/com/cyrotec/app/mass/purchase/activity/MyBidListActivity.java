/*
 * Hosts the supplier's own bid list. onCreate first asks the phone-number helper to start SMS
 * verification, then sets the layout and places a MyBidForSellerFragment in the frame layout, and
 * that fragment supplies the list. A canceled result for request code 1215 closes the page. The
 * remaining overrides only add instrumentation around the superclass calls.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.purchase.BidActivity;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.fragment.MyBidForSellerFragment;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.stat.annotation.PageInfo;

/**
 * 供货方我的所有报价列表页
 */
@NBSInstrumented
@Router(path = "my_bids")
@PageInfo(business = "jishi",owner = "李明",pageName = "采购-供应商产看我的报价列表页",pageSubtitle = "")
public class MyBidListActivity extends BidActivity {



    /**
     * The launch intent carries no extras.
     */
    public static Intent getIntent2Me(Context context) {
        Intent intent = YmtPluginActivity.newIntent(MyBidListActivity.class);

        return intent;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only a canceled result for request code 1215 closes the page. Other codes and other results
     * for that code are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1215:
                if(resultCode==RESULT_CANCELED){
                    finish();
                }
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);

        // Verification is requested before the layout and the fragment are set up.
        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("",this);

        setContentView(R.layout.activity_my_bids);

        MyBidForSellerFragment fragment = new MyBidForSellerFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Replaces whatever is in frame_layout with a new fragment on each create. commit only
        // schedules the transaction, so the fragment attaches after this method returns.
        transaction.replace(R.id.frame_layout,fragment);
        transaction.commit();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override wraps the superclass call in begin/end instrumentation calls. onStop
     * only reports before calling super.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }


}
