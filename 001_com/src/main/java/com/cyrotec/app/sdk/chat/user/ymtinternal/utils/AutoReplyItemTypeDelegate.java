/*
 * Maps integer keys to item types for auto-reply items: registerType fills the table, getItemType
 * reads it, and each subclass decides in resolveType which int an AutoReplyItem maps to.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.utils;

import android.util.SparseIntArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;

/**
 * 自动回复条目的类型选择器
 **/
public abstract class AutoReplyItemTypeDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by the first registerType, so getItemType called before any registration
     * finds a null table.
     */
    private SparseIntArray types;

    public final int getItemType(int key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(key)}, this, changeQuickRedirect, false, 24922, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            // SparseIntArray returns 0 for a key that was never registered.
            return this.types.get(key);
        }
    }

    private void putType(int key, int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(key), new Integer(type)}, this, changeQuickRedirect, false, 24923, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.types == null) {
            this.types = new SparseIntArray();
        }

        // Registering the same key again overwrites its earlier type.
        this.types.put(key, type);
    }

    public void registerType(int key, int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(key), new Integer(type)}, this, changeQuickRedirect, false, 24924, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.putType(key, type);
    }

    public abstract int resolveType(AutoReplyItem item);
}
