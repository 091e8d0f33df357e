/*
 * Runnable that shows the fragment's guide and then stores 1 through setTreasureDetailHintThird in
 * UserAuthPrefrences. The flag is written only after showGuide returns without throwing.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;

public class NewFarmerGroupFragment$5 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final NewFarmerGroupFragment fragment;

    NewFarmerGroupFragment$5(NewFarmerGroupFragment newFarmerGroupFragment) {
        this.fragment = newFarmerGroupFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A Robust patch for run, when present, replaces both steps.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10292, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.fragment.showGuide();
        UserAuthPrefrences.getInstance().setTreasureDetailHintThird(1);
    }
}
