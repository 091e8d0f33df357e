/*
 * Holds one interaction message with its text, links, images and related customers, and uses
 * msg_id alone for equality and hashing.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.YaTrackEntity;

import java.io.Serializable;
import java.util.List;

public class NewsInteractEntity extends YaTrackEntity implements Serializable {
    public long msg_id;
    @Nullable
    public String content;
    @Nullable
    public String created_time;
    @Nullable
    public List<NewsCustomerEntity> customers;
    @Nullable
    public String desc;
    @Nullable
    public String icon;
    @Nullable
    public String img;
    @Nullable
    public String target_url;
    @Nullable
    public String text;
    @Nullable
    public String type;

    @Override
    public boolean equals(Object obj) {
        NewsInteractEntity newsEntity = (NewsInteractEntity) obj;
        // Two messages with the same msg_id are equal whatever their other fields hold, and a null
        // argument returns false.
        if (newsEntity != null && this.msg_id == newsEntity.msg_id) return true;
        if (newsEntity != null && newsEntity.msg_id != 0) {
            return this.msg_id == newsEntity.msg_id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the decimal text of msg_id, so 42 hashes as "42". This agrees with equals, which
        // compares msg_id alone.
        return String.valueOf(msg_id).hashCode();
    }
}
