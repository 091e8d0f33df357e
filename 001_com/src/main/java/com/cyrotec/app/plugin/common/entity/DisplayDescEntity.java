/*
 * Serializable holder for one display item described in many ways: text and images, price strings
 * and long price values, colors, layout settings, selection and visibility flags, badges, ad block
 * ids, and supply and topic ids. It has no methods, so any rule about which fields go together is
 * kept by the code that fills and reads it.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class DisplayDescEntity implements Serializable {

    @Nullable
    public String img;
    @Nullable
    public String title;
    @Nullable
    public String button;
    @Nullable
    public String type;
    @Nullable
    public String code;
    public int tag;
    @Nullable
    public String topic;
    @Nullable
    public String more;
    @Nullable
    public String moreLink;
    /**
     * Starts as an empty string rather than null, unlike the other price strings, so it becomes
     * null only when set to null explicitly.
     */
    @Nullable
    public String showPrice = "";
    @Nullable
    public String showPriceUnit;
    @Nullable
    public String priceUnit;
    @Nullable
    public String showPriceOrigin;
    @Nullable
    public String showPriceRecent;
    /**
     * A long counterpart of the string prices; this class does not keep the string and long forms
     * in sync.
     */
    public long showPriceByLong;
    public long showPriceRecentByLong; //最近价格
    @Nullable
    public String tab;
    @Nullable
    public String amount;
    @Nullable
    public String link;
    @Nullable
    public String imageLink2;
    @Nullable
    public String imageLink;
    @Nullable
    public String coverImage2;
    @Nullable
    public String coverImage;
    @Nullable
    public String url;
    @Nullable
    public String bgColor;//背景色
    @Nullable
    public String fontColor;//字体颜色
    public long endTime; //结束时间
    @Nullable
    public String themeName;
    @Nullable
    public String themeContent;
    @Nullable
    public String themeImg;
    public int width; //宽度
    public int height; //高度

    @Nullable
    public String bgImg;
    @Nullable
    public String bgImage;
    @Nullable
    public String bgImage2;

    @Nullable
    public BgGradient bgGradient;

    /**
     * Declared as Object, so its runtime type is whatever was stored, and readers must check it
     * before casting.
     */
    @Nullable
    public Object dictData;

    @Nullable
    public int layoutType = 0; //布局类型
    @Nullable
    public String layout;

    @Nullable
    public String iconImage;
    @Nullable
    public String selectedIcon;
    @Nullable
    public String titleImg;
    @Nullable
    public String selectedColor;
    @Nullable
    public String baseColor;
    @Nullable
    public String titleSelected;
    /**
     * checked, hide and count are plain ints with no range enforced here.
     */
    public int checked;
    public int hide;
    public int count;

    //定位
    @Nullable
    public PopupLocationEntity location;

    @Nullable
    public String startInfo;

    /**
     * 广告位id
     */
    @Nullable
    public String adBlockId;

    /**
     * 推荐广告位id
     */
    @Nullable
    public String recommendBlock;

    public int NewPublisher;
    public boolean isShowGif;// 是否为gif格式

    public long topicId;

    @Nullable
    public String topRightTitle;
    @Nullable
    public String baseImage;
    @Nullable
    public String label;
    @Nullable
    public String icon;

    /**
     * Kept as a single string, not a list, so any splitting into separate ROM names is up to the
     * reader.
     */
    public String notShowRomVersion;    //不显示的rom列表
    public String redDot;    //是否显示红点

    public long supplyId;

    @Nullable
    public BadgeIcon topRightImageBadgeIcon;
    @Nullable
    public BadgeIcon topLeftImageBadgeIcon;

    @Nullable
    public String subtitle; // 子标题
    @Nullable
    public String subtitleFontColor; //子标题颜色

    @Nullable
    public String titleFontColor; //标题颜色
}
