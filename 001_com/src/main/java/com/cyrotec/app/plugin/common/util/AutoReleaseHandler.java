/*
 * Provides a Handler on the main looper, or on a given looper and callback, that registers itself
 * as an observer of the owner's lifecycle. When the owner reaches ON_DESTROY it discards
 * everything still queued, so posts made through it do not run after that point.
 */
package com.cyrotec.app.plugin.common.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;

@NBSInstrumented
public class AutoReleaseHandler extends Handler implements LifecycleObserver {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public AutoReleaseHandler(LifecycleOwner lifecycleOwner) {
        super(Looper.getMainLooper());
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    //生命周期销毁时移除所有回调和消息
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // A null token matches every pending callback and message.
        removeCallbacksAndMessages(null);
    }

    public AutoReleaseHandler(@NonNull Looper looper, @Nullable Handler.Callback callback, LifecycleOwner lifecycleOwner) {
        super(looper, callback);
        lifecycleOwner.getLifecycle().addObserver(this);
    }

}
