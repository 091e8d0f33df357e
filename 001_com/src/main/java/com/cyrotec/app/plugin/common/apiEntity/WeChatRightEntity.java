/*
 * Describes what a viewer may do with a WeChat business card. It holds the card itself, flags for
 * usage rights, upload, contact and batch rights, the viewer's own card name and image URL,
 * display tags and a remaining-use count.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class WeChatRightEntity {

    /**
     * 微信名片信息
     */
    public WeChatCard weChatCard;
    /**
     * 接收者是否有该名片使用权
     */
    public boolean hasRights;

    /**
     *是否可以上传
     */
    public boolean canUp;

    @Nullable
    public boolean hasContact;

    /**
     * true:当前查看者在【名片夹】里有批量权益的名片 false:无
     */
    public boolean receiverHasWeChatCardRights;
    /**
     * 查看者的名片名称
     */
    public String receiverMakeSelfWeChatCardName;

    /**
     * 查看者的名片图片url，可为空
     */
    public String receiverMakeSelfWeChatCardUrl;

    public List<WeChatTagEntity> tag;

    /**
     * 剩余次数
     */
    public int remainedNum;

    /**
     * Declared as a non-static inner class, so each card instance keeps a reference to an
     * enclosing WeChatRightEntity and can only be created through one.
     */
    public class WeChatCard {

        public String wechat_num;
        public String avatar;
        public String name;
        public String phone_num;
        public String company_name;
        public String position;
        public long cid;
        public String wechat_display;
        public QRWechatEntity qr;
        public String shop;
    }


}
