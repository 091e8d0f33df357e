package com.cyrotec.app.mass.purchase.apiEntity;

/**
 * One truck type or size to choose from: its id and the name shown on its label.
 */
public class LogisTruckBaseEntity {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
