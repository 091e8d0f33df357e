/*
 * Plain data holder for a pushed business message: product title, price, image, unit and media
 * list, plus optional customer details and ids, with a toString that prints every field.
 */
package com.cyrotec.app.sdk.chat.user.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class CustomerManagerBusinessPushMeta {

    public String title;
    public long price;
    public String product_img;
    public String unit_name;
    @Nullable
    public String content;
    /**
     * As a primitive long, supply_id holds 0 rather than null when no value is set; the same holds
     * for customer_id and scrm_message_id.
     */
    @Nullable
    public long supply_id;
    public List<MediaEntity> video_img;
    @Nullable
    public String url;
    @Nullable
    public long customer_id;

    @Nullable
    public String realname;
    @Nullable
    public List<Integer> tags;
    @Nullable
    public String portrait;
    @Nullable
    public String location_name;
    @Nullable
    public long scrm_message_id;

    /**
     * Prints each field in declaration order; video_img items have no toString of their own, so
     * each prints as its class name and hash.
     */
    @Override
    public String toString() {
        return "CustomerManagerBusinessPushMeta{" +
                "title='" + title + '\'' +
                ", price=" + price +
                ", product_img='" + product_img + '\'' +
                ", unit_name='" + unit_name + '\'' +
                ", content='" + content + '\'' +
                ", supply_id=" + supply_id +
                ", video_img=" + video_img +
                ", url='" + url + '\'' +
                ", customer_id=" + customer_id +
                ", realname='" + realname + '\'' +
                ", tags=" + tags +
                ", portrait='" + portrait + '\'' +
                ", location_name='" + location_name + '\'' +
                ", scrm_message_id=" + scrm_message_id +
                '}';
    }

    public static class MediaEntity{
        public String pre_url;
        public int url_type;
        public String v_url;
        public int file_type;

    }
}
