/*
 * Two optional lists of integer tag codes, one for certification tags and one for privilege tags.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class StatusTagEntity {

    @Nullable
    public List<Integer> user_cert_tags;
    @Nullable
    public List<Integer> user_privilege_tags;
}
