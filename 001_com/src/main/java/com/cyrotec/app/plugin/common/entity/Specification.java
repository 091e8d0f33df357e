package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

// 规格
public class Specification implements Serializable, Cloneable {
    public int id = 0; //规格id
    @Nullable
    public String name = "";  //规格名
    @Nullable
    public String type = "";  //规格类型 1：自定义2：参数3：套参数，参数与参数选项，参数选项与套参数均是相互依赖的。
    /**
     * Options are the same type, so a specification can nest. The list is null until set.
     */
    public List<Specification> options;  //规格选项
    public int choose_type = 2;  //选择类型 1：单选 2：多选
    public int is_primary; // 0：不是主规格，1：是主规格
    @Nullable
    public String unit; //单位
    @Nullable
    public String query = ""; //搜索词
}
