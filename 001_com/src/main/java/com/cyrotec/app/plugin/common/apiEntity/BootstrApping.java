/*
 * Groups a link, its copy text and an on/off flag.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

public class BootstrApping {
    public @Nullable String link;
    public @Nullable String copywriting;
    public boolean flag;
}
