/*
 * Bean with private fields and plain getters and setters. setOptions stores the given list
 * reference and getOptions returns that same reference, so a change made through either one is
 * seen by both.
 */
package com.cyrotec.app.plugin.common.entity;

import java.util.List;

public class ExtraEntity {

    private String display_name;
    private int input_type;
    private List<SupplyPurchaseOptionEntity> options;

    public String getDisplay_name() {
        return display_name;
    }

    public int getInput_type() {
        return input_type;
    }

    public List<SupplyPurchaseOptionEntity> getOptions() {
        return options;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setInput_type(int input_type) {
        this.input_type = input_type;
    }

    public void setOptions(List<SupplyPurchaseOptionEntity> options) {
        this.options = options;
    }
}
