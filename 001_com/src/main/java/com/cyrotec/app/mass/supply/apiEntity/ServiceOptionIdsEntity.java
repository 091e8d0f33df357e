/*
 * Maps one spec_id to an optional list of chosen option ids.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class ServiceOptionIdsEntity {
    public int spec_id;

    @Nullable
    public List<Integer> option_ids;
}
