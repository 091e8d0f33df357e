/*
 * Serializable summary of one supply: id, image, name and a preformatted price string.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.io.Serializable;

/**
 * 供应搜索结果页特供品实体
 */
public class SearchSpecialSupplyInfoEntity implements Serializable {
    public long supply_id;
    public String supply_img;
    public String supply_name;
    public String price_str;
}
