/*
 * Plain holder for a dialog's title, subtitle, two button labels, background and a list of
 * ClonePhoneUserEntity rows.
 */
package com.cyrotec.app.plugin.common.entity;

import java.util.List;

public class ClonePhoneEntity {
    public String title;
    public String subTitle;
    public String button;
    public String cancelButton;
    public String background;
    public List<ClonePhoneUserEntity> user;

}
