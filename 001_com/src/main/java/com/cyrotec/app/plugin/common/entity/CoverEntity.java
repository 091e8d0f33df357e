/*
 * Describes a cover layer either by image URL, title, tag, location and type, or by a numeric id,
 * or by a live View, with one constructor for each of these ways of identifying it.
 */
package com.cyrotec.app.plugin.common.entity;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * 遮罩类
 */
public class CoverEntity {
    public CoverEntity() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Nullable
    public String mask_url;
    @Nullable
    public String pic_title;
    @Nullable
    public String tag;
    @Nullable
    public String location;
    public int mId; // 遮罩层id
    /**
     * transient keeps the View out of Java serialization and out of any serializer that honours
     * the modifier.
     */
    public transient View mView;    // 遮罩层view
    public String type;
    /**
     * Each constructor sets only its own arguments; every other field keeps its default of null or
     * 0.
     */
    public CoverEntity(@Nullable String mask_url, @Nullable String pic_title, @Nullable String tag) {
        this.mask_url = mask_url;
        this.pic_title = pic_title;
        this.tag = tag;
    }

    public CoverEntity(@Nullable String mask_url) {
        this.mask_url = mask_url;
    }

    public CoverEntity(int mId) {
        this.mId = mId;
    }

    public CoverEntity(View mView) {
        this.mView = mView;
    }

}
