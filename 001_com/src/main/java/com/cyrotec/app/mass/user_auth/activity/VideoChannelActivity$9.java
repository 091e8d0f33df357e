/*
 * Layout listener that, on every global layout pass, compares the visible window frame with the
 * height of a given content view.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoChannelActivity$9 implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VideoChannelActivity this$0;
    final View val$content;

    VideoChannelActivity$9(VideoChannelActivity activity, View view) {
        this.this$0 = activity;
        this.val$content = view;
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Rect r = new Rect();
        // Fills r with the part of the window not covered by system UI such as the soft keyboard.
        this.val$content.getWindowVisibleDisplayFrame(r);
        int screenHeight = this.val$content.getRootView().getHeight();
        int heightDifference = screenHeight - r.bottom;
        int heightDifference2 = r.bottom - r.top;
        int height2 = this.val$content.getHeight();
        // Visible height over view height: with a visible frame of 1200 px and a view of 1600 px,
        // rate is 0.75, below 0.8, which gives -1; exactly 0.8 gives 0 and anything above gives 1.
        double rate = ((double) heightDifference2) / ((double) height2);
        // The computed keyboard state is not used
        int keyboardState = rate < 0.8d ? -1 : rate == 0.8d ? 0 : 1;
    }
}
