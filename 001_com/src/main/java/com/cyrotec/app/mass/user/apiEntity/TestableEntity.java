/*
 * Base class that gives subclasses equality, hashing and ordering from one integer index, which
 * starts at 0.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.NonNull;

public abstract class TestableEntity implements Comparable<TestableEntity> {
    public Integer index = 0;

    /**
     * Same concrete class and equal index make two entries equal; any subclass fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TestableEntity that = (TestableEntity) o;

        return index.equals(that.index);

    }

    /**
     * Unboxes index, so the index value itself is the hash.
     */
    @Override
    public int hashCode() {
        return index;
    }

    /**
     * Sorts by index ascending: comparing index 2 against 5 gives a negative result.
     */
    @Override
    public int compareTo(@NonNull TestableEntity another) {
        return index.compareTo(another.index);
    }
}
