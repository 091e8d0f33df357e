/*
 * Relays a string event to the activity's showInputPanel. call receives the Rx payload, casts it
 * to String and hands it to onEvent. onEvent forwards the string only while the activity can still
 * be reached through the weak reference.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class VideoChannelActivity$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;



    /**
     * Being weak, this reference does not by itself keep the activity alive, and get() returns
     * null once it has been collected.
     */
    final WeakReference activityRef;
    final VideoChannelActivity$$EventBinder binder;

    VideoChannelActivity$$EventBinder$1(VideoChannelActivity$$EventBinder paramVideoChannelActivity$$EventBinder, WeakReference paramWeakReference) {
        this.binder = paramVideoChannelActivity$$EventBinder;
        this.activityRef = paramWeakReference;
    }

    @Override
    public void call(Object paramObject) {
        // A payload that is not a String throws ClassCastException here.
        onEvent((String)paramObject);
    }

    public void onEvent(String paramString) {
        // When a Robust patch is installed for this method, proxy runs it and reports isSupported,
        // so the body below is skipped.
        if(PatchProxy.proxy(new Object[]{paramString}, this, changeQuickRedirect, false, 9297, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if(this.activityRef.get() != null)
            ((VideoChannelActivity)this.activityRef.get()).showInputPanel(paramString);
    }
}
