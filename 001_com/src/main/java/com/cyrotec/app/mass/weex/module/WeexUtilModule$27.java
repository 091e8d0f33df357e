/*
 * Rx action that ignores the Integer it receives. It logs through LogUtil.k the long stored in
 * YmtPluginPrefrences under the current customer id followed by "hello_details_time", with "---"
 * appended.
 */
package com.cyrotec.app.mass.weex.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;

import rx.functions.Action1;

public class WeexUtilModule$27 implements Action1<Integer> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexUtilModule module;

    WeexUtilModule$27(WeexUtilModule module) {
        this.module = module;
    }

    @Override
    public void call(Integer integer) {
        if (PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false, 12193, new Class[]{Integer.class}, Void.TYPE).isSupported)
            return;
        // The key is built by string concatenation, so customer id 42 reads
        // "42hello_details_time", and a stored 1500 is logged as "1500---".
        LogUtil.k(YmtPluginPrefrences.getInstance().getLong(UserInfoManager.getInstance().getCustomerId() + "hello_details_time") + "---");
    }
}
