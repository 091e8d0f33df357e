/*
 * Pairs a nullable page name with an int version; ver is 0 until it is set.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class WeexPageVersionEntity{ //接口返回weex当前版本号
    @Nullable
    public String name;    //weex页面名称
    public int ver;         //当前最新的版本号
}
