/*
 * Listens to one MainRecommendFragment's lifecycle for MainPageTopLineViewV2. When the fragment
 * reports its view creation finished, it marks the fragment visible to the user, sets the outer
 * view's parentHeight and records the fragment in the outer fragmentMap under its position. The
 * other callback only logs the container state.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.util.Log;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.fragment.MainRecommendFragment;

public class MainPageTopLineViewV2$1 implements MainRecommendFragment.FragmentLifestyleListener {
	public static ChangeQuickRedirect changeQuickRedirect;


	/**
	 * Key under which the fragment is stored in fragmentMap once its view creation finishes.
	 */
	final int position;

	final MainRecommendFragment fragment;

	final MainPageTopLineViewV2 outer;

	MainPageTopLineViewV2$1(MainPageTopLineViewV2 outer, MainRecommendFragment fragment, int position) {
		this.outer = outer;this.fragment = fragment; this.position = position;

	}

	@Override
	public void onCreateViewFinished() {
		// An isSupported result from PatchProxy skips all of the steps below.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16349, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.fragment.setUserVisibleHint(true);
        this.outer.parentHeight = 100;
        this.outer.fragmentMap.put(Integer.valueOf(this.position), this.fragment);
    }

	@Override
	public void onFragmentViewCreated(View rootView) {
		if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 16350, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.v("FragmentManager", "onAttachedToWindow onCreateView view" + this.outer.container);
        // getChildAt(0) returns null when the container has no children, so the log then shows
        // null.
        Log.v("FragmentManager", "onCreateView view" + this.outer.container.getChildAt(0) + "visible" + rootView.getVisibility());
    }


}
