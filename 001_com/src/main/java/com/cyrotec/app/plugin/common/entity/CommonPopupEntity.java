/*
 * Describes a popup to show: an outer show_type, a dialog flag, a back action and a local
 * createdTime wrap a PopPayloadEntity with texts, images, button settings, links, priority, show
 * counters and tracking fields, and each link is a PopPayloadLinkEntity. All three classes are
 * Serializable and define value equality on a chosen subset of fields, with hashCode built from
 * the same fields. Because createdTime is part of the outer equality, two popups built from
 * identical payloads at different milliseconds are not equal.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonPopupEntity implements Serializable {
    public int show_type;
    @Nullable
    public CommonPopupEntity.PopPayloadEntity pop_payload;
    public int is_sys_dialog;

    /**
     * 本地中获取的弹窗信息。不需要服务器下发
     */
    public long createdTime = System.currentTimeMillis();

    public BackActionEntity backAction;

    public static class PopPayloadEntity extends YaTrackEntity
            implements Serializable {
        @Nullable
        public String first_title;
        @Nullable
        public String second_title;
        @Nullable
        public String third_title;
        @Nullable
        public String id;

        @Nullable
        public Object content;
        public String subDetail;
        public String displayName;
        public String info_display_name;
        public String avatarUrl;
        public String info_product;
        public SupplyItemListInfoEntityV2 supplyInfo;
        public String topCenterBackground;
        // 是否已签到
        public boolean hasSign;

        public String bg;
        public int priority; // 优先级
        public int show_type;
        /**
         * Defaults to an empty string rather than null, as title and sub_title do.
         */
        public String content_url="";//webview url
        public String title="";
        public String sub_title="";
        public String button; //按钮文案
        public boolean cancelable = true;
        public int callback = 0;
        @Nullable
        public int close_type = 0;
        public long rightCount;
        @Nullable
        public boolean show_cancel = false; //是否显示取消按钮
        @Nullable
        public boolean show_horizontal_button = true;// 是否横向显示按钮  默认横向，false为纵向

        @Nullable
        public ArrayList<PopPayloadLinkEntity> links;
        public String top_image_text;
        public String top_image_icon;
        /**
         * 大类
         */
        public String popupMasterType = "";
        /**
         * 小类
         */
        public String popupSubType = "";

        public String event_name = "203弹窗";

        public int count; // 次数
        public int count_day; // 当天的次数
        public int count_month; // 当月的次数
        public int count_week; // 本周的次数
        public long duration;

        /**
         * Compares priority, cancelable, content_url, title, sub_title, content and links; ids,
         * button texts, images, counters and the YaTrackEntity fields are ignored, since
         * super.equals is not called, and the getClass check means a subclass instance never
         * equals a plain one.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PopPayloadEntity that = (PopPayloadEntity) o;

            if (priority != that.priority) return false;
            if (cancelable != that.cancelable) return false;
            if (content_url != null ? !content_url.equals(that.content_url) : that.content_url != null)
                return false;
            if (title != null ? !title.equals(that.title) : that.title != null) return false;
            if (sub_title != null ? !sub_title.equals(that.sub_title) : that.sub_title != null)
                return false;
            // content is an Object, so this uses the equals of its runtime type; for example, two
            // String contents compare by text.
            if (content != null ? !content.equals(that.content) : that.content != null)
                return false;
            // ArrayList equality is element by element in order, using
            // PopPayloadLinkEntity.equals.
            return links != null ? links.equals(that.links) : that.links == null;

        }

        /**
         * Uses the same seven fields as equals, so equal payloads always hash alike; cancelable
         * adds 1 or 0.
         */
        @Override
        public int hashCode() {
            int result = priority;
            result = 31 * result + (content_url != null ? content_url.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (sub_title != null ? sub_title.hashCode() : 0);
            result = 31 * result + (content != null ? content.hashCode() : 0);
            result = 31 * result + (cancelable ? 1 : 0);
            result = 31 * result + (links != null ? links.hashCode() : 0);
            return result;
        }
    }

    /**
     * One link entry in a payload; text, target_url and icon_url start as empty strings.
     */
    public static class PopPayloadLinkEntity implements Serializable {
        public String text = "";
        public int action;
        public String target_url = "";
        public String icon_url = "";

        /**
         * Equal when action and all three strings match, with null equal only to null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PopPayloadLinkEntity that = (PopPayloadLinkEntity) o;

            if (action != that.action) return false;
            if (text != null ? !text.equals(that.text) : that.text != null) return false;
            if (target_url != null ? !target_url.equals(that.target_url) : that.target_url != null)
                return false;
            return icon_url != null ? icon_url.equals(that.icon_url) : that.icon_url == null;

        }

        /**
         * With all defaults, each empty string hashes to 0 and action is 0, so the result is 0.
         */
        @Override
        public int hashCode() {
            int result = text != null ? text.hashCode() : 0;
            result = 31 * result + action;
            result = 31 * result + (target_url != null ? target_url.hashCode() : 0);
            result = 31 * result + (icon_url != null ? icon_url.hashCode() : 0);
            return result;
        }
    }

    /**
     * Equal when show_type, createdTime and the payload match; is_sys_dialog and backAction are
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommonPopupEntity that = (CommonPopupEntity) o;

        if (show_type != that.show_type) return false;
        if (createdTime != that.createdTime) return false;
        return pop_payload != null ? pop_payload.equals(that.pop_payload) : that.pop_payload == null;

    }

    /**
     * Uses the same three fields as equals, folding the long createdTime into an int by XOR of its
     * two halves.
     */
    @Override
    public int hashCode() {
        int result = show_type;
        result = 31 * result + (pop_payload != null ? pop_payload.hashCode() : 0);
        result = 31 * result + (int) (createdTime ^ (createdTime >>> 32));
        return result;
    }
}
