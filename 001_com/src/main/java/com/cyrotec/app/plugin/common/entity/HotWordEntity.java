/*
 * One hot word: a nullable name and the nullable URL it opens.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class HotWordEntity {
    @Nullable
    public String target_url;
    @Nullable
    public String name;
}
