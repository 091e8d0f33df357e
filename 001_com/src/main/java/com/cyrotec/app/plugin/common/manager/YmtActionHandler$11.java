/*
 * Download-completion listener that passes the completion parameter map unchanged to the
 * downLoadSuccess method of the YmtApkDownLoadManager singleton.
 */
package com.cyrotec.app.plugin.common.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.interfaces.IYmtApkDownLoad;

import java.util.Map;

public final class YmtActionHandler$11 implements IYmtApkDownLoad {
    public static ChangeQuickRedirect changeQuickRedirect;

   YmtActionHandler$11() {
    }

    @Override

    public void complete(Map<String, Object> completeParams) {
        // Returning here skips the manager notification entirely for this completion.
        if (PatchProxy.proxy(new Object[]{completeParams}, this, changeQuickRedirect, false, 19086, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        YmtApkDownLoadManager.getInstance().downLoadSuccess(completeParams);
    }
}
