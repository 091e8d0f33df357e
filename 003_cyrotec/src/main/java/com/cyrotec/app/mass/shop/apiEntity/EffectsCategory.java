/*
 * One supply category with member level and link, a right button, summary entries and the
 * sub-products nested beneath it.
 */
package com.cyrotec.app.mass.shop.apiEntity;

import java.util.List;

/**
 * 供货列表
 */

public class EffectsCategory {
    public long id;
    public String name;
    public int member_level;
    public String member_url;

    public TextActionBean right_btn;
    public List<CategorySummaryInfo> summary_info;//供货品类效果汇总
    public List<CategoryProductInfo> product_info;//子产品
}
