/*
 * Serializable popup data holding two text lines, an optional list of image tip strings, and an
 * ArrayList of EditBitmapEntity items named color.
 */
package com.cyrotec.app.sdk.media.tool.entity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.EditBitmapEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PopupEntity implements Serializable {
    @Nullable
    public String first_line;
    @Nullable
    public String second_line;
    @Nullable
    public List<String> img_tips;
    public ArrayList<EditBitmapEntity> color;
}
