/*
 * Public-field data holder with no behavior; callers set and read its six strings and one flag
 * directly.
 */
package com.cyrotec.app.mass.ymt_main.entity;

public class FocusDialogEntity {

    public String customer_id;
    public String concern;
    public String nick_name;
    public String relation;
    public String identity;
    public String avatar_url;
    public boolean focusStatus;

}
