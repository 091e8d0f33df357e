/*
 * Supply summary with title, score and level, price, guide text, image, minimum order and unit,
 * all as display strings except the id.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class SupplyAbilityInfoEntity {
    public long supply_id;
    public String supply_title;
    public String supply_score;//等级分数
    public String score_level;//等级
    public String price;
    public String guide_text;//引导
    public String supply_img;
    public String moq_str;//起订
    public String unit_str;//单位
}
