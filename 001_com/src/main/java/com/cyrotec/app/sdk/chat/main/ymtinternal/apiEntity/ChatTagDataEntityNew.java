/*
 * Pairs a nested tag wrapper with a separate identity tag list, and either may be null. The
 * identity list is public, so writing the field directly and calling its setter have the same
 * effect.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class ChatTagDataEntityNew {

    @Nullable
    private ChatTagDataEntity data;

    /**
     * 身份标签
     */
    @Nullable
    public List<ChatTagEntity> identitySet;

    @Nullable
    public ChatTagDataEntity getData() {
        return data;
    }

    @Nullable
    public List<ChatTagEntity> getIdentitySet() {
        return identitySet;
    }

    public void setData(@Nullable ChatTagDataEntity data) {
        this.data = data;
    }

    public void setIdentitySet(@Nullable List<ChatTagEntity> identitySet) {
        this.identitySet = identitySet;
    }
}
