/*
 * Global layout listener on the root view that tracks the soft keyboard height. Each layout pass
 * compares the window's visible frame with the root view's height. A covered height at least as
 * large as heightDiff is applied to the function panel so the panel matches the keyboard. That
 * height is also saved to preferences when it exceeds 100. isSoftInputShowing is set from the same
 * 100 threshold.
 */
package com.cyrotec.app.mass.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.YMTApp;

class NativeChatDetailActivity$12 implements ViewTreeObserver.OnGlobalLayoutListener {
    final NativeChatDetailActivity this$0;
    final View val$rl_root;

    NativeChatDetailActivity$12(NativeChatDetailActivity this$0, View view) {
        this.this$0 = this$0;
        this.val$rl_root = view;
    }

    public void onGlobalLayout() {
        Rect r = new Rect();
        this.val$rl_root.getWindowVisibleDisplayFrame(r);
        // Height covered below the visible frame, i.e. the soft keyboard when it is shown
        int visibleHeight = this.val$rl_root.getRootView().getHeight() - r.bottom;
        // heightDiff only grows. A smaller value, such as 0 when the keyboard closes, leaves the
        // panel height unchanged.
        if (visibleHeight >= this.this$0.heightDiff) {
            if (visibleHeight > 100) {
                // Covered heights of 100 or less are not saved as the soft input height.
                YMTApp.getApp().getAppPrefs().setSoftInputHeight(visibleHeight);
            }
            this.this$0.heightDiff = visibleHeight;
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.this$0.rl_function.getLayoutParams();
            linearParams.height = this.this$0.heightDiff;
            this.this$0.rl_function.setLayoutParams(linearParams);
        }
        // For example, a covered height of 0 gives false and 700 gives true.
        if (visibleHeight > 100) {
            this.this$0.isSoftInputShowing = true;
        } else {
            this.this$0.isSoftInputShowing = false;
        }
    }
}
