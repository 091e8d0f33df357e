/*
 * Wraps one nullable list of tag entries; the getter returns the stored list as is and the setter
 * replaces it without copying.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class ChatTagDataEntity {

    /**
     * 真实tag集
     */
    @Nullable
    private List<ChatTagEntity> person_tag_list;

    @Nullable
    public List<ChatTagEntity> getPerson_tag_list() {
        return person_tag_list;
    }

    public void setPerson_tag_list(@Nullable List<ChatTagEntity> person_tag_list) {
        this.person_tag_list = person_tag_list;
    }
}
