package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Implements a countdown that is posted on the comment view's handler. Each run lowers
 * longPressCountdown by one and reposts itself every 100 ms. When the count reaches -1, it reports
 * a blank click if a listener is set and no movement was recorded.
 */
public class CommentTextView$4 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommentTextView commentView;

    CommentTextView$4(CommentTextView view) {
        commentView = view;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15505, new Class[0], void.class).isSupported) {
            return;
        }
        commentView.longPressCountdown--;
        // Only the exact value -1 stops the reposting. For example, starting at 3, the runs give
        // 2, 1, 0 and -1, so the fourth run fires.
        if (commentView.longPressCountdown == -1) {
            // hasMoved and listener are read at the moment the count expires, so movement recorded
            // during the countdown stops the blank click.
            if (commentView.listener != null && !commentView.hasMoved) {
                commentView.listener.onBlankClick(commentView.textView);
            }
        } else {
            commentView.handler.postDelayed(this, 100L);
        }
    }
}
