/*
 * Holds a link, a description and avatar URLs for a follow summary.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class FollowInfoEntity {

    @Nullable
    public String target_url;
    @Nullable
    public String desc;
    @Nullable
    public List<String> avatar_list;

}
