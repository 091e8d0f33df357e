/*
 * Binds an activity to two tagged String events on the shared RxEvents bus, routing each to its
 * handler. The activity is held only through a weak reference, so these subscriptions do not keep
 * it reachable. Once it has been collected, events are dropped. Handlers run on whatever thread
 * delivers the event.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressWarnings("unchecked")
public final class VideoSearchResultListActivity$$EventBinder implements IEventBinder<VideoSearchResultListActivity>
{
    @Override
    public UnBinder binding(final VideoSearchResultListActivity target)
    {
        final UnBinder unBinder = new UnBinder();
        
        // The anonymous actions capture only this weak reference, never the target itself.
        final WeakReference<VideoSearchResultListActivity> targetRef = new WeakReference<VideoSearchResultListActivity>(target);
        unBinder.add(RxEvents.getInstance().asObservable(String.class, "action_show_comment").observeOn(Schedulers.immediate()).subscribe(new Action1() {

            public void call(String paramString)
            {
                if (targetRef.get() != null)
                    targetRef.get().onShowComment(paramString);
            }

            // Action1 is raw here, so this bridge casts each bus value to String and forwards it
            // to the typed overload.
            public void call(Object obj)
            {
                call((String)obj);
            }
        }));
        unBinder.add(RxEvents.getInstance().asObservable(String.class, "action_dismiss_loading").observeOn(Schedulers.immediate()).subscribe(new Action1() {

            public void call(String paramString)
            {
                if (targetRef.get() != null)
                    targetRef.get().onDismissLoading(paramString);
            }

            public void call(Object obj)
            {
                call((String)obj);
            }
        }));
        
        // The caller keeps this UnBinder and uses it to end both subscriptions.
        return unBinder;
    }

}
