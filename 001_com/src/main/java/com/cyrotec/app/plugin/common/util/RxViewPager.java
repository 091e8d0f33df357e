/*
 * Turns page selections of a ViewPager into an Observable of positions, emitting one index for
 * each onPageSelected and ignoring scroll events.
 */
package com.cyrotec.app.plugin.common.util;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class RxViewPager {

    public static Observable<Integer> pageChanges(ViewPager viewPager){

        return Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // setOnPageChangeListener holds a single listener, so subscribing replaces any
                // listener set earlier, and only the latest subscriber receives positions.
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

                    @Override public void onPageScrollStateChanged(int state) { }

                    @Override public void onPageSelected(int position) {
                        subscriber.onNext(position);
                    }
                });

                subscriber.add(new MainThreadSubscription() {
                    @Override protected void onUnsubscribe() {
                        // On unsubscribe the listener is cleared on the main thread, which also
                        // removes any listener set after this one.
                        viewPager.setOnPageChangeListener(null);
                    }
                });
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }
}
