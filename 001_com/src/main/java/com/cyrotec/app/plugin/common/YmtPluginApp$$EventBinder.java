/*
 * Subscribes a YmtPluginApp to the rx bus. Activity events posted under ACTIVITY_CHANDGED_EVENT
 * are forwarded to the app's onActivityChangedEvent. The subscription is returned inside an
 * UnBinder that the caller keeps.
 */
package com.cyrotec.app.plugin.common;

import android.app.Activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class YmtPluginApp$$EventBinder implements IEventBinder<YmtPluginApp> {
    @Override
    public UnBinder binding(final YmtPluginApp mApp) {
        final UnBinder mBind = new UnBinder();
        // 持有绑定目标的弱引用
        final WeakReference<YmtPluginApp> appRef = new WeakReference<>(mApp);
        {
            // begin rx bus [activity_chandged_event]
            mBind.add(RxEvents.getInstance().asObservable(Activity.class, new String[]{YmtPluginApp.ACTIVITY_CHANDGED_EVENT})
                    .observeOn(Schedulers.immediate())
                    .subscribe(new Action1<Activity>() {
                                   @Override
                                   public void call(Activity activity) {
                                       if (null != appRef.get()) {
                                           appRef.get().onActivityChangedEvent(activity);
                                       }
                                   }
                               }
                    )
            );// end rx bus [activity_chandged_event]
        }

        return mBind;
    }
}
