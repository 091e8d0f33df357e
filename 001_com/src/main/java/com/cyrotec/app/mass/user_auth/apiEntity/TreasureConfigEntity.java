/*
 * Wraps a nullable list of tag groups in one Serializable holder.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class TreasureConfigEntity implements Serializable {
    @Nullable
    public List<TreasureTagEntity> data;
}
