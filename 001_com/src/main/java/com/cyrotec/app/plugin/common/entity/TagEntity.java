/*
 * Plain data holder for one tagged item: ids for category, SKU, supply, market and location,
 * names, price, template and video upload fields, with no logic, so code holding an instance reads
 * and writes the public fields directly.
 */
package com.cyrotec.app.plugin.common.entity;

import java.util.List;

public class TagEntity {

    public long category_id;
    public long sku_id;
    public long supply_id;//分享报价专加
    public long object_id;//分析合同专加
    public String sku_name;
    public String business;
    public int price;
    public int market_id;
    public long price_unit;//供应自带平台计价单位
    public String unit_name;
    public String market_name;
    public String product_name;
    public String location_name;
    public long customer_id;
    public String coverImagePath;
    public int businessInformedFree;
    public long to_location_id;
    public String to_location_name;
    public String hangqing_form;
    public int adcode;

    public String dataSource;//视频的数据来源

    public int template_id;
    public String template_name;
    public String template_content;
    public String cover_word;

    public String source;
    /**
     * Elements are typed as Object, so readers must check and cast each one before use.
     */
    public List<Object> product_list;

    public String pre_url;
    public String analyze_result;

    //记录视频是否选择以及选择的值，0:不上传，1:原声，2：配音
    public int has_selected;

    public int oral;
    public int new_user;

    public String ai_analyze_content;
    public String content;

    //针对太原模板
    public String completion_action;

    public boolean has_cover_optimized;//标识视频封面是否经过了优化
    public String direct_shot_tip;
    public String actParam;//上传视频的参数之一,放在act_param中
    public long location_id;

    /**
     * Held as text, so a numeric bitrate must be turned into a string before it is stored.
     */
    public String bitrate;//对应VideoInfoEntity 的 videoBitRate

    public String resolution;//对应VideoInfoEntity 的 videoWidth().videoHeight()

}
