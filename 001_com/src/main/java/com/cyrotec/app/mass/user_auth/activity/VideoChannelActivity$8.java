/*
 * Deferred task that shows the activity's guide and then stores the flag value 1 in the user-auth
 * preferences, recording that the guide has been shown.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;

public class VideoChannelActivity$8 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VideoChannelActivity this$0;

    VideoChannelActivity$8(VideoChannelActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9314, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The guide is shown before the flag is stored.
        this.this$0.showGuide();
        UserAuthPrefrences.getInstance().setGuideShown(1);
    }
}
