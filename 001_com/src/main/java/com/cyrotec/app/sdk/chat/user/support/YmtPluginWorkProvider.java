/*
 * Maps the chat library's plugin requests onto app helpers: call work goes to
 * PluginWorkHelper.goRtc, opening a target URL goes to PluginWorkHelper.jump, and the availability
 * check goes to RtcUtil.ensureRtcLoaded.
 */
package com.cyrotec.app.sdk.chat.user.support;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.sdk.chat.support.provider.IPluginWorkProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.utils.RtcUtil;

/**
 * 跳入插件相关页面
 */

public class YmtPluginWorkProvider implements IPluginWorkProvider {
    @Override
    public void reportWork(final int targetType, final long targetId, @Nullable final String targetName, @Nullable final String fromPage, final int workType) {
        // All five arguments, including the nullable name and page, are forwarded unchanged and in
        // the same order.
        PluginWorkHelper.goRtc(targetType, targetId, targetName, fromPage, workType);
    }

    @Override
    public void openPlugin(final String targetUrl) {
        PluginWorkHelper.jump(targetUrl);
    }

    @Override
    public boolean hasPlugin(int pluginName) {
        // The int argument goes straight to RtcUtil.ensureRtcLoaded.
        return RtcUtil.ensureRtcLoaded(pluginName);
    }
}
