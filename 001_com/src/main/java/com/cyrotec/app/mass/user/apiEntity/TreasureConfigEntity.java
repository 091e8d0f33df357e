/*
 * Serializable wrapper around a nullable list of TreasureTagEntity items.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class TreasureConfigEntity implements Serializable{

    @Nullable
    public List<TreasureTagEntity> data;

}
