/*
 * Serializable pair of a breed id and a name, set once by the constructor and read only through
 * getters; with no setters, an instance keeps its values after creation.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class BreedInfoEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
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
