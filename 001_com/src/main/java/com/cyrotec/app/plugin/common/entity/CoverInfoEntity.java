/*
 * Serializable holder for cover text, target URL, style name and an integer is_disappear flag.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/**
 * 遮罩信息实体类
 */

public class CoverInfoEntity implements Serializable {
    public String text;
    public String target_url;
    public String style;
    public int is_disappear;
}
