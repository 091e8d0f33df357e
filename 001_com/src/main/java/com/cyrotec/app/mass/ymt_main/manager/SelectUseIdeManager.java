/*
 * Holds a single useIde switch in a lazily created, process-wide singleton. Callers reach it
 * through getInstance and read or write it with the accessors. The switch starts as false.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 开关使用ide
 */
public class SelectUseIdeManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile SelectUseIdeManager instance;

    public static SelectUseIdeManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15191, new Class[0], SelectUseIdeManager.class);
        if (result.isSupported) {
            return (SelectUseIdeManager) result.result;
        }
        // Double-checked locking: the lock lets only one thread create the instance, and the
        // volatile field makes the second check see a fully built object.
        if (instance == null) {
            synchronized (SelectUseIdeManager.class) {
                if (instance == null) {
                    instance = new SelectUseIdeManager();
                }
            }
        }
        return instance;
    }

    /**
     * A plain in-memory field, so the switch returns to false whenever the process restarts.
     */
    private boolean useIde = false;

    public boolean isUseIde() {
        return useIde;
    }

    public void setUseIde(boolean useIde) {
        this.useIde = useIde;
    }
}
