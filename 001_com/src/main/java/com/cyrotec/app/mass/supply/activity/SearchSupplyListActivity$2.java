/*
 * Listens to the activity's drawer. Opens and closes are reported to Sensors Data tracking, and
 * when the drawer closes the soft keyboard is hidden through the activity's hideImm. Slide and
 * state-change callbacks do nothing.
 */
package com.cyrotec.app.mass.supply.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SearchSupplyListActivity$2 implements DrawerLayout.DrawerListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchSupplyListActivity activity;

    SearchSupplyListActivity$2(SearchSupplyListActivity searchSupplyListActivity) {
        this.activity = searchSupplyListActivity;
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public void onDrawerSlide(View view, float f) {
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public void onDrawerOpened(View view) {
        SensorsDataAutoTrackHelper.trackDrawerOpened(view);
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public void onDrawerClosed(View view) {
        // Tracking runs before the PatchProxy check, so the close is recorded even when a Robust
        // replacement takes over the rest of the method.
        SensorsDataAutoTrackHelper.trackDrawerClosed(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5324, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // hideImm is reached only when no Robust replacement handled the call.
        this.activity.hideImm();
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public void onDrawerStateChanged(int i) {
    }
}
