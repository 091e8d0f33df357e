/*
 * Callback that receives a fragment's new visibility, which is true when the fragment became
 * visible.
 */
package com.cyrotec.app.stat.ymtinternal.listener;

public interface OnFragmentVisibilityChangedListener {

    void onFragmentVisibilityChanged(boolean visible);
}
