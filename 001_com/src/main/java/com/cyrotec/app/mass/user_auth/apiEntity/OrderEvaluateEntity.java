package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

/**
 * id is an int, while related_id and both customer ids are longs.
 */
public class OrderEvaluateEntity {

    /**
     * id : 客服回复id
     * type : 回复的类型 order_buyer_detail表示买家对订单卖家的评论;order_seller_detail表示卖家对买家对订单评论;order_intention_detail表示卖家对益农收货后的评论
     * related_id : 关联id 订单id
     * content : 客服回复内容
     * customer_id_0 : 客服评价人
     * customer_id_1 : 客服回复人
     * score : 满意度评分 1-5
     */

    public int id;
    @Nullable
    public String type;
    public long related_id;
    @Nullable
    public String content;
    public long customer_id_0;
    public long customer_id_1;
    /**
     * Expected to be 1 to 5 per the note above. It defaults to 0, which is outside that range.
     */
    public int score;

}
