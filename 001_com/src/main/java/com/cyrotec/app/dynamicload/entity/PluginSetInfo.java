/*
 * Parsed form of site.json; each lazy_plugins value packs set fcode times 1000 plus the minimum
 * host fcode, which LazyPluginManager.deleteOutdatedPlugins unpacks.
 */
package com.cyrotec.app.dynamicload.entity;

import java.util.Map;

/**
 * 插件描述⽂件，可通过该json解析出所有plugin相关的属性
 *
 */
public class PluginSetInfo{
    public int version;
    public String versionName = "";
    /**插件集合版本,插件集合版本的改变会触发强制更新插件*/
    public int functionCode;
    /*这个字段是热修复版本*/
    public int hotfixVersion;

    /**
     * 该版本需要使用的主程序最小版本
     */
    public int minHost;
    /**
     * 该版本需要使用的主程序最大版本
     */
    public int maxHost;

    /**
     * 该版本的插件集合
     */
    public Map<String, Integer> lazy_plugins;

}
