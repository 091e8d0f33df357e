/*
 * Follow summary: description, target URL and a list of avatar URLs.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class FollowInfoEntity {

    @Nullable
    public String desc;
    @Nullable
    public String target_url;
    @Nullable
    public List<String> avatar_list;
}
