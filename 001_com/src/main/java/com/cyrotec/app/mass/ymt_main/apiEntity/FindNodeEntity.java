/*
 * Serializable child node of FindEntity with a code, a value, a description, three extra strings
 * and its own structured description; all of these fields are nullable.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class FindNodeEntity implements Serializable {
    public @Nullable
    String dictCode;
    public @Nullable
    String dictValue;
    public @Nullable
    String description;
    public @Nullable
    String extra1;
    public @Nullable
    String extra2;
    public @Nullable
    String extra3;
    public @Nullable
    StructuredDesc structuredDesc;
}
