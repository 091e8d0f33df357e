/*
 * Subscribes a LivePlayerActivity to bus events of type ReponseInviteLinkResponse tagged
 * "start_link_live" and delivers each one on the Android main thread to onInviteLink. binding
 * returns an UnBinder holding that subscription, which the caller keeps in order to end delivery.
 */
package com.cyrotec.app.mass.live.activity;

import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class LivePlayerActivity$$EventBinder implements IEventBinder<LivePlayerActivity> {
    @Override
    public UnBinder binding(final LivePlayerActivity instance) {
        final UnBinder unBinder = new UnBinder();
        // A weak reference lets the activity be collected while the subscription lives. Events
        // arriving after that are dropped.
        final WeakReference<LivePlayerActivity> reference = new WeakReference<LivePlayerActivity>(instance);
        String[] tags = {"start_link_live"};
        unBinder.add(RxEvents.getInstance().asObservable(LiveApi.ReponseInviteLinkResponse.class, tags).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(final Object value) {
                LivePlayerActivity activity = reference.get();
                if (activity != null) {
                    activity.onInviteLink((LiveApi.ReponseInviteLinkResponse) value);
                }
            }
        }));
        return unBinder;
    }
}
