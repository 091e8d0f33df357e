/*
 * Carries a lead message for an auto reply: a business type, message and text strings, and a
 * canDelete integer.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class AutoReplyLeadEntity {
    @Nullable
    public String busType;
    @Nullable
    public String message;
    @Nullable
    public String text;
    @Nullable
    public int canDelete;
}
