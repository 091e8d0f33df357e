/*
 * Connects a FollowNormalView to the event bus: binding subscribes to Boolean events under the
 * phone-book result tag, passes each one to the view's doAddUserFromPhoneBook, and returns an
 * UnBinder that owns the subscription. The view is held only through a WeakReference, so the
 * subscription does not keep it alive, and events that arrive after it is collected are dropped.
 * Results are observed on the Android main thread, so the handler can change views directly.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class FollowNormalView$$EventBinder implements IEventBinder<FollowNormalView> {
    @Override
    public UnBinder binding(final FollowNormalView _host) {
        UnBinder _resultBinder = new UnBinder();
        WeakReference viewRef = new WeakReference(_host);
        String[] tags = {"com.cyrotec.app.mass.ACTION_ADD_PHONE_BOOK_RESULT"};

        _resultBinder.add(RxEvents.getInstance().asObservable(Boolean.class, tags)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>() {
                private void forwardToView(Boolean msg) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    FollowNormalView view = (FollowNormalView) viewRef.get();
                    if (view != null) {
                        view.doAddUserFromPhoneBook(msg);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }

                @Override
                public void call(Boolean arg) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    forwardToView(arg);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }));
        return _resultBinder;
    }
}
