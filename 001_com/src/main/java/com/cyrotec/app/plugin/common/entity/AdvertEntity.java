/*
 * Advert payload: ids to show, a set of available ids, materials keyed by string, and shared
 * placement rules; every field may be null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AdvertEntity {
    @Nullable
    public List<Long> show_ad_ids;
    @Nullable
    public HashSet<Long> avai_ads;

    @Nullable
    public HashMap<String, AdMateriel> ad_materials;

    @Nullable
    public MaterialRules material_rules;

}
