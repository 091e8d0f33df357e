/*
 * Applies saved debug overrides to the API manager at launch. Two strings are read from the app
 * preferences, and each one that is non-empty is written by reflection into the manager's
 * mRemoveDomain or domain field, so later readers of those fields see the override.
 */
package com.cyrotec.app.mass.ymtinternal.tasks;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.util.ReflectUtil;
import com.cyrotec.lib.launcher.task.BaseTask;

/**
 * debug场景下的一些启动初始化配置，修改服务器地址
 */
public class DebugScopeTask extends BaseTask {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void execute() {
        // When a patch in quickRedirect claims this call, the whole body is skipped.
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1811, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String removeDomain = BaseAppPreferences.getInstance().getString("setRemoveDomain", "");
        // A missing or empty value leaves the manager's field as it was.
        if (!TextUtils.isEmpty(removeDomain)) {
            ReflectUtil.setFieldValue(APIManager.getInstance(), "mRemoveDomain", removeDomain);
        }
        String appHost = BaseAppPreferences.getInstance().getString("setAppHost", "");
        if (!TextUtils.isEmpty(appHost)) {
            ReflectUtil.setFieldValue(APIManager.getInstance(), "domain", appHost);
        }
    }
}
