/*
 * Runnable that smoothly scrolls the chat list to the last entry of activity.messageList. The size
 * is read when run executes, so messages added before then are included.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePublisherActivity$16
    implements Runnable
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$16(LivePublisherActivity publisherActivity)
    {
        activity = publisherActivity;
    }

    @Override
    public void run()
    {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1848, new Class[0], Void.TYPE).isSupported)
        {
            activity.chatRecycler.smoothScrollToPosition(activity.messageList.size() - 1);
            return;
        }
    }
}
