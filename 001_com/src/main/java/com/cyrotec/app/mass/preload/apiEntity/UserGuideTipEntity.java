/*
 * Describes one guide page: its id, how many times to show it, the page id and the tips shown on
 * it, each tip with its text, target element id and jump URL.
 */
package com.cyrotec.app.mass.preload.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导中的单个tip文案和样式
 */
public class UserGuideTipEntity {
    public int id; //区分不同的提示内容,便于上传测试服务器
    public int show_times = 1; //显示几次,默认1次,只无法解析的时候管用,超过1次,不会弹,直接就跳走.
    @Nullable
    public String page_id; //整个页面的ID
    @Nullable
    public List<TipEntity> tips; //页面内,显示那些内容

    public UserGuideTipEntity copy() {
        UserGuideTipEntity userGuideTipEntity = new UserGuideTipEntity();
        userGuideTipEntity.id = id;
        userGuideTipEntity.show_times = show_times;
        userGuideTipEntity.page_id = page_id;
        // The copy gets its own list, but the TipEntity objects inside are shared, so editing a
        // tip affects both while adding or removing tips does not.
        userGuideTipEntity.tips = tips == null ? null : new ArrayList<>(tips);
        return userGuideTipEntity;
    }

    public static class TipEntity {
        @Nullable
        public String text; //文案
        @Nullable
        public String view; //弹窗指向的元素ID
        @Nullable
        public String targe_url; //跳转URL
    }
}
