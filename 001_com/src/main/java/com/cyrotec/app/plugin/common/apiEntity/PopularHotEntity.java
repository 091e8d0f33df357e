/*
 * An id and a name, with weight and level both kept as strings.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class PopularHotEntity {
    public int id;
    public String name;
    public String weight;//权重
    public String level;//级别
}
