/*
 * Watches global layouts of rootDecorView for the visible window height shrinking or growing by
 * more than 200 pixels, and sets commentInputView's bottom padding to match. The activity's
 * sourceTab field holds the last accepted height, and pageIndex holds a pending scroll position
 * that is used once.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SellerMainActivity$8 implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SellerMainActivity this$0;

    SellerMainActivity$8(SellerMainActivity this$0) {
        this.this$0 = this$0;
    }

    public void onGlobalLayout() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13163, new Class[0], Void.TYPE).isSupported) {
            Rect rect = new Rect();
            this.this$0.rootDecorView.getWindowVisibleDisplayFrame(rect);
            int displayHeight = rect.height();
            // The first layout only records the height as the baseline, because a sourceTab of 0
            // means no height has been stored yet.
            if (this.this$0.sourceTab == 0) {
                this.this$0.sourceTab = displayHeight;
            } else if (this.this$0.sourceTab != displayHeight) {
                // A visible height change of more than 200 means the soft keyboard opened or closed.
                int heightDifference = this.this$0.sourceTab - displayHeight;
                if (heightDifference > 200) {
                    if (this.this$0.pageIndex >= 0 && this.this$0.communityFragment != null) {
                        // Example: pageIndex 1500 and a new height of 1000 scroll the list by 700.
                        // pageIndex is then set to -1, so the scroll applies only once.
                        this.this$0.communityFragment.scrollListBy(this.this$0.pageIndex - displayHeight + 200);
                        this.this$0.pageIndex = -1;
                    }
                    this.this$0.commentInputView.setPaddingBottom(heightDifference);
                    this.this$0.sourceTab = displayHeight;
                } else if (displayHeight - this.this$0.sourceTab > 200) {
                    this.this$0.commentInputView.setPaddingBottom(0);
                    this.this$0.sourceTab = displayHeight;
                }
            }
        }
    }
}
