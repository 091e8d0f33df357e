/*
 * Carries the detail of one market quote: linked ids, price text, unit code, spec, message,
 * contact, source and related markets, plus a list of same-province messages. Outside code can
 * only read it, because it exposes getters and no setters. getProvider is the only getter that
 * formats its value.
 */
package com.cyrotec.app.mass.apiEntity;

import android.text.TextUtils;

import java.util.ArrayList;

public class MarketInfoDetailEntity {
    private long market_info_id;//	关联的行情comment的ID
    private String breed_id;//	关联的行情所属的品种及其父级品种
    private String product_id;//	关联的行情所属的产品的ID
    private String price;//	行情更新描述中的价格，非仅一个数字，可以有或者
    private String average_price;//	旧的平均价，app显示”平均价:”+average_price
    private int price_unit;//	数据库中不定，有可能为特例0，但大多数为元/公斤，元/箱
    private String spec;//   规格：本期30元/箱
    private String content;//	消息详情
    private String mobile;//	可能存在的联系电话
    private String provider;//	信息来源
    /**
     * The getter returns this same array, so any change a caller makes to it is visible through
     * this object.
     */
    private int[] other_markets;//	相关市场
    private ArrayList<Info> current_province_info;//	同省的其他信息


    public String getBreed_id() {
        return breed_id;
    }

    public int[] getOther_markets() {
        return other_markets;
    }

    public ArrayList<Info> getCurrent_province_info() {
        return current_province_info;
    }

    public long getMarket_info_id() {
        return market_info_id;
    }

    public String getAverage_price() {
        return average_price;
    }

    public String getPrice() {
        return price;
    }

    public int getPrice_unit() {
        return price_unit;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getSpec() {
        return spec;
    }

    public String getContent() {
        return content;
    }

    /**
     * Null or empty gives "". Otherwise the source gets a label prefix, for example "X" becomes
     * "来自：X".
     */
    public String getProvider() {
		return TextUtils.isEmpty(provider) ? "" : "来自：" + provider;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * One same-province message with its text and time. Both are read-only strings.
     */
    public static class Info {
        private String content;//	消息详情
        private String time;//	消息发送时间

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }

}
