/*
 * Extends SubLocationEntity with a jump url and an is_version flag that starts false.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class SubLocationExt extends SubLocationEntity{
    @Nullable
    public String url; // 跳转地址
    public boolean is_version = false; // 是否是开发版
}
