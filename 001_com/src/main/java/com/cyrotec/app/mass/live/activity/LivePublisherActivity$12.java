/*
 * Receives the outcome of a permission request for the live activity. Cancellation finishes the
 * activity, a grant starts the pusher through startPusher, and ymt2Menu does nothing.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;

public class LivePublisherActivity$12
    implements PermissionPluglnUtil.PermissionCallback
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$12(LivePublisherActivity publisherActivity)
    {
        activity = publisherActivity;
    }

    @Override
    public void ymt2Menu()
    {
    }

    @Override
    public void ymtCancel()
    {
        // Each action runs only when PatchProxy has not taken the call; otherwise the activity is
        // neither finished nor started.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1842, new Class[0], Void.TYPE).isSupported)
        {
            activity.finish();
            return;
        }
    }

    @Override
    public void ymtGanted()
    {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1841, new Class[0], Void.TYPE).isSupported)
        {
            activity.startPusher();
            return;
        }
    }
}
