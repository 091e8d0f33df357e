/*
 * Delivers invite-link response events from an RxJava Action1 subscription to the live player
 * activity. It holds that activity only through a weak reference, so a pending subscription does
 * not keep the activity in memory.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.live.api.LiveApi;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class LivePlayerActivity$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity$$EventBinder binder; 

    /**
     * Weak handle to the activity; once it has been cleared, incoming events are dropped instead
     * of delivered.
     */
    final WeakReference activityRef;

    LivePlayerActivity$$EventBinder$1(LivePlayerActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    public void onInviteLinkResponse(LiveApi.ReponseInviteLinkResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1718, new Class[]{LiveApi.ReponseInviteLinkResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activityRef.get() != null) {
            ((LivePlayerActivity) activityRef.get()).handleInviteLink(response);
        }
    }

    @Override
    public void call(Object event) {
        // The raw event is cast without a check, so an event of any other type raises
        // ClassCastException here.
        this.onInviteLinkResponse((LiveApi.ReponseInviteLinkResponse) event);
    }
}
