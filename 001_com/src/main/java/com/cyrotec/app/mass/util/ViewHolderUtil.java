/*
 * Caches child views looked up by id so that repeated lookups on the same parent view skip
 * findViewById. The cache is a SparseArray stored as a tag on the parent under TAG_KEY, so it
 * stays with that view even when the adapter is rebuilt; get only delegates to getView.
 */
package com.cyrotec.app.mass.util;

import android.util.SparseArray;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 1.提升adapter的getview效率 通过SparseArray缓存view数据  功能一样但是比HashMap性能好
 * 2.数据持久化 (旋转屏幕等操作导致adapter被重新初始化时，adapter中的缓存数据会重置，通过在View的tag中存放一个SparseArray对象来避免这个问题)
 */
public class ViewHolderUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewHolderUtil(){}

    //key不能和已经存在的key冲突，所以使用最大值
    public final static int TAG_KEY = Integer.MAX_VALUE;

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View view, int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, new Integer(id)}, null, changeQuickRedirect, true, 2844, new Class[]{View.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // The first lookup on a view attaches an empty cache.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag(TAG_KEY);
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(TAG_KEY,viewHolder);
        }
        View childView = viewHolder.get(id);
        // A null result from findViewById is stored but still reads as missing, so the search
        // repeats on every call.
        if (childView == null){
            childView = view.findViewById(id);
            viewHolder.put(id,childView);
        }
        return (T) childView;
    }

    /**
     * Same lookup as getView.
     */
    public static <T extends View> T get(View view, int id) {
        return getView(view, id);
    }
}
