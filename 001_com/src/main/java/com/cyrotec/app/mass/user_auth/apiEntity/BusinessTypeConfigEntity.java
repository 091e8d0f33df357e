/*
 * Pairs a business type id with its display name.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class BusinessTypeConfigEntity {

    public int id;
    @Nullable
    public String name;

}
