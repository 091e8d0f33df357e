/*
 * Implements the delayed step of the expand span. It puts the owning comment view's spannableText
 * back into its text view.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentTextView$3$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommentTextView$3 owner;

    CommentTextView$3$1(CommentTextView$3 span) {
        owner = span;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15504, new Class[0], void.class).isSupported) {
            return;
        }
         // The step reaches the view through the span's commentView field. It runs on the view's
         // handler 100 ms after the expand click.
         owner.commentView.textView.setText(owner.commentView.spannableText);
    }
}
