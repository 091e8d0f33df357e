/*
 * Answers the component layer's route and activity queries by delegating to the BaseYMTApp
 * singleton: routes resolve through its config provider, and the current activity comes from the
 * app.
 */
package com.cyrotec.app.mass.manager.interfaces;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.IActivityProvider;

public class ActivityProvider implements IActivityProvider {
    @Override
    public String resolveRoute(String route) {
        return BaseYMTApp.getInstance().getConfigProvider().resolveRoute(route);
    }

    @Override
    public Activity getCurrentActivity() {
        return BaseYMTApp.getInstance().getCurrentActivity();
    }
}
