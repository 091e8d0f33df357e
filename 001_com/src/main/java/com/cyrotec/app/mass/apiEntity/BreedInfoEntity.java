/*
 * Pairs a breed id with its name; with no setters, both stay as the constructor set them, and the
 * object is Serializable.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class BreedInfoEntity implements Serializable {
    private long breed_id;
    private String name;

    public BreedInfoEntity(long breed_id, String name) {
        this.breed_id = breed_id;
        this.name = name;
    }

    public long getBreed_id() {
        return breed_id;
    }

    public String getName() {
        return name;
    }
}
