/*
 * Pairs a question-and-answer description with its target URL.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class QaInfoEntity {
    @Nullable
    public String desc;
    @Nullable
    public String target_url;
}
