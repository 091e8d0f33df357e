/*
 * Serializable holder of group, tag type and style ids; style_id starts at -1.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

public class TagGroupTypeId implements Serializable {
    public int group_id;//表示分组id
    public int type_id;//表示标签分类id
    public int style_id = -1;//表示样式，id（默认样式为-1，助力、样式2为1，福利、样式1为0）
}
