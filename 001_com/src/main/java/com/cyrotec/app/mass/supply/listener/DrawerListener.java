/*
 * Drawer listener that acts only on close. When a drawer closes and the app's current activity is
 * a YmtPluginActivity, it calls that activity's hideImm; opening, sliding and state changes do
 * nothing.
 */
package com.cyrotec.app.mass.supply.listener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class DrawerListener implements DrawerLayout.DrawerListener {

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        // The activity comes from the application's current-activity record, not from the drawer
        // view, so whichever activity is in front at close time is the one affected.
        if (BaseYMTApp.getInstance().getCurrentActivity() instanceof YmtPluginActivity) {
            ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).hideImm();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }
}
