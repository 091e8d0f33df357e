/*
 * Holds one scrolling notice with a nickname, content, avatar link and target link.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

public class ScrollsEntity {
    @Nullable
    public String nick_name;
    @Nullable
    public String content;
    @Nullable
    public String target_url;
    @Nullable
    public String avatar_url;
}
