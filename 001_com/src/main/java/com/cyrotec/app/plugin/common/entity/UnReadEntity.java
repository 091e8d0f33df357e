/*
 * Unread count, default 0, with optional title and subtitle.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class UnReadEntity {
    public int unread_count = 0;

    @Nullable
    public String title;

    @Nullable
    public String subtitle;
}
