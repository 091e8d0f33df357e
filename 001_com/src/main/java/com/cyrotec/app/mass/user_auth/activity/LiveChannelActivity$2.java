/*
 * Runs when a PopupWindow is dismissed. Unless a patch hook handles the call, it loads the
 * indicate_downward drawable from the activity's resources.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.R;

public class LiveChannelActivity$2 implements PopupWindow.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveChannelActivity activity;

    LiveChannelActivity$2(LiveChannelActivity liveChannelActivity) {
        this.activity = liveChannelActivity;
    }

    @Override
    public void onDismiss() {
        // isSupported means the patch replaced this body, so nothing else runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8798, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.getResources().getDrawable(R.drawable.indicate_downward);
    }
}
