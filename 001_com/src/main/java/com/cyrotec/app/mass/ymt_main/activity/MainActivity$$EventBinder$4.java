/*
 * Casts each event payload to MainPageApi.SellerTestResponse and hands it to
 * MainActivity.setSellerTestResponse via onSellerTestResponse. The patch proxy check and a
 * weak-reference check run first, in that order.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.api.MainPageApi;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Passes "rx_text_config" payloads to MainActivity.setSellerTestResponse.
 */
public class MainActivity$$EventBinder$4 implements Action1 {

    final MainActivity$$EventBinder binder;

    final WeakReference reference;


    MainActivity$$EventBinder$4(MainActivity$$EventBinder binder, WeakReference reference) {
        this.binder = binder;

        this.reference = reference;
    }

    @Override
    public void call(Object t) {
        // The cast runs before any other check, so a payload of another type throws here even when
        // the activity is already gone.
        onSellerTestResponse( (MainPageApi.SellerTestResponse) t ) ;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public  void onSellerTestResponse(MainPageApi.SellerTestResponse o)
     {
         // A supported patch result skips the forward entirely.
         if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12802, new Class[]{MainPageApi.SellerTestResponse.class}, Void.TYPE).isSupported) {
             return;
         }
         // The response object is passed on as received, with no copy and no null check.
         if(reference.get() != null)
         {
            ((MainActivity)reference.get()).setSellerTestResponse( o);
         }
     }
}
