/*
 * Carries the discover card: product tabs, a buy link and a list of moments. Each MomentEntity
 * nests the poster's UserInfoEntity, a SeenInfoEntity line, image and video lists, one sku_info
 * and a sku_list. CommentListInfoEntity and CommentListEntity model the comments on a moment. Only
 * TabEntity and CommentListEntity are static; the other nested classes are inner classes, so
 * creating them by hand needs an enclosing GossipCardEntity instance.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.YaTrackEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：发现鱼塘实体类（与UMoment不同）
 */
public class GossipCardEntity {
    public @Nullable
    ArrayList<TabEntity> tab_list;
    public @Nullable
    String buy_url; //去买
    public @Nullable
    ArrayList<MomentEntity> moment_list;//动态列表

    /**
     * Tab keyed by product id with its display name.
     */
    public static class TabEntity {
        public long product_id;
        public String name;
    }

    /**
     * Extends YaTrackEntity, so each moment also carries the tracking fields defined there.
     */
    public class MomentEntity extends YaTrackEntity {
        public String time;
        public int is_form;
        public String target_url; //兼容跳转 也是看详情跳转
        /**
         * Poster details: name, post, role text, customer id and profile.
         */
        public UserInfoEntity user_info;
        public SeenInfoEntity be_seen;
        public String current_user_name; // 当前封面名字
        public String current_user_post; // 当前封面图标
        public String current_user_profile; // 当前封面用户拥有的产品
        public String topic;//动态内容
        public List<UserBusinessCircleEntity.ImgEntity> img_new;//图片列表添加了锚点
        public List<VideoPicPreviewEntity> video;//视频列表
        public String content;
        public String buy_notice;
        public SkuInfoEntity sku_info; //商品信息
        /**
         * Holds both quote and purchase SKUs, separately from the single sku_info.
         */
        public ArrayList<SkuInfoEntity> sku_list; // 报价sku和采购sku
        public String total_comment;//评论数
        public boolean isTelescopic = false;//文字是否收起(默认收起)
        public String protocol;
        /**
         * Integer flag that marks whether the like popup for this moment has been viewed.
         */
        public int is_display; //弹窗点赞是否已浏览
    }

    public class UserInfoEntity {
        public String name;
        public String post;
        public String role_text;
        public long customer_id;
        public String profile;
    }

    public class SkuInfoEntity {
        public String price_text;
        /**
         * Numeric price kept next to the display string price_text.
         */
        public long price;
        public String name; //产品名字
        public String description;
        public long spu_id;
        public long sku_id;
        public String protocol;
    }

    public class SeenInfoEntity {
        public String text;
        public String icon; //头像
    }

    public class CommentListInfoEntity {
        /**
         * Comment list for one moment; may be empty or absent depending on the response.
         */
        public ArrayList<CommentListEntity> comment_list;
    }

    public static class CommentListEntity {
        public long id;
        public String created_time;
        public String profile;
        public String name;
        public String post;
        public long from_customer_id;
        public String from_customer_name;
        public long to_customer_id; //非必要
        public String to_customer_name; //非必要
        public String content;
        /**
         * Integer like flag paired with praise_count; the to_customer fields may be missing.
         */
        public int is_praise; //是否点赞
        public int praise_count; //点赞数量
    }
}
