/*
 * Holds client configuration values (page addresses, a service phone, a share icon and an
 * online-statistics interval) and exposes them through getters only, because nothing in the class
 * assigns its fields. equals and hashCode both cover all eleven fields and stay consistent with
 * each other, so two configurations compare equal only when every value matches.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class ClientConfigEntity implements Serializable {
    private String feed_back_page;//用户反馈
    private String score_shop;//积分商城
    private String help_center;//帮助中心
    private String service_phone;// 服务电话
    /**
     * Kept as a long with no unit conversion in this class; it is 0 until assigned.
     */
    private long online_stat_interval;// 在线率统计接口时间间隔
    private String logistics_helper_url;// 物流助手
    private String share_app_icon;// 分享用的icon
    private String apply_signed_url;// 签到详情页
    private String share_supplier_shop_url;// 我的店铺分享— 供应商店的分享地址
    private String share_purchaser_shop_url;// 我的店铺分享— 采购商店的分享地址
    private String provider_shop_status_info_url;// 我的店铺信息完整度页面

    //getters

    public String getFeed_back_page() {
        return feed_back_page;
    }

    /**
     * Returns the score_shop field; the class has no field named after this getter.
     */
    public String getCredits_shop() {
        return score_shop;
    }

    public String getHelp_center() {
        return help_center;
    }

    public String getService_phone() {
        return service_phone;
    }

    public long getOnline_stat_interval() {
        return online_stat_interval;
    }

    public String getLogisticsHelperUrl() {
        return logistics_helper_url;
    }

    public String getShare_app_icon() {
        return share_app_icon;
    }

    public String getApply_signed_url() {
        return apply_signed_url;
    }

    public String getShare_supplier_shop_url() {
        return share_supplier_shop_url;
    }

    public String getShare_purchaser_shop_url() {
        return share_purchaser_shop_url;
    }

    public String getProvider_shop_status_info_url() {
        return provider_shop_status_info_url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClientConfigEntity that = (ClientConfigEntity) o;

        // The long is compared first with !=, then each string null-safely: two nulls match, but a
        // single null does not.
        if (online_stat_interval != that.online_stat_interval) return false;
        if (service_phone != null ? !service_phone.equals(that.service_phone) : that.service_phone != null)
            return false;
        if (logistics_helper_url != null ? !logistics_helper_url.equals(that.logistics_helper_url) : that.logistics_helper_url != null)
            return false;
        if (share_app_icon != null ? !share_app_icon.equals(that.share_app_icon) : that.share_app_icon != null)
            return false;
        if (score_shop != null ? !score_shop.equals(that.score_shop) : that.score_shop != null)
            return false;
        if (help_center != null ? !help_center.equals(that.help_center) : that.help_center != null)
            return false;
        if (share_supplier_shop_url != null ? !share_supplier_shop_url.equals(that.share_supplier_shop_url) : that.share_supplier_shop_url != null)
            return false;
        if (share_purchaser_shop_url != null ? !share_purchaser_shop_url.equals(that.share_purchaser_shop_url) : that.share_purchaser_shop_url != null)
            return false;
        if (provider_shop_status_info_url != null ? !provider_shop_status_info_url.equals(that.provider_shop_status_info_url) : that.provider_shop_status_info_url != null)
            return false;
        if (feed_back_page != null ? !feed_back_page.equals(that.feed_back_page) : that.feed_back_page != null)
            return false;
        // The last comparison is negated into the return value, so true means apply_signed_url
        // matched as well.
        return !(apply_signed_url != null ? !apply_signed_url.equals(that.apply_signed_url) : that.apply_signed_url != null);

    }

    @Override
    public int hashCode() {
        // Starts from service_phone's hash and folds each further field in with a 31 multiplier,
        // with null counting as 0, over the same fields that equals compares.
        int result = service_phone != null ? service_phone.hashCode() : 0;
        // Folds the long into an int by XORing its high 32 bits into its low 32 bits; example:
        // 2^32 + 5 gives (2^32 + 5) ^ 1 = 2^32 + 4, which casts to 4.
        result = 31 * result + (int) (online_stat_interval ^ (online_stat_interval >>> 32));
        result = 31 * result + (logistics_helper_url != null ? logistics_helper_url.hashCode() : 0);
        result = 31 * result + (share_app_icon != null ? share_app_icon.hashCode() : 0);
        result = 31 * result + (score_shop != null ? score_shop.hashCode() : 0);
        result = 31 * result + (help_center != null ? help_center.hashCode() : 0);
        result = 31 * result + (share_supplier_shop_url != null ? share_supplier_shop_url.hashCode() : 0);
        result = 31 * result + (share_purchaser_shop_url != null ? share_purchaser_shop_url.hashCode() : 0);
        result = 31 * result + (provider_shop_status_info_url != null ? provider_shop_status_info_url.hashCode() : 0);
        result = 31 * result + (feed_back_page != null ? feed_back_page.hashCode() : 0);
        result = 31 * result + (apply_signed_url != null ? apply_signed_url.hashCode() : 0);
        return result;
    }
}
