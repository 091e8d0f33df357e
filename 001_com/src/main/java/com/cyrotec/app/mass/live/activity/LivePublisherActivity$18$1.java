/*
 * Runnable posted with a 5000 ms delay from LivePublisherActivity$18.onClick. It sets canClick on
 * that listener back to true, ending the lockout that blocks another link switch.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePublisherActivity$18$1
    implements Runnable
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity$18 owner;

    LivePublisherActivity$18$1(LivePublisherActivity$18 listener)
    {
        owner = listener;
    }

    @Override
    public void run()
    {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1851, new Class[0], Void.TYPE).isSupported)
        {
            owner.canClick = true;
            return;
        }
    }
}
