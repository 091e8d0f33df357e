/*
 * Builds a lookup from each child-click view id declared by a registered provider to that
 * provider, exposed through getProviders. Registration order decides which provider owns an id
 * that several providers declare.
 */
package com.cyrotec.app.sdk.chat.support.adapter;

import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProviderDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SparseArray<BaseItemProvider> providers;

    public ProviderDelegate() {
        this.providers = new SparseArray<>();
    }

    public void registerProvider(BaseItemProvider provider) {
        if (PatchProxy.proxy(new Object[]{provider}, this, changeQuickRedirect, false, 23949, new Class[]{BaseItemProvider.class}, void.class).isSupported) {
            return;
        }
        // Null is rejected with ItemProviderException before any id is read.
        if (provider == null) {
            throw new ItemProviderException("ItemProvider can not be null");
        }
        int[] childClickViewIds = provider.getChildClickViewIds();
        for (int childClickViewId : childClickViewIds) {
            BaseItemProvider bindViewProvider = providers.get(childClickViewId);
            // The first registration wins. If A declares ids 10 and 20 and B then declares 20 and
            // 30, the result is 10 to A, 20 to A and 30 to B.
            if (bindViewProvider == null) {
                providers.put(childClickViewId, provider);
            }
        }
    }

    /**
     * Returns the array held by this delegate itself, so later registrations show through it.
     */
    public SparseArray<BaseItemProvider> getProviders() {
        return providers;
    }


}
