/*
 * Runnable that looks up the view with id 0x7f090f4e each time it runs and sets it to View.GONE
 * (8), so the view no longer takes layout space.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePublisherActivity$17
    implements Runnable
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$17(LivePublisherActivity publisherActivity)
    {
        activity = publisherActivity;
    }

    @Override
    public void run()
    {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1849, new Class[0], Void.TYPE).isSupported)
        {
            activity.findViewById(0x7f090f4e).setVisibility(8);
            return;
        }
    }
}
