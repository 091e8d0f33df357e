/*
 * Plain data holder for one milestone: id, title, description and two icons.
 */
package com.cyrotec.app.mass.order.entity;

/**
 * 里程碑
 */
public class MilepostEntity {


    public int id;
    public String title;
    public String desc;
    public String icon;
    public String undo_icon;

}
