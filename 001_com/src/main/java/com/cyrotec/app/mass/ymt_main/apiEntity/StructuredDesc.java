/*
 * An optional red-dot profile plus three long counters, each starting at 0.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

public class StructuredDesc {
    @Nullable
    public RedDotProfile red_dot_profile;
    public long red_dot_unread = 0;
    public long total_unread = 0;
    public long red_dot_exist = 0;
}
