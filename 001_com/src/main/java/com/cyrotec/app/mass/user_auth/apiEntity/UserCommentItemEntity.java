package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One comment row. Price, amount and spec arrive as strings, not numbers.
 */
public class UserCommentItemEntity implements Serializable {

    //公共
    public long id;    //评论id
    public long related_id;    //关联id  评论id
    public int unit;    // 单位 吨公斤等
    public int commented;//0:未评论
    public @Nullable
    String supply_spec;  // spec 商品规格
    /**
     * cost and amount are strings, so parse them before doing arithmetic.
     */
    public @Nullable
    String cost;  //评论商品原价
    public @Nullable
    String amount;    //交易总金额

    //对于客户 , 商家评论（供应商）
    public @Nullable
    String commenter_name;
    public @Nullable
    String content;
    public int show_star5;    //是否显示五角星 5是显示 0不显示
    public @Nullable
    String commenter_from;    //注册城市
    public @Nullable
    ArrayList<String> pic;  //图片url
    public @Nullable
    ArrayList<VideoPicPreviewEntity> video;//视频预览图

    public @Nullable
    String created_time;
}
