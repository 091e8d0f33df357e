/*
 * toString returns only name, so anything that prints this object shows the name, which starts as
 * an empty string, and never the id.
 */
package com.cyrotec.app.plugin.common.entity;

public class IdNameEntity {
    public String name = "";
    public int id;

    @Override
    public String toString() {
        return name;
    }
}
