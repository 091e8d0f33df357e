/*
 * Serializable holder of text, img, an int today and a pop string.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class SignListEntity implements Serializable {
    @Nullable
    public String text;
    @Nullable
    public String img;
    public int today;
    @Nullable
    public String pop;
}
