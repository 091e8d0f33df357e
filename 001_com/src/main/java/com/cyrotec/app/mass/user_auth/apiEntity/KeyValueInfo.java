/*
 * Pairs a title with a value of any type and a value_type code that says how the value is shown.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class KeyValueInfo<T> implements Serializable {
    @Nullable
    public String title;
    /**
     * Serializes only if T itself is Serializable.
     */
    @Nullable
    public T value;
    public int value_type = 0;       // 1 圖片，2時間戳精確到日 ,默認為0
}
