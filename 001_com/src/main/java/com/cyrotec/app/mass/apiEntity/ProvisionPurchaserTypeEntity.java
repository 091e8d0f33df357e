package com.cyrotec.app.mass.apiEntity;

/**
 * A purchaser type offered by the purchaser/provider filters.
 */
public class ProvisionPurchaserTypeEntity {
    private int type_id;
    private String name;
    private int position;

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
