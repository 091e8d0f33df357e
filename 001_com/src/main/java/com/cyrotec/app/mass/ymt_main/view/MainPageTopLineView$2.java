/*
 * Lifecycle listener for the MainRecommendFragment shown at a given tab position. Once the
 * fragment's view is built, it marks the fragment visible and stores it in the view's fragmentList
 * under that position. The view-created hook only writes verbose logs.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.util.Log;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.fragment.MainRecommendFragment;

public class MainPageTopLineView$2 implements MainRecommendFragment.FragmentLifestyleListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageTopLineView topLineView;
    final MainRecommendFragment fragment;
    final int position;

    MainPageTopLineView$2(MainPageTopLineView topLineView, MainRecommendFragment mainRecommendFragment, int i) {
        this.topLineView = topLineView;
        this.fragment = mainRecommendFragment;
        this.position = i;
    }

    @Override
    public void onCreateViewFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The fragment is marked user-visible only after its view creation finishes, not when it
        // is constructed.
        this.fragment.setUserVisibleHint(true);
        this.topLineView.containerHeight = 100;
        // Keyed by position, so a later fragment for the same tab replaces the earlier entry.
        this.topLineView.fragmentList.put(Integer.valueOf(this.position), this.fragment);
    }

    @Override
    public void onFragmentViewCreated(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16327, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Diagnostic logging only; it changes no state.
        Log.v("FragmentManager", "onAttachedToWindow onCreateView view" + this.topLineView.fragmentContainer);
        Log.v("FragmentManager", "onCreateView view" + this.topLineView.fragmentContainer.getChildAt(0) + "visible" + view.getVisibility());
    }
}
