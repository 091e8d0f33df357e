/*
 * Public-field holder for popup display values; every field is marked nullable, so each one must
 * be checked before use.
 */
package com.cyrotec.app.mass.ymt_main.entity;

import androidx.annotation.Nullable;

/**
 * 询价弹窗信息
 */
public class QuotedPopupEntity {
    @Nullable
    public String text;   //显示信息文本
    @Nullable
    public String portrait; //显示头像
    @Nullable
    public String name; //显示信息 姓名
    @Nullable
    public String rank; //资质信息
    @Nullable
    public String location; //地址
    @Nullable
    public String cattle;
}
