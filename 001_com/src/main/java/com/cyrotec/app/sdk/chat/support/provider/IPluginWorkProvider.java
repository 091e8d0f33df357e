/*
 * Declares the hooks the chat code calls to check whether a work plugin exists for a type, open
 * it, and report a work result.
 */
package com.cyrotec.app.sdk.chat.support.provider;

import androidx.annotation.Nullable;

public interface IPluginWorkProvider {

    /**
     * 是否有插件
     */
    boolean hasPlugin(int type);

    /**
     * @param type 作业类型
     */
    void openPlugin(String type);

    /**
     * 上报作业结果
     */
    void reportWork(int type, long time, @Nullable String callResult, @Nullable String customerId, int mark);

}
