/*
 * Finds stag pages among live activities and builds stag maps. buildPageStagMap packs four values
 * under fixed keys. findStagPageById walks alive PageEventActivity instances, uses
 * getStackFragments to keep only fragments whose arguments set args_is_add_stack, and returns the
 * first PageEventFragment with a matching stag page id, or null.
 */
package com.cyrotec.app.stat.utils;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.stat.pageevent.PageEventFragment;
import com.cyrotec.app.util.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageInfoUtils {
    /**
     * Keys are fixed while argument names differ: sst goes to "current_stag" and preRefer to
     * "pre_stag"; null values are stored as given.
     */
    public static Map<String,String> buildPageStagMap(String sst,String page,  String referer,String preRefer) {
        Map<String,String> map = new HashMap<>();
        map.put("current_stag",sst);
        map.put("pre_stag",preRefer);
        map.put("current_page_name",page);
        map.put("referer",referer);
        return map;
    }

    /**
     * pageId must be non-null because equals is called on it; the first match in the order of
     * ActivityUtils.getActivities wins.
     */
    public static IStagPage findStagPageById(String pageId) {
        List<Activity> activities = ActivityUtils.getActivities();
        for (Activity ac : activities) {
            if (!ActivityUtils.isActivityAlive(ac)
                    || !(ac instanceof PageEventActivity)) {
                continue;
            }
            List<Fragment> fragments = getStackFragments((PageEventActivity)ac);
            for (Fragment fragment : fragments) {
                if (fragment instanceof PageEventFragment) {
                    PageEventFragment stagFragment = (PageEventFragment) fragment;
                    if (pageId.equals(stagFragment.getStagPageId())) {
                        return (IStagPage) stagFragment;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 拿到FragmentActivity中所有的Fragment
     */
    public static List<Fragment> getFragments(@NonNull FragmentActivity fragmentActivity) {
        List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
        // An empty result is swapped for the shared immutable empty list; a non-empty list is
        // returned as the manager gives it.
        if (fragments.isEmpty()) {
            fragments = Collections.emptyList();
        }
        return fragments;
    }

    /**
     * 拿到FragmentActivity中所有的Fragment，只保留arguments中args_is_add_stack为true的Fragment
     */
    public static List<Fragment> getStackFragments(@NonNull FragmentActivity fragmentActivity) {
        List<Fragment> fragments = getFragments(fragmentActivity);
        List<Fragment> stackFragments = new ArrayList<>();
        for (Fragment fragment : fragments) {
            // Null entries from the manager are skipped before their arguments are read.
            if (fragment == null) {
                continue;
            }
            Bundle bundle = fragment.getArguments();
            // getBoolean yields false when the key is absent, so fragments without the flag, or
            // with no arguments, are left out.
            if (bundle != null && bundle.getBoolean("args_is_add_stack")) {
                stackFragments.add(fragment);
            }
        }
        return stackFragments;
    }
}
