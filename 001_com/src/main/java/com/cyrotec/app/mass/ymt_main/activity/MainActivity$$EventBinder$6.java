/*
 * Casts each event payload to String and forwards it through onPublishTabSelected to
 * MainActivity.handlePageAction. The patch proxy is checked first, then the weak reference to the
 * activity.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Passes "select_publish_tab" String payloads to MainActivity.handlePageAction and holds the
 * activity only weakly.
 */
public class MainActivity$$EventBinder$6 implements Action1 {

    final MainActivity$$EventBinder binder;

    final WeakReference reference;


    MainActivity$$EventBinder$6(MainActivity$$EventBinder binder, WeakReference reference) {
        this.binder = binder;

        this.reference = reference;
    }

    @Override
    public void call(Object t) {
        // Only a String or null gets past this cast. Any other payload type throws
        // ClassCastException before the handler runs.
        onPublishTabSelected( (String) t ) ;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public  void onPublishTabSelected(String o)
     {
         // When the patch proxy reports the call as supported, handlePageAction is not invoked.
         if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12804, new Class[]{String.class}, Void.TYPE).isSupported) {
             return;
         }
         // A null string is passed on as is. Only a cleared activity reference stops delivery.
         if(reference.get() != null)
         {
            ((MainActivity)reference.get()).handlePageAction( o);
         }
     }
}
