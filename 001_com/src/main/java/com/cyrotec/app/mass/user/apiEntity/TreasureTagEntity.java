/*
 * Groups a list of TreasureTagItemEntity under a name; both fields may be null, so callers check
 * before iterating.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class TreasureTagEntity implements Serializable {

    public @Nullable
    String group_name;
    @Nullable
    public List<TreasureTagItemEntity> tag_list;
}
