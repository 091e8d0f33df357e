/*
 * Carries one int field, is_show, and nothing else.
 */
package com.cyrotec.app.plugin.common.entity;

/**
 * 是否说明开关
 */
public class SearchConfigEntity {

    public int is_show;

}
