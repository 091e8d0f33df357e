/*
 * Holds a tag type, its display name and the suggested tags for it.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class TagSuggestEntity {

    @Nullable
    public String type;
    @Nullable
    public String type_name;
    @Nullable
    public List<String> tag_list;


}
