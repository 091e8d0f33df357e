/*
 * Wraps a nullable list of AskQuickEntity items, and the list itself may be absent.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class AskQuickMsgMeta {
    @Nullable
    public List<AskQuickEntity> question;
}
