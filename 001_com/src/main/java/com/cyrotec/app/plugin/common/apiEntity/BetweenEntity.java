/*
 * Pairs a relation code with a display name that starts as an empty string, not null.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

public class BetweenEntity {
    public int relation;
    public @Nullable String target_display_name = "";
}
