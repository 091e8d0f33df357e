package com.cyrotec.app.interfaces;

/**
 * 插件管理Provider接口
 *
 */
public interface IPluginProvider {

    /**
     * 检查插件是否已安装
     *
     * @param pluginId 插件ID
     * @return 是否已安装
     */
    boolean isPluginInstalled(String pluginId);
}
