/*
 * Lets the supply search screens reuse views built ahead of time. preloadViews hands
 * AsyncInflateManager three layouts, each under a name; createView and setContentViewCached later
 * ask the manager for the view stored under that same name. When nothing comes back they inflate
 * the layout on the spot, so running preloadViews first only saves time and is not required for
 * the screens to work.
 */
package com.cyrotec.app.mass.supply.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.manager.AsyncInflateItem;
import com.cyrotec.app.mass.supply.manager.AsyncInflateManager;

public class AsyncInflateUtil {
    /**
     * These names are the keys that tie a preloaded layout to its later lookup, so preloading and
     * lookup must pass the same string.
     */
    public static final String SEARCH_SUPPLY_LIST_ACTIVITY_NAME = "SearchSupplyListActivity";
    public static final String SEARCH_SUPPLY_FRAGMENT_NAME = "SearchSupplyFragment";
    public static final String SEARCH_VIDEOS_FRAGMENT_NAME = "SearchVideosFragment";

    public static View createView(LayoutInflater inflater, ViewGroup container, @LayoutRes int resId, String viewName) {
        View resultView = getCachedView(viewName);
        if (resultView == null) {
            // attachToRoot is false, so the caller, such as a fragment's onCreateView, gets an
            // unattached view and the container adds it later.
            return inflater.inflate(resId, container, false);
        }
        return resultView;
    }

    private static View getCachedView(String viewName) {
        return AsyncInflateManager.getInstance().obtainView(viewName);
    }

    public static void setContentViewCached(@NonNull Activity activity, @LayoutRes int resId, String viewName) {
        View resultView = getCachedView(viewName);
        if (resultView == null) {
            activity.setContentView(resId);
        } else {
            activity.setContentView(resultView);
        }
    }

    public static void preloadViews(Context context) {
        AsyncInflateManager.getInstance().preloadAll(context,
                new AsyncInflateItem(SEARCH_SUPPLY_LIST_ACTIVITY_NAME, R.layout.activity_search_supply_list),
                new AsyncInflateItem(SEARCH_SUPPLY_FRAGMENT_NAME, R.layout.fragment_search_supply),
                new AsyncInflateItem(SEARCH_VIDEOS_FRAGMENT_NAME, R.layout.fragment_search_videos)
        );
    }

}
