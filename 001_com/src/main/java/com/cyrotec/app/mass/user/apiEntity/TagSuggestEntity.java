/*
 * Groups suggested tag strings under a type and a type_name.
 */
package com.cyrotec.app.mass.user.apiEntity;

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
