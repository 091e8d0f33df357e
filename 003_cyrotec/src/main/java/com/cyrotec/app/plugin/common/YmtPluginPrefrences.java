package com.cyrotec.app.plugin.common;

import com.cyrotec.app.mass.pluginConnector.PluginRefrences;

/**
 * 插件化的配置信息
 */
public class YmtPluginPrefrences extends PluginRefrences {
}
