/*
 * Forwards each RxJava event to a MainPageCategoryAreaView held weakly, casting the payload to a
 * map for getDynamicData.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.functions.Action1;

public class MainPageCategoryAreaView$$EventBinder$1 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ MainPageCategoryAreaView$$EventBinder this$0;
    /**
     * Weak so the subscription does not keep the view alive; it may read null once collected.
     */
    final /* synthetic */ WeakReference val$viewRef;

    MainPageCategoryAreaView$$EventBinder$1(MainPageCategoryAreaView$$EventBinder this$0, WeakReference weakReference) {
        this.this$0 = this$0;
        this.val$viewRef = weakReference;
    }

    @Override
    public void call(Object o) {
        // Unchecked cast: a non-HashMap payload throws ClassCastException.
        this.onDataChanged((HashMap<String, Object>)o);
    }

    public void onDataChanged(HashMap<String, Object> hashMap) {
        // If the Robust patch proxy reports isSupported, a patch has handled the call and the body
        // is skipped.
        if (!PatchProxy.proxy(new Object[]{hashMap}, this, changeQuickRedirect, false, 15873, new Class[]{HashMap.class}, Void.TYPE).isSupported && this.val$viewRef.get() != null) {
            ((MainPageCategoryAreaView)this.val$viewRef.get()).getDynamicData(hashMap);
        }
    }
}
