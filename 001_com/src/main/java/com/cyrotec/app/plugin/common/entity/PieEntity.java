package com.cyrotec.app.plugin.common.entity;

/**
 * 饼图的一块：数值与标签。
 */
public class PieEntity {
    private float value;
    private String label;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
