/*
 * One navigation entry with an id, a name and an icon; the detail adapter shows its icon and name.
 */
package com.cyrotec.app.mass.farming.entity;

public class FarmingNavigationStubEntity {
    public int id;
    public String name;
    public String icon;
}
