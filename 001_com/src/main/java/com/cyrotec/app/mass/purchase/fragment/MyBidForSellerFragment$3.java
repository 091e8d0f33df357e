/*
 * Keeps the owning fragment's tabs and pager in step, in the opposite direction from the tab
 * listener. Selecting a page checks its radio tab, and when scrolling settles the hint is hidden
 * and the shown page's list reloads.
 */
package com.cyrotec.app.mass.purchase.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MyBidForSellerFragment$3 implements ViewPager.OnPageChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final MyBidForSellerFragment fragment;

    MyBidForSellerFragment$3(MyBidForSellerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4481,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Checking a tab that is already checked does not fire the group listener again, so a tab
        // tap that moved the pager does not loop back. Positions above 2 leave the tabs unchanged.
        switch (position) {
            case 0:
                this.fragment.tabGroup.check(com.cyrotec.app.mass.R.id.toBid);
                break;
            case 1:
                this.fragment.tabGroup.check(com.cyrotec.app.mass.R.id.bided);
                break;
            case 2:
                this.fragment.tabGroup.check(com.cyrotec.app.mass.R.id.timeOver);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 4482,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // State 0 is ViewPager's idle state, so the reload runs once after a swipe or jump
        // settles, not on every frame.
        if (state == 0) {
            this.fragment.hintLayout.setVisibility(View.GONE);
            this.fragment.bidListFragments.get(this.fragment.viewPager.getCurrentItem()).loadData(true, false);
        }
    }
}
