/*
 * Subscribes one SellerMainActivity to nine event-bus topics and returns all the subscriptions in
 * one UnBinder. Each subscription filters RxEvents by payload type and tag, moves delivery to the
 * Android main thread, and forwards the payload to one handler method of the activity. The
 * activity is held only through a WeakReference, so the subscriptions do not keep it reachable,
 * and events that arrive after it has been collected are skipped. Nothing here unsubscribes; the
 * caller keeps the returned UnBinder to end them.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Each call to binding creates a fresh set of subscriptions for the given instance.
 */
public final class SellerMainActivity$$EventBinder implements IEventBinder<com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity> {
    @Override
    public UnBinder binding(com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity activity) {
        // Gathers every subscription made below so that all of them can be ended together.
        UnBinder binder = new UnBinder();
        // Handlers reach the activity only while it is still referenced elsewhere.
        final WeakReference<com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity> activityRef = new WeakReference<>(activity);
        // Boolean events tagged "doUpdateHost" go to onUpdateHost.
        binder.add(
                RxEvents.getInstance().asObservable(Boolean.class, new String[]{"doUpdateHost"})
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean p1) {
                                // The instrumentation pre and post calls bracket each handler and
                                // still run when the activity is gone.
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (activityRef.get() != null)
                                    activityRef.get().onUpdateHost(p1);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }));
        // This is the only subscription here that uses the sticky observable; String payloads go
        // to onShowNewPublishPopup.
        binder.add(
                RxEvents.getInstance().asObservableSticky(String.class, new String[]{"showNewPublishPopup"})
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String p1) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (activityRef.get() != null)
                                    activityRef.get().onShowNewPublishPopup(p1);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }));
        // String events under this tag go to the general onEvent handler.
        binder.add(
                RxEvents.getInstance().asObservable(String.class, new String[]{"com.cyrotec.app.mass.ymt_main_REFRESH_RED"})
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String p1) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (activityRef.get() != null)
                                    activityRef.get().onEvent(p1);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }));
        // Declared with Object, so the payload is passed on unchanged to onSurplusUpdate.
        binder.add(
                RxEvents.getInstance().asObservable(Object.class, new String[]{"com.cyrotec.app.surplus"})
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object event) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (activityRef.get() != null)
                                    activityRef.get().onSurplusUpdate(event);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }));
        // Boolean events go to showMineRed.
        binder.add(
                RxEvents.getInstance().asObservable(Boolean.class, new String[]{"tab_seller_mine_number"})
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean p1) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (activityRef.get() != null)
                                    activityRef.get().showMineRed(p1);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }));
        // PopupEntry payloads under this tag go to showFindPurchasePush.
        binder.add(
                RxEvents.getInstance().asObservable(PopupEntry.class, new String[]{"show_find_purchase_push"})
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PopupEntry>() {
                            @Override
                            public void call(PopupEntry p1) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (activityRef.get() != null)
                                    activityRef.get().showFindPurchasePush(p1);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }));
        // A second PopupEntry topic, routed to onSmartPopupShow instead.
        binder.add(
                RxEvents.getInstance().asObservable(PopupEntry.class, new String[]{"smart_popup_show"})
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PopupEntry>() {
                            @Override
                            public void call(PopupEntry p1) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (activityRef.get() != null)
                                    activityRef.get().onSmartPopupShow(p1);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }));
        // String events go to onRefreshSellerTab.
        binder.add(
                RxEvents.getInstance().asObservable(String.class, new String[]{"refreshSellerTab"})
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String p1) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (activityRef.get() != null)
                                    activityRef.get().onRefreshSellerTab(p1);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }));
        // String events go to onSellerViewCeilingChanged.
        binder.add(
                RxEvents.getInstance().asObservable(String.class, new String[]{"seller_main_page_change"})
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String p1) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (activityRef.get() != null)
                                    activityRef.get().onSellerViewCeilingChanged(p1);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }));
        // Holds all nine subscriptions, each one live until the caller ends it through this
        // binder.
        return binder;
    }
}
