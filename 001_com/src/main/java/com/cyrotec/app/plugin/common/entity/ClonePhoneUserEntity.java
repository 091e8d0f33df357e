/*
 * Plain holder for one user row: portrait, name, text, tag and rank strings.
 */
package com.cyrotec.app.plugin.common.entity;

public class ClonePhoneUserEntity {
    public String
            portrait;
    public String name;
    public String text;
    public String tag;
    public String rank;
}
