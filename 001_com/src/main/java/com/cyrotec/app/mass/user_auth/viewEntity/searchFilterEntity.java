/*
 * Plain holder for one search filter: a result id, a category id, a category name and level, and a
 * display name.
 */
package com.cyrotec.app.mass.user_auth.viewEntity;

import androidx.annotation.Nullable;

public class searchFilterEntity {
    @Nullable
    public String resultId;
    @Nullable
    public String category_id;
    @Nullable
    public String category_name;
    @Nullable
    public String name;
    @Nullable
    public String category_level;
}
