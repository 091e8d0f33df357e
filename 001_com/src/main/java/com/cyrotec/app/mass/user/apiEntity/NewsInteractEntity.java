/*
 * Interaction message with icon, time, type, target URL, content, related customers and display
 * extras, extending YaTrackEntity. Identity is msg_id: equals compares only that id, and hashCode
 * hashes its decimal string, so equal objects share a hash code.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.entity.YaTrackEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 互动消息关键参数
 */
public class NewsInteractEntity extends YaTrackEntity implements Serializable {

    @Nullable
    public String icon;
    @Nullable
    public String created_time;
    @Nullable
    public String type;
    @Nullable
    public String target_url;
    @Nullable
    public String content;
    public long msg_id;
    @Nullable
    public List<NewsCustomerEntity> customers;
    @Nullable
    public String desc;
    @Nullable
    public String identityName;
    @Nullable
    public String img;
    @Nullable
    public String text;
    @Nullable
    public boolean rights;
    @Nullable
    public TagViewEntity level;

    @Override
    public boolean equals(Object obj) {
        // instanceof rejects null and unrelated types; subclasses of NewsInteractEntity still
        // pass.
        if (!(obj instanceof NewsInteractEntity)) {
            return false;
        }
        NewsInteractEntity interactEntity = (NewsInteractEntity) obj;
        if (interactEntity != null && msg_id == interactEntity.msg_id) {
            return true;
        }
        if (interactEntity == null || interactEntity.msg_id == 0) {
            return false;
        }
        return msg_id == interactEntity.msg_id;
    }

    @Override
    public int hashCode() {
        // E.g. msg_id 42 is hashed as the string "42", so any two objects with equal msg_id get
        // the same hash.
        return String.valueOf(msg_id).hashCode();
    }

}
