/*
 * Serializable pair of nullable text lines, line1 and line2.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class SearchTextParam implements Serializable {

    @Nullable
    public String line1;
    @Nullable
    public String line2;
}
