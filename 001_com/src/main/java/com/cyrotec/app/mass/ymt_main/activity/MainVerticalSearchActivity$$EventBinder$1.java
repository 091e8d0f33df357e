/*
 * Receives integer switch events from an Rx stream and forwards each one to the search activity's
 * onSwitchEvent. The activity is held only through a weak reference, which does not keep it from
 * being collected.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainVerticalSearchActivity$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeakReference activityRef;
    final MainVerticalSearchActivity$$EventBinder binder;

    MainVerticalSearchActivity$$EventBinder$1(MainVerticalSearchActivity$$EventBinder binder, WeakReference weakReference) {
        this.binder = binder;
        this.activityRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        // The cast throws ClassCastException if the stream emits anything other than an Integer.
        handleSwitch((Integer) obj);
    }

    public void handleSwitch(Integer num) {
        if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 12835, new Class[]{Integer.class}, Void.TYPE).isSupported)
            return;
        // If the activity has already been collected, the event is silently dropped.
        if(activityRef.get() != null){
            ((MainVerticalSearchActivity) this.activityRef.get()).onSwitchEvent(num);
        }

    }
}
