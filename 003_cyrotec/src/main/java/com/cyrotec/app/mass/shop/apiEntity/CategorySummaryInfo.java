package com.cyrotec.app.mass.shop.apiEntity;

/**
 * 供货品类效果汇总
 */

public class CategorySummaryInfo {
    public String title;//随机词
    public String info;//文字
    /**
     * right_href stays null when it is not set; it holds both the text and the action.
     */
    public TextActionBean right_href;//right
}
