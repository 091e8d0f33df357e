/*
 * An area of a given type with an optional list of images.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.List;

public class AverageAreaEntity {

    public int type;
    @Nullable
    public List<ImageInfoEntity> img;
}
