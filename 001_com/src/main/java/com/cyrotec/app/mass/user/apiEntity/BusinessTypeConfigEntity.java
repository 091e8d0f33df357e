/*
 * One business type option: a nullable display name and its integer id.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class BusinessTypeConfigEntity {

    @Nullable
    public String name;
    public int id;
}
