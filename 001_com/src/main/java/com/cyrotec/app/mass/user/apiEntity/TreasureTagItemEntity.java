/*
 * Serializable holder of one tag's text and link plus two int flags that read as 0 when unset.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class TreasureTagItemEntity implements Serializable{

    @Nullable
    public String target_url;
    public int is_select;
    @Nullable
    public String tag;
    public int highlight;
}
