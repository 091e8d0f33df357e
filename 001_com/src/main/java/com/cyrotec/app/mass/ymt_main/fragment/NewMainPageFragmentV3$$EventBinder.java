/*
 * Connects a NewMainPageFragmentV3 to fourteen named channels on the app's Rx event bus. Each
 * subscription receives events on the Android main thread and passes the payload to one method on
 * the fragment. The fragment is held only through a weak reference, so the subscriptions do not
 * keep it alive. Every subscription is added to one UnBinder, which is returned to the caller, who
 * owns it and ends the subscriptions through it.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements IEventBinder for NewMainPageFragmentV3, so the event bus can bind this class to that
 * fragment type.
 */
public final class NewMainPageFragmentV3$$EventBinder implements IEventBinder<NewMainPageFragmentV3> {
    @Override
    public UnBinder binding(final NewMainPageFragmentV3 view) {
        // Collects each subscription made below so that one object can release them all.
        final UnBinder unBinder = new UnBinder();

        // Every callback reads the fragment through this reference; once the fragment has been
        // collected, events are silently dropped.
        final WeakReference<NewMainPageFragmentV3> weakView = new WeakReference<NewMainPageFragmentV3>(view);

        // String events on the red-refresh channel go to onEvent. Each callback here is wrapped in
        // the instrumentation agent's pre- and post-run hooks.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, "com.cyrotec.app.mass.ymt_main_REFRESH_RED").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {

            @Override
            public void call(String o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakView.get() != null) {
                    weakView.get().onEvent(o);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // Page-structure objects sent on "action_main_page" go to mainPageStructUpdate.
        unBinder.add(RxEvents.getInstance().asObservable(MainPageStructEntity.class, "action_main_page").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MainPageStructEntity>() {

            @Override
            public void call(MainPageStructEntity o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakView.get() != null) {
                    weakView.get().mainPageStructUpdate(o);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // Integer events on the channel topic also go to mainPageStructUpdate, which is called
        // here with an Integer rather than a page-structure object.
        unBinder.add(RxEvents.getInstance().asObservable(Integer.class, "com.cyrotec.app.mass.channel").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {

            @Override
            public void call(Integer o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakView.get() != null) {
                    weakView.get().mainPageStructUpdate(o);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // A link string published for a dynamic-data channel is handed to jumpLink.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, "dynamic_data_channel_link").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {

            @Override
            public void call(String o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakView.get() != null) {
                    weakView.get().jumpLink(o);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // String payloads asking for a dynamic-data update go to updateMainDynamic.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, "update_dynamic_data").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {

            @Override
            public void call(String o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakView.get() != null) {
                    weakView.get().updateMainDynamic(o);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // The login-guide channel passes its string to setLoginGuide.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, "action_show_login_guide").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {

            @Override
            public void call(String o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakView.get() != null) {
                    weakView.get().setLoginGuide(o);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // Map payloads for dynamic-data changes arrive as a raw HashMap and go to getDynamicData.
        unBinder.add(RxEvents.getInstance().asObservable(HashMap.class, "dynamic_data_change").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HashMap>() {

            @Override
            public void call(HashMap o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakView.get() != null) {
                    weakView.get().getDynamicData(o);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // The cached variant of the dynamic-data change uses a separate topic and fragment method
        // from the live one.
        unBinder.add(RxEvents.getInstance().asObservable(HashMap.class, "dynamic_data_change_cache").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HashMap>() {

            @Override
            public void call(HashMap o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakView.get() != null) {
                    weakView.get().getDynamicDataChche(o);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // The "banner_invisible" string event goes to setRockInvisible.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, "banner_invisible").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {

            @Override
            public void call(String o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakView.get() != null) {
                    weakView.get().setRockInvisible(o);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // Any object published on "feed_to_top" goes to notifyFeedAnimation unchanged.
        unBinder.add(RxEvents.getInstance().asObservable(Object.class, "feed_to_top").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {

            @Override
            public void call(Object o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakView.get() != null) {
                    weakView.get().notifyFeedAnimation(o);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // An Integer on "refresh_subscribe_list" goes to subScribeScrolltoPosition.
        unBinder.add(RxEvents.getInstance().asObservable(Integer.class, "refresh_subscribe_list").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {

            @Override
            public void call(Integer o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakView.get() != null) {
                    weakView.get().subScribeScrolltoPosition(o);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // A Boolean on "hide_guide_tips" goes to getHideGuideTip.
        unBinder.add(RxEvents.getInstance().asObservable(Boolean.class, "hide_guide_tips").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakView.get() != null) {
                    weakView.get().getHideGuideTip(o);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // A PopupEntry on "show_visitor_push_popup" goes to showVisitorPushPopup.
        unBinder.add(RxEvents.getInstance().asObservable(PopupEntry.class, "show_visitor_push_popup").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PopupEntry>() {

            @Override
            public void call(PopupEntry o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakView.get() != null) {
                    weakView.get().showVisitorPushPopup(o);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // A String on the "STORY_POPUP" topic goes to dissStoryPopup.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, "STORY_POPUP").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakView.get() != null) {
                    weakView.get().dissStoryPopup(s);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // The caller keeps this UnBinder; the subscriptions stay active until it is released.
        return unBinder;
    }
}
