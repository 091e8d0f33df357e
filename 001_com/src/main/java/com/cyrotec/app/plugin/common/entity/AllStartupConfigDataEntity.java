/*
 * Groups the configuration blocks delivered at startup: update info, business channels, page tips,
 * client settings, activity items, separate seller and buyer main-page structures, and static tag
 * config. Each block may be null, so readers must check it before use.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.api.SortableItemConfigApi;

import java.util.ArrayList;
import java.util.List;

public class AllStartupConfigDataEntity {
    @Nullable
    public UpdateConfigStartupEntity update_version;
    @Nullable
    public List<ChannelTadItem> business_channel;
    @Nullable
    public ArrayList<CommonTipsConfigEntity> page_tips_config;
    @Nullable
    public ClientConfigEntity client_config;
    @Nullable
    public List<FindItem> find_items;//活动列表,
    @Nullable
    public MainPageApi.MainPageStructResponse seller_main_page_struct;//首页结构,
    @Nullable
    public MainPageApi.MainPageStructResponse buyer_main_page_struct;//首页结构,
    @Nullable
    public SortableItemConfigApi.YmtTagsConfigResponse ymt_tags;     //求购，供应等等静态标签，各个 position 对应
}
