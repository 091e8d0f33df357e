/*
 * One quoted user in a popup: name, text, cattle, portrait, location and rank, each nullable.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class QuotedPopupEntity {
    @Nullable
    public String name;
    @Nullable
    public String text;
    @Nullable
    public String cattle;
    @Nullable
    public String portrait;
    @Nullable
    public String location;
    @Nullable
    public String rank;
}
