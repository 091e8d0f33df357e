/*
 * Maps chat messages to integer view types, and view types to layout resource ids, for a list
 * adapter. A subclass supplies getMessageType. Callers register type-to-layout pairs through
 * registerItemType, then resolve a row by passing the result of getItemViewType to getLayoutId.
 * Each method first consults PatchProxy; when the proxy result reports isSupported, that result is
 * returned and the method's own body is skipped.
 */
package com.cyrotec.app.sdk.chat.support.adapter;

import android.util.SparseIntArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.push.entity.YmtMessage;

import java.util.List;

public abstract class MultiTypeDelegate {
    /**
     * Returned by getItemViewType when the list holds null at the requested position.
     */
    private static final int invalidType = -255;
    public static ChangeQuickRedirect changeQuickRedirect;
    private SparseIntArray layoutMap;

    public abstract int getMessageType(YmtMessage message);

    public final int getItemViewType(List<YmtMessage> data, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, new Integer(position)}, this, changeQuickRedirect, false, 23945, new Class[]{List.class, int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        YmtMessage YmtBaseMessage = data.get(position);
        // A null entry yields invalidType without calling getMessageType, so subclasses never
        // receive a null message here.
        return YmtBaseMessage != null ? getMessageType(YmtBaseMessage) : invalidType;
    }



    public final int getLayoutId(int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, 23946, new Class[]{int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // An unregistered view type yields -404. layoutMap is only created by the first
        // registerItemType call, so registration must happen before any lookup.
        return layoutMap.get(viewType, -404);
    }


    private void putLayoutId(int type, int layoutResId) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(layoutResId)}, this, changeQuickRedirect, false, 23947, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Lazy creation means the map exists only once something has been registered.
        if (layoutMap == null) {
            layoutMap = new SparseIntArray();
        }
        // Registering the same type again replaces its earlier layout id.
        layoutMap.put(type, layoutResId);
    }


    public MultiTypeDelegate registerItemType(int type, int layoutResId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type), new Integer(layoutResId)}, this, changeQuickRedirect, false, 23948, new Class[]{int.class, int.class}, MultiTypeDelegate.class);
        if (result.isSupported) {
            return (MultiTypeDelegate) result.result;
        }
        putLayoutId(type, layoutResId);
        // Returning this lets registrations be chained, e.g. registerItemType(1,
        // a).registerItemType(2, b).
        return this;
    }
}
