/*
 * Plain data holder with an int id and two strings as public mutable fields and no logic.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class TagSuggestEntity {
    public int id;
    public String name;
    public String type;
}
