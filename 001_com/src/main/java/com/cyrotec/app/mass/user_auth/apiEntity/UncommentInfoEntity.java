/*
 * Plain holder for a pending-comment record, with a nullable payload, a related id and two strings
 * that default to empty rather than null.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import com.cyrotec.app.mass.apiEntityV5.UncommentInfoPayloadEntity;

import androidx.annotation.Nullable;

/**
 * 待评论数目
 */
public class UncommentInfoEntity {
    public @Nullable
    UncommentInfoPayloadEntity payload;
    public long related_id;
    public String type = "";
    public String last_call_time = "";//推送时间 last_call_time
}
