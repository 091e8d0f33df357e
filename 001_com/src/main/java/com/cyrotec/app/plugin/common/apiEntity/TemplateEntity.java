/*
 * Serializable holder for one template's name, id and total count, passed whole where Java
 * serialization is used.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class TemplateEntity implements Serializable {
    @Nullable
    public String templateName;
    @Nullable
    public String templateId; //"templateId": "41",
    @Nullable
    public int totalCount; //"totalCount": 2
}
