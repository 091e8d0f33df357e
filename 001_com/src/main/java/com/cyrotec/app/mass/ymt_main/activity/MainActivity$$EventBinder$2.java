/*
 * Casts each event payload to Boolean in call and passes it to onDoUpdateHost. That method first
 * consults the patch proxy, then forwards the value to MainActivity.refreshRedDotByPhone if the
 * weakly held activity still exists.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Handles "doUpdateHost" events by passing the Boolean payload to MainActivity.refreshRedDotByPhone
 * through a weak reference.
 */
public class MainActivity$$EventBinder$2 implements Action1 {

    final MainActivity$$EventBinder binder;

    final WeakReference reference;


    MainActivity$$EventBinder$2(MainActivity$$EventBinder binder, WeakReference reference) {
        this.binder = binder;

        this.reference = reference;
    }

    @Override
    public void call(Object t) {
        // A payload that is not a Boolean throws ClassCastException here, before the proxy or the
        // activity is reached. A null payload passes the cast and is forwarded as null.
        onDoUpdateHost( (Boolean) t  ) ;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public  void onDoUpdateHost(Boolean o)
     {
         // When the patch proxy reports the call as supported, it has taken the call over and the
         // activity is not touched.
         if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12800, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
             return;
         }
         if(reference.get() != null)
         {
            ((MainActivity)reference.get()).refreshRedDotByPhone( o);
         }
     }
}
