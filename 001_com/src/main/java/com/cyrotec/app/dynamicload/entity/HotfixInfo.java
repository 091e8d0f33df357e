/*
 * Plain data read from a hotfix JSON file; CommonPluginManager.applyHotfix uses fcode, version and
 * version_name.
 */
package com.cyrotec.app.dynamicload.entity;

public class HotfixInfo {
    /** 插件功能版本号fcode */
    public int fcode;
    /** 插件版本 */
    public int version;
    /** 对应主程序最小版本 */
    public int host_fcode;
    /** 该fcode对应的主程序版本 */
    public String host_package;
    /** 版本名 */
    public String version_name;
}
