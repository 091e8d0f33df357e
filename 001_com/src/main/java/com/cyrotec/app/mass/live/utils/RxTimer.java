/*
 * Wraps RxJava timers that deliver ticks to a callback on the Android main thread: startInterval
 * repeats until cancelled, and startTimer fires once after a delay. Both store their subscription
 * in one field, so cancel acts on whichever start call ran last.
 */
package com.cyrotec.app.mass.live.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 定时器  支持间隔时间操作  支持固定时间后操作
 */
public class RxTimer {

    private Subscription subscription;

    /**
     * 定时开始
     *
     * @param interval
     * @param action
     */
    public void startInterval(long interval, RxAction action) {

        // Observable.interval emits 0, 1, 2 and so on, the first after interval ms. With 1000, the
        // action gets onTick(0) at about one second and onTick(1) at about two. It never
        // completes, so it runs until cancel or an error.
        subscription = Observable.interval(interval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cancel();
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // A null action does not stop the timer; the ticks are just dropped.
                        if (action != null) {
                            action.onTick(aLong);
                        }
                    }
                });
    }

    /**
     * 延迟时间后  进行操作
     *
     * @param interval
     * @param action
     */
    public void startTimer(long interval, RxAction action) {

        // Emits a single 0 after the delay and then completes, and onCompleted releases the
        // subscription.
        subscription = Observable.timer(interval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        cancel();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cancel();
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (action != null) {
                            action.onTick(aLong);
                        }
                    }
                });
    }

    /**
     * 关闭
     */
    public void cancel() {

        if (subscription != null && !subscription.isUnsubscribed()) {

            subscription.unsubscribe();
        }
    }

    /**
     * 回调函数
     */
    public interface RxAction {
        void onTick(long tick);
    }
}
