/*
 * Plain holder for one option: an id, an optional name and an int select flag.
 */
package com.cyrotec.app.mass.user_auth.viewEntity;

import androidx.annotation.Nullable;

public class UnlikeEntity {
    public int id;
    @Nullable
    public String name;
    public int select;
}
