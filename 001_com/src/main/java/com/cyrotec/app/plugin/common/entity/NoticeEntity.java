/*
 * Notice record with id, title, content, action id, read flag and an optional polling payload.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class NoticeEntity {
    public int id;
    @Nullable
    public String title;
    @Nullable
    public String content;
    public int action_id; // 事件id
    public int is_read; // 是否已读

    @Nullable
    public PollingMsgPayLoadEntity payload;
}
