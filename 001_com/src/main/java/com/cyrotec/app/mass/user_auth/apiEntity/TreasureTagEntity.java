/*
 * One named group of tags, with a nullable group name and a nullable list of tag items;
 * TreasureConfigEntity.data holds these.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.TreasureTagItemEntity;

import java.io.Serializable;
import java.util.List;

public class TreasureTagEntity implements Serializable {
    public @Nullable
    String group_name;
    public @Nullable
    List<TreasureTagItemEntity> tag_list;
}
