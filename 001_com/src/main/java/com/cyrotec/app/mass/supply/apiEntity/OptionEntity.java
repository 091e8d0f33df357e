/*
 * Holder for an integer id and a nullable name.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

public class OptionEntity {

    public int id;

    @Nullable
    public String name;
}
