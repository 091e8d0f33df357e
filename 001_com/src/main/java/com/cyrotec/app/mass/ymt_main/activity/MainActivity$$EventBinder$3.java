/*
 * Casts each event payload to Integer and routes it through onTabIndex to
 * MainActivity.setNumberBadge. The activity is held weakly, and the patch proxy may take over the
 * call first.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Passes the Integer payload of the main tab event to MainActivity.setNumberBadge.
 */
public class MainActivity$$EventBinder$3 implements Action1 {

    final MainActivity$$EventBinder binder;

    final WeakReference reference;


    MainActivity$$EventBinder$3(MainActivity$$EventBinder binder, WeakReference reference) {
        this.binder = binder;

        this.reference = reference;
    }

    @Override
    public void call(Object t) {
        // A non-Integer payload fails this cast with ClassCastException. A null payload reaches
        // setNumberBadge as null, so its parameter type decides whether unboxing fails there.
        onTabIndex( (Integer) t ) ;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public  void onTabIndex(Integer o)
     {
         if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12801, new Class[]{Integer.class}, Void.TYPE).isSupported) {
             return;
         }
         // A cleared reference drops the badge value silently.
         if(reference.get() != null)
         {
            ((MainActivity)reference.get()).setNumberBadge( o);
         }
     }
}
