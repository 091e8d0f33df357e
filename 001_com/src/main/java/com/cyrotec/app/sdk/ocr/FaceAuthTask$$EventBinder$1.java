/*
 * Receives a plugin id as an RxJava event and passes it to onLazyPluginLoaded on the FaceAuthTask
 * held by a weak reference, but only while that task is still reachable.
 */
package com.cyrotec.app.sdk.ocr;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

// binder of lazyPluginLoaded
public class FaceAuthTask$$EventBinder$1 implements Action1{
      public static ChangeQuickRedirect changeQuickRedirect;
      final  FaceAuthTask$$EventBinder binder;
      final WeakReference taskRef;
    
     FaceAuthTask$$EventBinder$1(FaceAuthTask$$EventBinder binder, WeakReference taskRef){
        this.binder = binder;
        this.taskRef = taskRef;
    }
    
    @Override
    public void call(Object object){
        // Any event that is not a String or null throws ClassCastException here, before dispatch.
        dispatchLazyPluginLoaded((String)object);
    }

     public void dispatchLazyPluginLoaded(String pluginId){
        // If a patch is installed, it handles the call and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{pluginId}, this, changeQuickRedirect, false, 26290, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A cleared reference means the task was collected, so the event is dropped.
        if (taskRef.get() == null) {
			return;
		}
        ((FaceAuthTask)taskRef.get()).onLazyPluginLoaded(pluginId);
    }
}
