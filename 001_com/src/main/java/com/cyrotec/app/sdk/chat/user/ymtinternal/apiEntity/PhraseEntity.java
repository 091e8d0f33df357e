/*
 * Holds one phrase with an int id and a long creation time, as public fields with no logic.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class PhraseEntity {
    public int id;
    @Nullable
    public String phrase;
    public long created_time;
}
