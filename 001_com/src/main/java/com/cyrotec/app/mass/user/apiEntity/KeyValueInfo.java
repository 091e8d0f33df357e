/*
 * Serializable titled value of generic type T, with an int value_type tag; serializing needs T to
 * be serializable too.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class KeyValueInfo<T> implements Serializable {

    @Nullable
    public String title;
    @Nullable
    public T value;
    public int value_type;
}
