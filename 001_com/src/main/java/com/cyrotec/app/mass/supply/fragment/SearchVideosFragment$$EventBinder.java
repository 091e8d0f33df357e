/*
 * Subscribes a SearchVideosFragment to three tagged events on the RxEvents bus and passes each
 * event value to the matching fragment method. binding collects the three subscriptions in one
 * UnBinder, so a single unbind call on it ends them all. The fragment is reached only through a
 * WeakReference, so these subscriptions do not keep it reachable, and after it is collected events
 * are dropped. The back-to-top handler is observed on the Android main thread, while the other two
 * run on whichever thread posts the event.
 */
package com.cyrotec.app.mass.supply.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SearchVideosFragment$$EventBinder implements IEventBinder<SearchVideosFragment> {

    @Override
    public UnBinder binding(final SearchVideosFragment targetObject) {
        UnBinder unBinder = new UnBinder();

        // Each subscriber reads the fragment through this weak reference and skips the call when
        // it has been cleared, so an event arriving after the fragment is gone does nothing.
        final WeakReference<SearchVideosFragment> objectWeakReference = new WeakReference<>(targetObject);

        // public void onBackToTopActivity(Object)
        unBinder.add(RxEvents.getInstance()
                .asObservable(Object.class, "back_to_top_invisible_activity")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object value) {
                        // The instrumentation pre and post hooks bracket the forwarded call and
                        // must stay paired around it.
                        NBSRunnableInstrumentation.preRunMethod(this);
						SearchVideosFragment fragment = objectWeakReference.get();
						if (fragment != null) {
							fragment.onBackToTopActivity(value);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));

        // public void onDateChangeFragment(com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity)
        unBinder.add(RxEvents.getInstance()
                .asObservable(SearchFragmentEntity.class, "date_change_fragment")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<SearchFragmentEntity>() {
                    // Schedulers.immediate() runs this on the posting thread, so the fragment's
                    // handler executes inside the post call itself.
                    @Override
                    public void call(SearchFragmentEntity value) {
                        NBSRunnableInstrumentation.preRunMethod(this);
						SearchVideosFragment fragment = objectWeakReference.get();
						if (fragment != null) {
							fragment.onDateChangeFragment(value);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));

        // public void onAladdinPost(com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity)
        unBinder.add(RxEvents.getInstance()
                .asObservable(SearchFragmentEntity.class, "aladdin_post")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<SearchFragmentEntity>() {
                    @Override
                    public void call(SearchFragmentEntity value) {
                        NBSRunnableInstrumentation.preRunMethod(this);
						SearchVideosFragment fragment = objectWeakReference.get();
						if (fragment != null) {
							fragment.onAladdinPost(value);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));

        // The caller must keep this UnBinder and unbind it to end all three subscriptions;
        // SearchVideosFragment does this in onStop.
        return unBinder;
    }
}
