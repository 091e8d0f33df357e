/*
 * Casts each event payload to Boolean and passes it through onTabMineNumber to
 * MainActivity.onMineRedDotRequested. The activity is held in a WeakReference, so delivery stops
 * once it is cleared.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Passes "tab_mine_number" Boolean payloads to MainActivity.onMineRedDotRequested.
 */
public class MainActivity$$EventBinder$5 implements Action1 {

    final MainActivity$$EventBinder binder;

    final WeakReference reference;


    MainActivity$$EventBinder$5(MainActivity$$EventBinder binder, WeakReference reference) {
        this.binder = binder;

        this.reference = reference;
    }

    @Override
    public void call(Object t) {
        // A non-Boolean payload throws ClassCastException here, and a null payload is forwarded
        // unchanged as null.
        onTabMineNumber( (Boolean) t ) ;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public  void onTabMineNumber(Boolean o)
     {
         // A supported patch result replaces the forward below.
         if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12803, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
             return;
         }
         // The weakness check runs on every event, so events that arrive after the activity is
         // cleared are ignored.
         if(reference.get() != null)
         {
            ((MainActivity)reference.get()).onMineRedDotRequested( o);
         }
     }
}
