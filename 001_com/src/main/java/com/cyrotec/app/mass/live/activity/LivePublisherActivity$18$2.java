/*
 * Callback from LiveManager.switchLinker. Once the switch is reported, it flips the activity's
 * linkMode between 1 and 2 and redraws the layout through switchLayout.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.live.manager.LiveManager;

public class LivePublisherActivity$18$2
    implements LiveManager.SwitchLinkerCallBack
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity$18 owner;

    LivePublisherActivity$18$2(LivePublisherActivity$18 listener)
    {
        owner = listener;
    }

    @Override
    public void onSwitched()
    {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1852, new Class[0], Void.TYPE).isSupported)
        {
            int i;
            // Any mode other than 1 becomes 1, so 1 becomes 2 and 2 becomes 1. The new mode is
            // computed from the activity's state when the callback runs.
            if (owner.activity.linkMode == 1)
            {
                i = 2;
            } else
            {
                i = 1;
            }
            owner.activity.linkMode = i;
            LivePublisherActivity.switchLayout(owner.activity, owner.activity.linkMode);
            return;
        }
    }
}
