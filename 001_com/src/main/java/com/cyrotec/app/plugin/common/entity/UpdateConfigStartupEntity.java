/*
 * Startup config version holder: mostly long version stamps, int apk_version and plugin_ver, and
 * webview_resource_cache_version as a nullable string, the only field here that is not a number.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class UpdateConfigStartupEntity {
    /**
     * Every numeric field is 0 until assigned.
     */
    public int apk_version;
    public long copywriter_version;    //宣传语
    public long comment_questions_version;
    public long wholesale_market_version;

    public long class_version; // 类别版本，用于分类列表缓存对比。格式是类别缓存的时间
    public long category_version;
    public long supply_purchase_config_version;
    public long bank_version;
    public long client_config;  //客户端配置

    public long common_page_tips_version;
    public long product_version;

    public long universal_bank_version;
    public long universal_config_version;
    public long ymt_tags_config_version;

    /**
     * Unlike the numeric fields it can be null.
     */
    @Nullable
    public String webview_resource_cache_version;

    public long webview_dns_config_version;
    public long splash_version;// 版本不一致，就请求splash接口
    public long page_config; //page_config_version

    public long buyer_main_page; //以下为首页tab请求接口，到时候需要补充color_config  color值
    public long seller_main_page;

    public long news_column_modules_version;//以下是智能语音反馈的请求接口

    public long user_guide_version;//用户相关引导语数据版本号，

    public long user_identity_categories_version;//用户交易身份数据版本号，

    public long chat_complain_reasons_version; //点击大令卡投诉的原因返回，也是请求接口

    public int plugin_ver;

}
