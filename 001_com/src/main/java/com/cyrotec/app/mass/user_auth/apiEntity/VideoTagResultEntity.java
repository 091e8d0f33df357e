/*
 * Result of a tag lookup: an item count kept as a string, nullable lists of entries and tabs, and
 * the tag's own info entry.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.TreasureListEntity;

import java.util.List;

public class VideoTagResultEntity {
    public @Nullable
    String item_count;
    public @Nullable List<TreasureListEntity> list;
    public @Nullable List<ListTabEntity> list_tab;
    public @Nullable TreasureListEntity tag_info;
}
