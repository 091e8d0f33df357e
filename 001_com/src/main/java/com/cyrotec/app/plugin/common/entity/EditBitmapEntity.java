/*
 * Serializable holder for an editable text item with text and background colors; colorEntity nests
 * further instances of the same type, isCheckedBg starts true and transX starts at 0.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class EditBitmapEntity implements Serializable {

    public int id;
    @Nullable
    public String content;
    public String txtcolor;
    public String bgcolor;
    public ArrayList<EditBitmapEntity> colorEntity;
    public boolean isCheckedBg = true;
    public float transX =0f;
    public int checkPos;
}
