package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Bundles units, packaging and logistics settings, service tags and a logistics extra; every field
 * is marked nullable, and the class declares no logic.
 */
public class SupplyPurchaseConfigEntity {
    @Nullable
    public ArrayList<IdNameEntity> units;
    @Nullable
    public SupplyPurchaseConfigAgriResEntity agri_res;
    @Nullable
    public ArrayList<ServiceTagEntity> service_tags;
    @Nullable
    public ExtraEntity logistics;
}
