/*
 * Holds a module's ad position id, module id, nullable list items, banner search texts and a
 * default banner, plus an isCache flag that defaults to false.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块类型为dynamic类型的entity
 */
public class MainPageDynamicDataEntity {

    public  int ad_pos_id;

    public int model_id;

    @Nullable
    public ArrayList<MainPageListDataEntity> data;

    @Nullable
    public List<String> banner_search_text;

    @Nullable
    public String default_banner;

    /**
     * 是否为缓存数据
     */
    public boolean isCache;
}
