/*
 * Forwards each "refresh_browse_history" bus event to MainPageMyRecentsView.refreshHistory through
 * a weak reference, ignoring events once the view has been collected.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainPageMyRecentsView$$EventBinder$2 implements Action1<Object> {
    final WeakReference viewReference;

    final MainPageMyRecentsView$$EventBinder binder;
    MainPageMyRecentsView$$EventBinder$2(MainPageMyRecentsView$$EventBinder binder,WeakReference viewReference){
        this.binder = binder;
        this.viewReference = viewReference;
    }
    @Override
    public void call(Object arg) {
        if (PatchProxy.proxy(new Object[]{arg}, this, changeQuickRedirect, false, 16083, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The payload is passed on unchanged; refreshHistory reloads from preferences whatever it
        // receives.
        if (viewReference.get()!=null){
            ((MainPageMyRecentsView)viewReference.get()).refreshHistory(arg);
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
