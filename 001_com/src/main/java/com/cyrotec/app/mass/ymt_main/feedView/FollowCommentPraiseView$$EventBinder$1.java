/*
 * Rx action that passes each emitted value to a FollowCommentPraiseView held only through a weak
 * reference, so the subscription does not keep the view alive. The value is cast to Boolean and
 * handed to onHidePop, and it is dropped once the view has been collected.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class FollowCommentPraiseView$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final  WeakReference viewRef;
    final FollowCommentPraiseView$$EventBinder binder;

    FollowCommentPraiseView$$EventBinder$1(FollowCommentPraiseView$$EventBinder followcommentpraiseview_binder, WeakReference weakreference) {
        binder = followcommentpraiseview_binder;
        viewRef = weakreference;
    }

    @Override
    public void call(Object obj) {
        hidePop((Boolean)obj);
    }

    public void hidePop(Boolean b) {
        // When PatchProxy reports the call as supported, the patch handles it and the body below
        // is skipped.
        if (PatchProxy.proxy(new Object[]{b}, this, changeQuickRedirect, false, 14036, new Class[]{Boolean.class}, Void.TYPE).isSupported)
            return;
        // A cleared reference means the view is gone, so the event is ignored.
        if (viewRef.get() != null)
            ((FollowCommentPraiseView)viewRef.get()).onHidePop(b);
    }
}
