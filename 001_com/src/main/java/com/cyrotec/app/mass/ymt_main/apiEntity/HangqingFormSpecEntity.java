/*
 * One spec row used by both price-posting requests: min and max as strings, the option, an integer
 * unit code, origin location, planting mode, harvest and packaging.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class HangqingFormSpecEntity {
    public String min;
    public String max;
    public String spec_option;
    public int unit;
    public long origin_location_id;
    public String origin_location_name;
    public String planting_mode;
    public String harvest_situation;
    public String package_type;
}
