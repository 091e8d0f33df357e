/*
 * Plain public-field holder for a customer's id, name, avatar and three label strings, plus a
 * focusStatus flag that defaults to false.
 */
package com.cyrotec.app.plugin.common.entity;

public class FocusDialogEntity {
    public String customer_id;
    public String nick_name;
    public String avatar_url;
    public String identity;//身份
    public String relation;//模块
    public String concern;//采购商/供应商关联我采购/提供
    public boolean focusStatus;
}
