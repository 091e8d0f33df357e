/*
 * Supplier screen that shows the seller's own bid list inside a single fragment container.
 * onCreate does not build the screen itself: it wraps the real work in an AspectJ around-closure
 * and passes that closure to EventHandler's page-event advice. When the closure runs,
 * performOnCreate calls the superclass onCreate, calls PhoneNumberManager.goes2SmsVerification,
 * inflates the layout and adds MyBidForSellerFragment.
 */
package com.cyrotec.app.mass.bid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.bid.BidActivity;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.mass.bid.fragment.MyBidForSellerFragment;
import com.cyrotec.app.mass.manager.PhoneNumberManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * description ：供应商-我的报价列表
 */
@PageName("供应商产看我的报价列表页|我的报价列表页（有人要货")
@PageID("page_my_bid")
public class MyBidListActivity extends BidActivity {
    /**
     * Static join-point descriptor for onCreate, built once in the static block and reused for
     * every JoinPoint this class creates.
     */
    private static final JoinPoint.StaticPart onCreateJoinPoint;

    static {
        Factory factory = new Factory("MyBidListActivity.java", MyBidListActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.bid.activity.MyBidListActivity", "android.os.Bundle", "bundle", "", "void"), 24);
    }

    /**
     * Static, so it has no super to call and must go through callSuperOnCreate; the activity
     * arrives from the closure's state array.
     */
    static final void performOnCreate(MyBidListActivity activity, Bundle bundle, JoinPoint point) {
        activity.callSuperOnCreate(bundle);
        PhoneNumberManager.getInstance().goes2SmsVerification("", activity);
        activity.setContentView(R.layout.activity_my_bid_list);
        // Runs only on first creation, because after a configuration change the fragment manager
        // restores the existing fragment, and adding it again would stack a duplicate.
        if (bundle == null) {
            activity.getSupportFragmentManager().beginTransaction().add(R.id.ll_container, new MyBidForSellerFragment()).commit();
        }
    }

    // 经 EventHandler 切面记录页面事件后再执行 performOnCreate
    @Override
    public void onCreate(Bundle bundle) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, bundle);
        // The array order (activity, bundle, join point) must match the indexes that
        // MyBidListActivity$AjcClosure1.run reads.
        EventHandler.aspectOf().onPageEvent(new MyBidListActivity$AjcClosure1(new Object[]{this, bundle, point}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes the screen when request 1215 comes back with result code 0, which is
        // Activity.RESULT_CANCELED.
        if (requestCode == 1215)
            if (resultCode == 0) {
                finish();
            }
    }

    public static Intent getIntent2Me(Context context) {
        return newIntent(MyBidListActivity.class);
    }

    /**
     * Bridge that lets the static performOnCreate reach super.onCreate, which a static method
     * cannot call directly.
     */
    private void callSuperOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
