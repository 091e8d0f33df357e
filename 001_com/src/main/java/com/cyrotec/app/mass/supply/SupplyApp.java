/*
 * Plugin application entry: after the inherited onCreate setup, it starts AsyncInflateUtil's view
 * preloading with the host Application.
 */
package com.cyrotec.app.mass.supply;

import android.app.Application;

import com.cyrotec.app.mass.supply.utils.AsyncInflateUtil;
import com.cyrotec.app.plugin.common.YmtPluginApp;

import org.jetbrains.annotations.NotNull;

public class SupplyApp extends YmtPluginApp {
    @Override
    public void onCreate(@NotNull Application application) {
        super.onCreate(application);
        AsyncInflateUtil.preloadViews(application);
    }
}
