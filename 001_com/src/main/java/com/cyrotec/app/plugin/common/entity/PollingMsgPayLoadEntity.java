/*
 * Extends MsgPayload with subtitle and content, both defaulting to empty strings, plus an optional
 * image URL.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.apiEntity.MsgPayload;

public class PollingMsgPayLoadEntity extends MsgPayload {
    public String subtitle = "";
    public String content = "";
    @Nullable
    public String img_url;

}
