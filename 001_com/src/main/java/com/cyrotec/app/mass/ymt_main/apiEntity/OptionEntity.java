/*
 * Holds one selectable option with its id, name, icon, type and an item id.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class OptionEntity {
    public long item_id;
    public String option_icon;
    public int option_id;
    public String option_name;
    public String type;
}
