/*
 * Describes a call popup: titles, call details, optional shop data, satisfied and dissatisfied tag
 * choices, and a separate card block with its own titles and icon. Implements Serializable, as
 * does its Tag class.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.io.Serializable;
import java.util.List;

public class CallPopupEntity implements Serializable{

    /**
     * MaterialDialog 标题
     */
    public String mainTitle;

    /**
     * MaterialDialog 描述
     */
    public String subTitle;

    /**
     * 通话标签，非空展示对应标签
     */
    public String busType;

    /**
     * 标签对应id，非空展示对应标签
     */
    public long busId;

    /**
     * 店铺字段，非空展示店铺信息
     */
    public String shopName;
    public String chatTargetUrl;
    /**
     * 电话展示icon
     */
    public String phoneIcon;

    /**
     * 电话时长
     */
    public String phoneDuringTime;

    /**
     * 电话开始时间
     */
    public String phoneStartTime;

    /**
     * 弹窗Id
     */
    public String dialogId;

    /**
     * Tags offered for a satisfied rating; null when absent.
     */
    public List<Tag> satisfied;

    public List<Tag> dissatisfied;

    public Tag weChatCard;

    public String tip;

    public String weChatCardMainTitle;

    public String weChatCardSubTitle;

    public String weChatCardPhoneIcon;

    /**
     * Non-static inner class, so serializing a Tag also writes its enclosing CallPopupEntity.
     */
    public class Tag implements Serializable {
        /**
         * Selection state, false by default.
         */
        public boolean select;

        public String tagName;

        public String tagCode;

        public String extra1;
    }
}
