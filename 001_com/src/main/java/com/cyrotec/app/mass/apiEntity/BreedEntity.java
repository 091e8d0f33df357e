package com.cyrotec.app.mass.apiEntity;

public class BreedEntity {
    private int breed_id;
    private String name;

    public int getBreed_id() {
        return breed_id;
    }

    public void setBreed_id(int breed_id) {
        this.breed_id = breed_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
