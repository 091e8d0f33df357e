/*
 * Holds one tab's title, type and active flag.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class ListTabEntity {
    @Nullable
    public String title;
    @Nullable
    public String type;
    public int is_active;
}
