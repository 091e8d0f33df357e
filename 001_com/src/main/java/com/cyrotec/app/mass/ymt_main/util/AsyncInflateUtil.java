/*
 * Lets screens use views that AsyncInflateManager inflated ahead of time, and falls back to normal
 * inflation when no view is ready under the given key. preInflate() queues two layouts under the
 * two key constants. inflate() and setContentView() later ask the manager for a view by that key.
 */
package com.cyrotec.app.mass.ymt_main.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.entity.AsyncInflateItem;
import com.cyrotec.app.mass.ymt_main.manager.AsyncInflateManager;

public class AsyncInflateUtil {
    public static final String mainActivityKey = "MainActivity";
    public static final String newMainPageFragmentKey = "NewMainPageFragmentV3";

    /**
     * When a pre-inflated view exists, layoutId and parent are ignored, so a caller's key and
     * layout must match what preInflate() registered. The fallback inflates without attaching to
     * parent.
     */
    public static View inflate(LayoutInflater layoutInflater, ViewGroup parent, int layoutId, String key) {
        View view = getPreInflatedView(key);
        if (view == null) {
            return layoutInflater.inflate(layoutId, parent, false);
        } else {
            return view;
        }
    }

    private static View getPreInflatedView(String key) {
        return AsyncInflateManager.getInstance().getInflatedView(key);
    }

    public static void setContentView(Activity activity, int layputId, String key) {
        View view = getPreInflatedView(key);
        if (view == null) {
            activity.setContentView(layputId);
        } else {
            activity.setContentView(view);
        }
    }

    public static void preInflate(Context context) {
        //预加载
        AsyncInflateManager.getInstance().preInflate(context, new AsyncInflateItem(mainActivityKey, R.layout.main_activity),
                new AsyncInflateItem(newMainPageFragmentKey, R.layout.ymt_mainpage));
    }
}
