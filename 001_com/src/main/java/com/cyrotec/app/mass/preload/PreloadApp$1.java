/*
 * Backs the chat SDK's IPreferencesProvider with the host's storage: the message sequence lives in
 * AppPreferences, while dialog pages and the deleted-message map live in the plugin preferences
 * from YmtPluginApp. Each getter reads the same store and key that its setter writes, so values
 * round-trip only through this pair.
 */
package com.cyrotec.app.mass.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.sdk.chat.base.proxy.IPreferencesProvider;

public class PreloadApp$1
implements IPreferencesProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PreloadApp app;

    PreloadApp$1(PreloadApp preloadApp) {
        this.app = preloadApp;
    }

    @Override
    public void setMessageSequence(long l) {
        // The long is boxed into the argument array so that a Robust patch can take over; when it
        // reports the call as supported, nothing is stored.
        if (PatchProxy.proxy(new Object[]{new Long(l)}, this, changeQuickRedirect, false, 3834, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AppPreferences.getInstance().setMessageSequence(l);
    }

    @Override
    public long getMessageSequence() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3835, new Class[0], Long.TYPE);
        if (patchProxyResult.isSupported) {
            // The patch result comes back as an Object and is unboxed to the primitive return
            // type.
            return (Long) patchProxyResult.result;
        }
        return AppPreferences.getInstance().getMessageSequence();
    }

    @Override
    public void setDialogPage(int n, int n2) {
        if (PatchProxy.proxy(new Object[]{new Integer(n), new Integer(n2)}, this, changeQuickRedirect, false, 3836, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // One key per page index, e.g. n = 3 and n2 = 5 stores 5 under "init_dialog_page_3";
        // apply() commits to memory at once and writes to disk in the background.
        YmtPluginApp.getPluginPrefrs().getSharedBasePrefs().edit().putInt("init_dialog_page_" + n, n2).apply();
    }

    @Override
    public int getDialogPage(int n) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(n)}, this, changeQuickRedirect, false, 3837, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (Integer) patchProxyResult.result;
        }
        // Reads the key written by setDialogPage; an index that was never stored yields 0, e.g.
        // getDialogPage(7) returns 0 until setDialogPage(7, x) runs.
        return YmtPluginApp.getPluginPrefrs().getSharedBasePrefs().getInt("init_dialog_page_" + n, 0);
    }

    @Override
    public void setDeleteMessageMap(String string) {
        if (PatchProxy.proxy(new Object[]{string}, this, changeQuickRedirect, false, 3838, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The map arrives already serialized as a String and is saved as-is under
        // "deleteMessageHashMap", with no parsing here.
        YmtPluginApp.getPluginPrefrs().save("deleteMessageHashMap", string);
    }

    @Override
    public String getDeleteMessageMap() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3839, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Returns whatever string was last saved under the same key; this class does not decode it
        // into a map.
        return YmtPluginApp.getPluginPrefrs().getString("deleteMessageHashMap");
    }
}
