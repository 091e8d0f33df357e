/*
 * Describes one list item: a type, a name, a description, a flag for a contact button, and up to
 * two optional WhiteListDetailEntity panels. show_im defaults to false.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class WhiteListEntity {
    @Nullable
    public String type; //类型（选填 type字段为空，读tip字段的信息。若两者都空则不显示提示信息）
    @Nullable
    public String item_name; //项名称（必填）
    @Nullable
    public String desc; //描述（必填）
    public boolean show_im; //是否要有联系供应商按钮（可选）
    @Nullable
    public WhiteListDetailEntity detail; //详情(可选)
    @Nullable
    public WhiteListDetailEntity detail_2; //详情2(可选)
}
