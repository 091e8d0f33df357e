/*
 * Nullable holder for a list of avatar URLs, a description and a target URL, with no logic.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.List;

public class FollowInfoEntity {

    @Nullable
    public List<String> avatar_list;

    @Nullable
    public String desc;

    @Nullable
    public String target_url;
}
