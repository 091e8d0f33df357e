/*
 * Holds a menu list, a purchase flag and manage link, and two download entries.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.ApkDownLoadEntity;

import java.util.List;

public class TouTiaoMenuEntity {
    public int buy_new;
    @Nullable
    public String buy_manage_url;
    @Nullable
    public List<VideoMenuEntity> menu;
    @Nullable
    public ApkDownLoadEntity download_info;
    @Nullable
    public ApkDownLoadEntity download_icon;
}
