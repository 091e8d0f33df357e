/*
 * Plain holder with public fields for one supply card: its id, minimum price, title, unit, cover
 * image, chat texts for each side, counts and click target.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class KaiDanBaoCardEntity {

    public long supplyId;
    public long supplyPriceMin;
    public String title;
    public String unitName;
    public String fullCoverImage;
    public String imContent;
    public String imSellerContent;
    public String imBuyerContent;
    public String purchaserCount; //购买人数
    public String positiveCntHis;// 好评率

    public String targetUrl;//点击后跳转

}
