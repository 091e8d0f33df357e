package com.cyrotec.app.mass.purchase.apiEntityV5;

import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * buy_price_min and buy_price_max are primitive longs, so an unset bound is 0, not empty.
 */
public class PublishPurchaseEntity implements Serializable {
    public long product_id; //必选 产品辣椒，猪
    public String product_name; //必选 五花肉
    public ArrayList<Integer> provenance;//产地 待定 藜麻【新疆】，车厘子【智利】
    public ArrayList<String> provenance_name;
    public List<PropertyItemEntity> spec;//规格，例如（405 鸡，生1 钢）

    public long volume;//数量，长期收购为0， 非长期收购 则为某数量
    public int unit;// "unit": 3,  // 数量单位 0-斤，1-公斤，3-万金
    public long purchase_start_date;//开始收购 时间戳 0时间不限
    public long purchase_end_date;//停止收购 时间戳
    public long buy_price_min;//最低价格 空 则不限
    public long buy_price_max;//最高价格 空 则不限

    public int freq; //0— 9 按天报价 1- 10  按周 2 -11 按月 3- 12 按“潮”报价 4- 13  按需求量采购
    public String additional; //附加说明(500字以内)
}
