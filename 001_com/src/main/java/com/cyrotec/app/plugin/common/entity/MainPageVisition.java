/*
 * Carries only a version string, which may be null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class MainPageVisition {
    @Nullable
    public String version;
}
