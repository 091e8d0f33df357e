/*
 * Serializable holder for one comment item: a type code, an optional picture, a target URL and
 * text content.
 */
package com.cyrotec.app.mass.user_auth.viewEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class TreasureCommentEntity implements Serializable {
    public int type;
    @Nullable
    public String pic;
    @Nullable
    public String target_url;
    @Nullable
    public String content;
}
