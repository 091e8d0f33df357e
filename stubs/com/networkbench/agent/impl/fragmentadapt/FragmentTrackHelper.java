// Stand-in for the tingyun APM agent's fragment visibility hooks: records nothing.
package com.networkbench.agent.impl.fragmentadapt;

import android.os.Bundle;
import android.view.View;

public final class FragmentTrackHelper {

    private FragmentTrackHelper() {
    }

    // fragment is the fragment object itself (any fragment class).

    public static void onFragmentViewCreated(Object fragment, View view, Bundle savedInstanceState) {
    }

    public static void trackFragmentPause(Object fragment) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }
}
