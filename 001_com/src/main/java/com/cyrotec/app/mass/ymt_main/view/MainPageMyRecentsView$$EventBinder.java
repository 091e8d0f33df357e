/*
 * Subscribes a MainPageMyRecentsView to two RxEvents bus streams and returns an UnBinder holding
 * both subscriptions, so the view can cancel them together. "dynamic_data" entities are observed
 * on the Android main thread and passed to getDynamicData. "refresh_browse_history" events stay on
 * the posting thread and go to refreshHistory. Both subscribers share one weak reference, so the
 * subscriptions do not keep the view alive.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class MainPageMyRecentsView$$EventBinder implements IEventBinder{
    @Override
    public UnBinder binding(Object view){
        return bind((MainPageMyRecentsView)view);
    }

    public UnBinder bind(MainPageMyRecentsView view) {
        // When the patch check reports isSupported, its result replaces the whole binding and that
        // UnBinder is returned as is.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16081, new Class[]{MainPageMyRecentsView.class}, UnBinder.class);
        if (result.isSupported) {
            return (UnBinder) result.result;
          }
          final UnBinder binder=new UnBinder();
          final WeakReference viewReference=new WeakReference(view);
          binder.add(RxEvents.getInstance().asObservable(MainPageDataPageStructEntity.class,"dynamic_data").observeOn(AndroidSchedulers.mainThread()).subscribe(new MainPageMyRecentsView$$EventBinder$1(this,viewReference)));
    binder.add(RxEvents.getInstance().asObservable(Object.class,"refresh_browse_history").observeOn(Schedulers.immediate()).subscribe(new MainPageMyRecentsView$$EventBinder$2(this,viewReference)));
          return binder;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
