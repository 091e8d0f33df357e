/*
 * Pairs a numeric id with a nullable question text for one quick-ask entry.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class AskQuickEntity {
    public int id;
    @Nullable
    public String question;
}
