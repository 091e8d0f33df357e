/*
 * Download-completion listener that passes the completion parameter map unchanged to the
 * downLoadSuccess method of the YmtApkDownLoadManager singleton.
 */
package com.cyrotec.app.plugin.common.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.interfaces.IYmtApkDownLoad;

import java.util.Map;

public final class YmtActionHandler$10 implements IYmtApkDownLoad {
    public static ChangeQuickRedirect changeQuickRedirect;

   YmtActionHandler$10() {
    }

    @Override

    public void complete(Map<String, Object> conpleteParams) {
        // Returning here skips the manager notification entirely for this completion.
        if (PatchProxy.proxy(new Object[]{conpleteParams}, this, changeQuickRedirect, false, 19085, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        YmtApkDownLoadManager.getInstance().downLoadSuccess(conpleteParams);
    }
}
