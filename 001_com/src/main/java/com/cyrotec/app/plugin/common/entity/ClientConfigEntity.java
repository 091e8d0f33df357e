/*
 * Holds app-wide client configuration: timing integers, feature flags, many page URLs, phone
 * settings, a set of ids, a map of tab view configs, search types and an ad-position JSONObject.
 * The private writeObject and readObject hooks carry ymt_ad_position as text, while every other
 * field goes through default serialization, so each nested object stored here must itself be
 * serializable at write time.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.manager.FeedbackViewManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfigEntity implements Serializable {
    @Nullable
    public String share_app_icon;
    public int splash_wait_check;
    public int splash_duration;
    public int splash_space;
    public int banner_switch_time;
    public int update_host_version;
    @Nullable
    public String example_pics;
    @Nullable
    public String example_txt;
    @Nullable
    public String how_publish_market_paper;

    /**
     * Starts at 1, unlike the other int fields here, which start at 0.
     */
    public int init_yx = 1;
    public long online_stat_interval;
    @Nullable
    public String main_tabs;

    @Nullable
    public String user_card_complain_url;
    @Nullable
    public YmtCallEntity ymt_phones;
    @Nullable
    public HashSet<Long> ymt_offical_ids;
    @Nullable
    public Map<String, FeedbackViewManager.TabViewConfig> movable_view_config;

    public boolean only_wifi_auto_down;
    @Nullable
    public String feed_back_page;
    @Nullable
    public String releasegoods_title;
    @Nullable
    public String qupai_configs;
    public int voice_display = 0;
    public int video_record_display = 0;
    @Nullable
    public String yx_id;
    @Nullable
    public String yx_key;
    //举报页面的地址
    @Nullable
    public String chat_complain_url;

    //帮助中心地址
    @Nullable
    public String help_center;

    @Nullable
    public String bid_ad_service_phone;
    @Nullable
    public String bid_ad_commen_question_url;
    @Nullable
    public String bid_ad_other_product_url;
    @Nullable
    public String bid_ad_publish_img_url;
    @Nullable
    public String bid_ad_banner_target_url;

    @Nullable
    public String logistics_helper_url;//物流管家
    @Nullable
    public String apply_signed_url;// 申请签约供应商
    @Nullable
    public String share_purchaser_shop_url;// 采购商店铺的分享地址
    @Nullable
    public String provider_shop_status_info_url;// 店铺信息完整度页面

    /**
     * Defaults to a fixed-size list from Arrays.asList; add or remove on it throws
     * UnsupportedOperationException until the field is replaced.
     */
    @Nullable
    public List<String> search_types = Arrays.asList("zhengche", "xiaojian");

    @Nullable
    public String agriculture_resource_user_tags;
    @Nullable
    public String farming_school_advice_url; //农学院

    @Nullable
    public JSONObject ymt_ad_position;

    @Nullable
    public String identity_url;    //身份识别页面

    @Nullable
    public YaTrackConfigEntity ya_track_config_entity;
    @Nullable
    public String my_privileges_url;
    @Nullable
    public String score_shop;//积分商城

    @Nullable
    public String service_phone;

    // ymt_ad_position is written as its JSON text, since JSONObject is not Serializable.
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The field is nulled before defaultWriteObject so default serialization never meets the
        // JSONObject, and the finally block puts it back so the live object is unchanged even when
        // writing throws.
        JSONObject adPosition = ymt_ad_position;
        ymt_ad_position = null;
        try {
            out.defaultWriteObject();
        } finally {
            ymt_ad_position = adPosition;
        }
        // The JSON text, or null, follows the default fields; readObject must read it back in this
        // same position.
        out.writeObject(adPosition == null ? null : adPosition.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores the default fields; ymt_ad_position comes back null because it was written as
        // null.
        in.defaultReadObject();
        String adPosition;
        try {
            // OptionalDataException means the stream holds primitive data or no object after the
            // default fields, so the field stays null.
            adPosition = (String) in.readObject();
        } catch (OptionalDataException e) {
            adPosition = null;
        }
        if (adPosition != null) {
            try {
                // Text that fails to parse also leaves the field null instead of failing the whole
                // read.
                ymt_ad_position = new JSONObject(adPosition);
            } catch (JSONException e) {
                ymt_ad_position = null;
            }
        }
    }
}
