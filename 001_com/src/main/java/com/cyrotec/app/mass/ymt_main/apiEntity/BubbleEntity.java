/*
 * Carries the recommended-purchase bubble: the id of its text, which defaults to 0, and the text
 * itself, which may be null.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

/**
 * 功能描述：采购中心推荐采购气泡
 */
public class BubbleEntity {
    public @Nullable
    long publish_id = 0; //气泡文案id,无对应文案传0或不返回
    public @Nullable
    String publish_text; //气泡文案描述
}
