/*
 * Callback for the main page guide tip. At the halfway stage it requests bubble data through the
 * fragment's presenter. When the tip has fully shown, it detaches the tip view from its
 * FrameLayout parent and clears the fragment's reference so the view can be collected.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.view.MainPageGuideTip;

public class NewMainPageFragmentV3$2 implements MainPageGuideTip.GuideTipCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3 fragment;

    NewMainPageFragmentV3$2(NewMainPageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAllShown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14646, new Class[0], void.class).isSupported)
            return;
        // Assumes guideTip is still set and attached to a FrameLayout. A null tip or another
        // parent type throws here.
        FrameLayout frameLayout = (FrameLayout)this.fragment.guideTip.getParent();
        // The tip is expected at child index 1 of the frame. Index 0 is assumed to hold other
        // content, and nothing is removed unless that slot really holds a MainPageGuideTip.
        if (frameLayout.getChildAt(1) != null && frameLayout.getChildAt(1) instanceof MainPageGuideTip) {
            frameLayout.removeViewAt(1);
            // The reference is cleared only after a successful removal, so the fragment no longer
            // points at a detached view.
            this.fragment.guideTip = null;
        }
    }

    @Override
    public void onHalfShown(int param1Int) {
        if (PatchProxy.proxy(new Object[]{new Integer(param1Int)}, this, changeQuickRedirect, false, 14645, new Class[]{int.class}, void.class).isSupported)
            return;
        // The int from the tip is passed straight through as the bubble request argument.
        this.fragment.presenter.requestBubbleData(param1Int);
    }
}
