/*
 * Holds a template's title, icon and hint, all nullable, plus its answer text and id.
 */
package com.cyrotec.app.sdk.media.tool.entity;

import androidx.annotation.Nullable;

public class TemplateDetailEntity {
    @Nullable
    public String title;

    @Nullable
    public String icon;

    @Nullable
    public String hint;
    public String answer;
    public int templateId;
}
