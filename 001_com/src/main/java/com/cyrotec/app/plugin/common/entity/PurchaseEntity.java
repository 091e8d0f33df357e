/*
 * Serializable purchase-type entry with a name, type id, red-point flag, tag and a display
 * interval.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 求购单实体类
 */

public class PurchaseEntity implements Serializable {

    @Nullable
    public String name; //求购单种类
    public long type;//求购单种类id
    public long red_point;//是否显示求购单显示红点
    public long tag;
    public long interval; //多少天显示一次,默认是0，表示不作任何限制
}
