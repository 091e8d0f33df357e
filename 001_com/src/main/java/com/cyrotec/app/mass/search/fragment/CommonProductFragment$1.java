/*
 * Fills one CommonProductFragment's contentLayout with product sections for that fragment's
 * categoryId. run builds an RxJava chain with these steps: selectProducts loads a map of section
 * keys to product lists on the IO scheduler, and hasProducts drops a null or empty map. toEntries
 * then splits the map into entries, and after the switch to the main thread entryToViews turns
 * each entry into a title view and a product view, which addToContainer appends. Each method first
 * passes its arguments and its own id to PatchProxy and, when isSupported is true, returns the
 * redirected result instead of running its body.
 */
package com.cyrotec.app.mass.search.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.search.manager.SelectorFactory;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommonProductFragment$1 implements java.lang.Runnable {
    /**
     * Static, so one value is shared by all instances and read by every PatchProxy.proxy call in
     * this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonProductFragment fragment;

    CommonProductFragment$1(CommonProductFragment fragment) {
        this.fragment = fragment;
    }

    // 在 IO 线程加载产品分组，再在主线程为每组添加标题和产品视图
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5103, new Class[0], Void.TYPE).isSupported) {
            // Only one item enters the chain, so selectProducts runs once; if the filter drops the
            // map, nothing reaches addToContainer and this chain never calls
            // DialogHelper.dismissDialog.
            Observable.just(Long.valueOf(this.fragment.categoryId)).subscribeOn(Schedulers.io()).map(new Func1(){
                public Object call(Object l) {
                    return selectProducts((Long) l);
                }
            }).filter(new Func1(){
                public Object call(Object map) {
                    return hasProducts((Map) map);
                }
            }).flatMap(new Func1<Map, Observable<java.util.Map.Entry>>() {
                public Observable<java.util.Map.Entry> call(Map map) {
                    return toEntries(map);
                }
            }).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1(){
                public Object call(Object entry) {
                    return entryToViews((java.util.Map.Entry) entry);
                }
            }).doOnNext(new Action1(){
                public void call(Object view) {
                    addToContainer((View) view);
                }
            }).subscribe();
        }
    }

    private Map selectProducts(Long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 5108, new Class[]{Long.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        return SelectorFactory.createProductSelector(id.longValue(), this.fragment.source).onShowProducts(id);
    }

    private static Boolean hasProducts(Map maps) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{maps}, null, changeQuickRedirect, true, 5107, new Class[]{Map.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean z;
        // Map.size is never negative, so this is true only for a null or empty map.
        if (maps == null || maps.size() <= 0) {
            z = false;
        } else {
            z = true;
        }
        return Boolean.valueOf(z);
    }

    private static Observable toEntries(Map maps) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{maps}, null, changeQuickRedirect, true, 5106, new Class[]{Map.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Sections appear in the map's own iteration order.
        return Observable.from(maps.entrySet());
    }

    private Observable entryToViews(java.util.Map.Entry form) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{form}, this, changeQuickRedirect, false, 5105, new Class[]{java.util.Map.Entry.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Emits exactly two views per entry, title first; a map with entries A and B yields title
        // A, flow A, title B, flow B.
        return Observable.just(CommonProductFragment.createSectionTitleFor(this.fragment, (String) form.getKey()), CommonProductFragment.buildProductFlowFor(this.fragment, (List) form.getValue()));
    }

    private void addToContainer(View show) {
        if (!PatchProxy.proxy(new Object[]{show}, this, changeQuickRedirect, false, 5104, new Class[]{View.class}, Void.TYPE).isSupported) {
            // Runs once per appended view, not once per load.
            DialogHelper.dismissDialog();
            this.fragment.contentLayout.addView(show);
        }
    }
}
