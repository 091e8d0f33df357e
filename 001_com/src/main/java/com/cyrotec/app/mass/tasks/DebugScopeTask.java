/*
 * Startup task that overrides two fields of the APIManager singleton by reflection, using values
 * saved in preferences, so requests can be aimed at a manually chosen server.
 */
package com.cyrotec.app.mass.tasks;

import android.text.TextUtils;

import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.launcher.task.BaseTask;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.util.ReflectUtil;

public class DebugScopeTask extends BaseTask {
    @Override
    public void run() {
        String domain = BaseAppPreferences.getInstance().getStringWithDefault("setRemoveDomain", "");   // 获取移除域名
        // An unset preference yields the empty default, which leaves the field unchanged.
        if (!TextUtils.isEmpty(domain)) {
            ReflectUtil.writeField(APIManager.getInstance(), "mRemoveDomain", domain);
        }
        String host = BaseAppPreferences.getInstance().getStringWithDefault("setAppHost", "");  // 手动设置服务器地址
        if (!TextUtils.isEmpty(host)) {
            ReflectUtil.writeField(APIManager.getInstance(), "domain", host);
        }
    }
}
