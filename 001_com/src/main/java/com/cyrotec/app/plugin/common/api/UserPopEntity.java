/*
 * Plain holder of six public strings for a user popup, with no logic.
 */
package com.cyrotec.app.plugin.common.api;

public class UserPopEntity {
    public String name;
    public String rank;
    public String location;
    public String portrait;
    public String text;
    public String cattle;
}
