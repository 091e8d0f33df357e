/*
 * Result of creating a phrase, holding its new id and its text.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class CreatePhraseEntity {
    public int phrase_id;//返回创建后的常用语id
    @Nullable
    public String phrase;//常用语内容
}
