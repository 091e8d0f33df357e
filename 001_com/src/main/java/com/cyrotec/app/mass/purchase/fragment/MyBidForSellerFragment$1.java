/*
 * Records an analytics event when a tab in the seller bid list's radio group changes, then moves
 * the owning fragment's view pager to the page for that tab. It pairs with the page listener so
 * that tabs and pages stay in step.
 */
package com.cyrotec.app.mass.purchase.fragment;

import android.widget.RadioGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.stat.StatServiceUtil;

public class MyBidForSellerFragment$1 implements RadioGroup.OnCheckedChangeListener{

    public static ChangeQuickRedirect changeQuickRedirect;
    final MyBidForSellerFragment fragment;

    MyBidForSellerFragment$1(MyBidForSellerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Auto-tracking runs before the patch check, so the tab change is recorded even when an
        // installed hot patch replaces the rest of the method.
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        if (PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 4478,
                new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The pages are toBid 0, bided 1 and timeOver 2, in the order of bidListFragments, which
        // is not the order the branches test them.
        if(checkedId == com.cyrotec.app.mass.R.id.toBid) {
            StatServiceUtil.trackEventFull("seller_bid_list", "type", "to_bid","","");
            this.fragment.viewPager.setCurrentItem(0);
        } else if(checkedId == com.cyrotec.app.mass.R.id.timeOver) {
            StatServiceUtil.trackEventFull("seller_bid_list", "type", "time_over","","");
            this.fragment.viewPager.setCurrentItem(2);
        } else if(checkedId == com.cyrotec.app.mass.R.id.bided) {
            StatServiceUtil.trackEventFull("seller_bid_list", "type", "bided","","");
            this.fragment.viewPager.setCurrentItem(1);
        }
    }
}
