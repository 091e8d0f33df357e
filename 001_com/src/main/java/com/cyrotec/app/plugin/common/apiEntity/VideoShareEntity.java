/*
 * Carries two lines of share text, each paired with a substring to highlight within it; every
 * field may be null.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

public class VideoShareEntity {
    @Nullable
    public String first_document; //": "这个辣椒看起来不错哦",
    @Nullable
    public String first_highlight_text; //": "辣椒",
    @Nullable
    public String second_document; //": "000023卖家24小时内回复",
    @Nullable
    public String second_highlight_text; //": "卖家24小时内回复",
}
