/*
 * Declares request and response types for a user's card, for following or unfollowing a shop and
 * checking that state, and for sending a certification reminder. UserCardInfoResponse keeps
 * package-private fields behind getters, and is_focus() turns an integer flag into a boolean. The
 * three follow-related requests share the fixed type "gzuser" and a key and value pair; they
 * differ only in their class and in the width of key.
 */
package com.cyrotec.app.mass.shop.api;

import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.mass.shop.ShopRequest;
import com.cyrotec.app.mass.shop.apiEntity.BuyDesc;
import com.cyrotec.app.mass.shop.apiEntity.SupplyDesc;
import com.cyrotec.app.mass.shop.apiEntity.UserCardEntity;

/**
 * 用户个人数据接口统一声明
 */
public class UserInfoApi {

    /**
     * 供求大厅-买家名片（对卖家而言）
     */
    public static class UserCardInfoRequst extends ShopRequest {

        long customer_id;

        public UserCardInfoRequst(long customer_id) {
            this.customer_id = customer_id;
        }
    }

    public static class UserCardInfoResponse extends YmtResponse {

        /**
         * 用户基本信息
         */
        UserCardEntity user_info;

        /**
         * 用户标签，平台（3），企业（5），件卖的，斤卖的，奖励（1），批发商（2），零售商（4）
         */
        int[] user_tag;

        /**
         * 名片听证标签字符串，为空则不显示,为普通会员专用
         */
        String auth_tag;

        /**
         * 普通会员名片头像背景,为空默认ader_user_header
         */
        String[] auth_img;

        /**
         * 长列表产品信息,采购信息列表，最多2条,因为列表是可折叠展示的，所以只需要展示一条即可添加 展开... 选框。
         */
        SupplyDesc supply_info;

        public int[] getUser_tag() {
            return user_tag;
        }

        /**
         * Returns the array as held, which is null when it was never filled; getAuth_hint behaves
         * the same way.
         */
        public int[] getUnauth_user_tag() {
            return unauth_user_tag;
        }

        public String[] getAuth_hint() {
            return auth_hint;
        }

        /**
         * 产品信息列表
         */
        BuyDesc buy_info;

        /**
         * 未认证状态的用户标签列表
         * ・未认证二级标签数组
         * ・件卖的、斤卖的
         */
        int[] unauth_user_tag;

        /**
         * 审核中的提示文案。
         * ・认证中文案
         * ・审核失败文案
         */
        String[] auth_hint;

        /**
         * 是否关注了用户 1为关注
         */
        int is_focus;


        // 判断是否关注了用户
        public boolean is_focus() {
            // Only the value 1 counts as followed; 0, 2 or any other value gives false.
            return is_focus == 1;
        }

        public UserCardEntity getUser_info() {
            return user_info;
        }

        public String getAuth_tag() {
            return auth_tag;
        }

        public String[] getAuth_img() {
            return auth_img;
        }

        public SupplyDesc getSupply_info() {
            return supply_info;
        }

        public BuyDesc getBuy_info() {
            return buy_info;
        }
    }

    /**
     * 供求大厅-收藏商家
     */
    public static class CollectSupplyShopRequest extends ShopRequest {

        /**
         * The type value is fixed in each of the three follow requests; only key and value come
         * from the caller.
         */
        String type = "gzuser";
        long key;
        String value;

        public CollectSupplyShopRequest(long key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class CollectSupplyShopResponse extends YmtResponse {
    }

    // 取消收藏商家
    public static class RemoveCollectSupplyShopRequest extends ShopRequest {
        String type = "gzuser";
        long key;
        String value;

        public RemoveCollectSupplyShopRequest(long key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class RemoveCollectSupplyShopResponse extends YmtResponse {
    }


    // 判断是否收藏了商家
    public static class CheckCollectSupplyShopRequest extends ShopRequest {
        String type = "gzuser";
        /**
         * key is an int here but a long in the collect and remove requests, so an id above
         * Integer.MAX_VALUE cannot be passed to this check.
         */
        int key;
        String value;

        public CheckCollectSupplyShopRequest(int key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class CheckCollectSupplyShopResponse extends YmtResponse {
    }

    /**
     * 发送通知市场认证的消息
     */
    public static class RemindAuthRequest extends ShopRequest {

        long customer_id;

        public RemindAuthRequest(long customer_id) {
            this.customer_id = customer_id;
        }
    }

    public static class RemindAuthResponse extends YmtResponse {

    }
}
