/*
 * One flash sale item; the field comments give each meaning, and end_time is kept as text.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class SpecialSaleEntity {
    public int id;// 参与抢购用到的id
    @Nullable
    public String url;//	头图
    @Nullable
    public String name;//	限时抢购的名称
    @Nullable
    public String end_time;//	活动结束时间
}
