package com.cyrotec.app.plugin.common.entity;

/**
 * 单位或市场：编号与名称。
 */
public class UnitEntity {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
