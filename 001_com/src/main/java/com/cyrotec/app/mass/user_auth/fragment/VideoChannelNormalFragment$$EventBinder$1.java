/*
 * Adapts a boolean event stream to VideoChannelNormalFragment.onLiveChannelEvent. It holds the
 * fragment only through a WeakReference, so a pending subscription does not keep it alive, and
 * forwards through onEvent after the hot-patch proxy check.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class VideoChannelNormalFragment$$EventBinder$1 implements Action1 {
    final VideoChannelNormalFragment$$EventBinder binder;
    final WeakReference reference;

    VideoChannelNormalFragment$$EventBinder$1(VideoChannelNormalFragment$$EventBinder binder, WeakReference reference)
    {
        super();
        this.binder = binder;
        this.reference = reference;
    }

    @Override
    public void call(Object on) {
        // The raw payload is cast to Boolean, so any other payload type throws ClassCastException
        // here.
        onEvent((Boolean) on);
    }

    public void onEvent(Boolean needFlash) {
        if (PatchProxy.proxy(new Object[]{needFlash}, this, changeQuickRedirect, false, 10439, new Class[]{Boolean.class},
                void.class).isSupported) {
            return;
        }
        // The fragment may already have been collected; in that case the event is dropped
        // silently.
        if (this.reference.get() != null) {
            ((VideoChannelNormalFragment) this.reference.get()).onLiveChannelEvent(needFlash);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
