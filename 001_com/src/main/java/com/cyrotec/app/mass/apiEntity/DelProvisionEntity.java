/*
 * Serializable request body carrying only the id of a supply or demand entry to delete, set
 * through the constructor or the setter.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

/**
 * 删除供求实体
 */
public class DelProvisionEntity implements Serializable {

    private String provision_id; //供求id

    public String getProvision_id() {
        return provision_id;
    }

    public void setProvision_id(String provision_id) {
        this.provision_id = provision_id;
    }

    public DelProvisionEntity(String provision_id) {
        this.provision_id = provision_id;
    }

    public DelProvisionEntity() {
    }
}
