/*
 * Handler that drives two repeating loops on the activity. Message 103 refreshes the push queue,
 * favor display, chat messages and time text. Message 102 sends pending praise.
 */
package com.cyrotec.app.mass.live.activity;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePublisherActivity$15 extends Handler
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$15(LivePublisherActivity publisherActivity)
    {
        activity = publisherActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (!PatchProxy.proxy(new Object[] {
    message
}, this, changeQuickRedirect, false, 1847, new Class[] {
    Message.class
}, Void.TYPE).isSupported)
        {
            // 103 reschedules itself every 60 ms, 102 once a second
            switch (message.what)
            {
            case 103:
                activity.refreshPushQueue();
                activity.showFavor();
                activity.flushMessages();
                activity.updateTimeText();
                sendEmptyMessageDelayed(103, 60L);
                break;

            case 102:
                activity.sendPendingPraise();
                sendEmptyMessageDelayed(102, 1000L);
                break;
            }
            super.handleMessage(message);
        }
    }
}
