/*
 * Gives subclasses equality, hashing and ordering by an integer index alone, so two entities with
 * the same index count as equal whatever their other fields hold.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.NonNull;

public abstract class TestableEntity implements Comparable<TestableEntity> {
    public Integer index = 0;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means entities of different subclasses are never equal, even when
        // their index matches.
        if (o == null || getClass() != o.getClass()) return false;
        TestableEntity entity = (TestableEntity) o;
        return index.equals(entity.index);
    }

    @Override
    public int hashCode() {
        // Unboxing throws a NullPointerException if index is set to null; equals and compareTo
        // fail the same way.
        return this.index;
    }

    @Override
    public int compareTo(@NonNull TestableEntity entity) {
        // Sorts ascending by index, for example 0, 1, 2.
        return this.index.compareTo(entity.index);
    }
}
