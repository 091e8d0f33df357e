/*
 * Pairs a display title with a value of any type T.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import java.io.Serializable;

public class KeyValueInfo<T> implements Serializable {
    public String title;
    public T value;
}
