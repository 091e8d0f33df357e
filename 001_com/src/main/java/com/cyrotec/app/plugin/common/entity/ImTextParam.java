/*
 * Serializable holder for two nullable text lines, line1 and line2, with no logic.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ImTextParam implements Serializable {
    @Nullable
    public String line1;
    @Nullable
    public String line2;
}
