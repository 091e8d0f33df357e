/*
 * Caches child view lookups per container: the first request for an id runs findViewById and
 * stores the result in a SparseArray kept as the container's tag, and later requests reuse it.
 */
package com.cyrotec.app.mass.supply.utils;

import android.util.SparseArray;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ViewHolderUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewHolderUtil() {}

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View containerView, int viewId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{containerView, new Integer(viewId)}, null, changeQuickRedirect, true, 5760, new Class[]{View.class, Integer.TYPE}, View.class);
        // When the patch proxy reports support, its result replaces the lookup below.
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }

        // 以 SparseArray 作为 tag 缓存已查找过的子 View
        SparseArray<View> cache = (SparseArray<View>) containerView.getTag();
        // The tag must be unset or hold this cache; any other tag object fails the cast.
        if (cache == null) {
            cache = new SparseArray<View>();
            containerView.setTag(cache);
        }
        View view = cache.get(viewId);
        // A null lookup is stored but still reads as null, so a missing id is searched again on
        // every call.
        if (view == null) {
            view = containerView.findViewById(viewId);
            cache.put(viewId, view);
        }

        return (T) view;
    }
}
