/*
 * Inflates a plugin's layout inside a fragment. While the view is inflated and set up, the host
 * activity's package holder is swapped for one built from the package named by getPackageName2.
 * The previous holder is restored in the finally block. The view is inflated once and reused on
 * later calls, and a ClassCastException during inflation triggers a bounded retry.
 */
package com.cyrotec.app.mass.pluginConnector;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.mass.pluginConnector.interfaces.IPluginFragmentContext;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 持有包名，并且在创建view时，改变当前调用fragment的上下文
 */
public abstract class HoldedFragment extends PluginFragment {
    /**
     * Static, so it is shared by every HoldedFragment; it is reset to 0 on each attach and counts
     * inflate attempts so a ClassCastException is retried only while fewer than 3 attempts have
     * been made.
     */
    private static int inflateCount = 0;
    private IPluginFragmentContext context;
    private PackageHolder packageHolder;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract String getPackageName2();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        inflateCount = 0;
        // The host activity must implement IPluginFragmentContext, or this cast throws
        // ClassCastException.
        context = (IPluginFragmentContext) activity;
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        PackageHolder origin = context.getPackageHolder();
        context.overridePackageHolder(getPackageHolder());
        prepare();

        try {
            if (view == null) {
                inflateCount++;
                view = inflater.inflate(getLayoutId(), container, false);
                setupView(view);
                initViews();
            } else {
                // A reused view may still be attached to its old parent; it is detached so the
                // caller can add it again.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
            // on ClassCastException retry inflating a limited number of times
            if (e instanceof ClassCastException) {
                // Trace after attach: the attempts raise the count to 1, 2 and 3, and the third
                // failure finds 3 < 3 false, so the method returns whatever view holds. The nested
                // call's finally restores the plugin holder, then this call's finally restores
                // origin.
                if (inflateCount < 3) {
                    view = null;
                    return onCreateView(inflater, container, savedInstanceState);
                }
            } else {
                throw new RuntimeException(e);
            }
        } finally {
            context.overridePackageHolder(origin);
        }

        return view;
    }

    public void prepare() {

    }

    private PackageHolder getPackageHolder() {
        // Built once per fragment and cached; PackageHolder.create throws when the package is not
        // loaded.
        if (packageHolder == null) {
            packageHolder = PackageHolder.create(getPackageName2());
        }
        return packageHolder;
    }

    public Resources getPluginResources() {
        return getPackageHolder() == null ? getResources() : packageHolder.getResources();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;

    }

    public abstract String getPluginTitle();

    public abstract void setupView(View view);
}
