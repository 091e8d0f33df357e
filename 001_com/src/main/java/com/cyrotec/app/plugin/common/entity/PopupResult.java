/*
 * Carries the payload for popups of many styles as one flat, Serializable bag of public fields.
 * Most fields stay null, zero or false unless the source fills them. A few start with defaults
 * (style, supplyName, popupTitle, the title pictures, unitDesc, moqDesc and avatars), so readers
 * see empty strings or an empty list instead of null until something overwrites them. Two static
 * helpers wrap values like those held here into a new CommonPopupEntity or AdvertEntity, and
 * isExperimentalGroup reads schema. Nested classes describe list items such as call matches, user
 * tags, action details, recommended customers and supply info.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.api.InpopEntity;
import com.cyrotec.app.plugin.common.api.ListPopupEntity;
import com.cyrotec.app.plugin.common.apiEntity.CallPopupEntity;
import com.cyrotec.app.plugin.common.ui.popup.PopupCoverWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class PopupResult implements Serializable {
    @Nullable
    public String icon;
    //弹窗样式
    public String style = "";
    public String avatar, name, supplyImg, location, text, messageTime;
    public List<TagViewEntity> productDesc;
    public long time;
    public int close_time;//弹窗消失时间
    public int userUnReadMessageCount;
    public String  userAvatar, unReadMessageCount, groupName;
    public InpopEntity yesPop, noPop;
    public String question;
    public List<BusinessPhsItemEntity> users;
    public List<OrderNotifyInfo> list;
    public String buttonUrl;
    public String wechatNumber;
    public String wechatNumberTitle;
    /**
     * An instance whose popType and type are never set keeps 1 and 0 respectively.
     */
    public int popType = 1;
    public int type = 0;
    public long customerId;
    public long purchaserNumber;
    public int title_amt;
    public String rec_data;
    public String supplyPrice;
    public String messageDesc;
    public String message;
    public String supplyTitle;
    public String userName;
    public String content_url;
    public UnpaidOrderInfo order;
    public long orderId;
    public SupplyInfoEntity supply;
    public long supplyId;
    public int breedId;
    public int locationId;
    public int productId;
    public List<String> imgList;
    public String buttonImage;
    public String oldText;
    public String newTextImg;
    public List<String> products;
    public int red_packet_amt;
    public ImageUrlEntity tag;
    public String tagPic;
    public List<CallMatchEntity> data;
    public CallPopupEntity callPopupEntity;
    public ArrayList<String> portraitList;
    public String portrait;
    public String portraitTitle;
    public String title_text;
    public List<String> subTitleList;
    public int refresh_internal;
    public String header_text;
    public String background;
    public String topicType;
    @Nullable
    public String coverImage;
    public List<TagViewEntity> title1;
    public String title2;
    public String title3;
    public int sendType;
    public String nameTitle;
    public String color;
    public String button_text;

    public String buttonName;
    public String buttonText;
    public String buttonLeftText;
    @Nullable
    public String buttonMsg;
    public String productName;
    public String productAndLocation;
    @Nullable
    public List<QuotedPopupEntity> user;
    @Nullable
    public HashMap<String, AdMateriel> ad_materials;
    @Nullable
    public HashSet<Long> avai_ads;
    @Nullable
    public List<Long> show_ad_ids;
    public String buttonTargetUrl;
    public String buttonImgUrl;
    public String subTitle;
    public String supplyName = "";
    public String volume;
    public String red_packet;
    public int totalScore;
    public String backgroundImg;
    public String backImg;
    public String imageUrl;
    public String img;
    public String role;

    public ArrayList<FocusDialogEntity> result;
    @Nullable
    public String onlineIcon;
    public long audioDuration;
    public String bottomImg;
    public long expire_time;
    public long next_show_time;
    public int bottomImgWidth;
    public int bottomImgHeight;
    public String rightImg;
    public int rightImgWidth;
    public int rightImgHeight;
    public String coverImg;
    @Nullable
    public String supplyPic;
    public String sub_title;
    public ArrayList<CommendCustomerList> commendCustomerList;
    public List<CustomerInfpEntity> customerList;
    public List<Long> toCustomerIds;
    public String uploadMsg, tip;
    public String red_packet_code;
    public String supplyAvgScoreContent;
    public String title4;
    public String titlePrefix;
    public String titleEnd;
    public ArrayList<String> supply_images;
    public String supply_img;
    public String targetUrl;
    public List<String> portraits;
    public String messageName;
    /**
     * Element type is the link entity nested in CommonPopupEntity, the same class
     * createCommonPopupEntity builds.
     */
    public ArrayList<CommonPopupEntity.PopPayloadLinkEntity> links;
    public long identity_test;
    public long identity_time_duration;
    public String left_top_icon;
    @Nullable
    public String text1;
    @Nullable
    public String text2;
    public int score;
    @Nullable
    public String popupTitle = "";
    @Nullable
    public String msg;
    @Nullable
    public String msgColor;
    public boolean showPopup;
    public String middlePic;
    public String button_text_1;
    public String button_text_2;

    public String bgImg;
    public String identity;
    public String target_url;
    public String cashStatement;
    /**
     * Holds a builder type declared by the UI class PopupCoverWindow, tying this data class to
     * that window.
     */
    public PopupCoverWindow.CoverBuild coverBuild;
    public String bgPic;
    public String firstPic;
    public String lastPic;
    public String amount;
    /**
     * Initialised to an empty list, so iterating avatars on a fresh instance needs no null check.
     */
    public ArrayList<UserPortraitEntity> avatars = new ArrayList<>();
    public String prod_name;
    public String scoreText;
    public List<ImageUrlEntity> signList;

    public String main_title;
    public ListPopupEntity listPop;
    public InpopEntity inPop;
    public String pop;
    /**
     * Has the type that createCommonPopupEntity takes as its second argument.
     */
    @Nullable
    public CommonPopupEntity.PopPayloadEntity pop_payload;
    public int popupUi;
    /**
     * countdown and countDown differ only in letter case and are two separate fields.
     */
    public long countdown;
    public int sign = 0;
    public long countDown;
    public String button_img_url;
    public String button_target_url;
    public long price;
    public long product_id;
    public int addIvr;
    public long adornCode;
    public String advanced_tags;
    /**
     * titlePic, subTitlePic and subTitlePic2 all start as empty strings rather than null.
     */
    public String titlePic = "";
    public String subTitlePic = "";
    public String subTitlePic2 = "";
    public int show_type;
    public String title;
    public long ui;
    public String subtitle;

    public String top_icon;
    public String source;
    public ImageUrlEntity button;
    public long breed_id;
    public String displayName;
    public String qrCodePic;
    public String date;
    public String dateTitle;
    public String timeStr;
    public String content;
    public String desc;
    public String detail;
    public String editType;
    public String tips;
    public String toast_text;
    public String phone;
    public String schema;
    public String badge;
    public String badgeStatement;

    public String real_name;

    public String state;
    public String stateTitle;

    public boolean hasRight;
    /**
     * unitDesc and moqDesc start empty yet are nullable, so null is still possible after
     * assignment.
     */
    @Nullable
    public String unitDesc = "";
    @Nullable
    public String moqDesc ="";

    @Nullable
    public String busType;//业务类型
    public int supplyMaxScore;
    public int supplyAvgScore;

    /**
     * Puts popType into the new entity's show_type field (the name changes) and stores pop_payload
     * by reference; e.g. createCommonPopupEntity(3, p) gives show_type 3 and pop_payload p, with
     * every other field at its default.
     */
    public static CommonPopupEntity createCommonPopupEntity(int popType, CommonPopupEntity.PopPayloadEntity pop_payload) {
        CommonPopupEntity commonPopupEntity = new CommonPopupEntity();
        commonPopupEntity.show_type = popType;
        commonPopupEntity.pop_payload = pop_payload;
        return commonPopupEntity;
    }

    /**
     * Assigns the given map, set and list by reference, so later changes to them show through both
     * this caller and the returned entity; null arguments pass through as null.
     */
    public static AdvertEntity createAdvertEntity(HashMap<String, AdMateriel> ad_materials, HashSet<Long> avai_ads, List<Long> show_ad_ids) {
        AdvertEntity entity = new AdvertEntity();
        entity.ad_materials = ad_materials;
        entity.avai_ads = avai_ads;
        entity.show_ad_ids = show_ad_ids;
        return entity;
    }

    // schema 为 "0" 时属于实验组
    public boolean isExperimentalGroup() {
        // Calling equals on the literal keeps this null-safe: a null schema, "1" or "00" all give
        // false.
        return "0".equals(schema);
    }

    /**
     * Element type of CallMatchEntity.purchaseCategoryNames.
     */
    public static class PurchaseCategory{
        public String categoryName;
    }

    /**
     * Static nested class, so instances can be made without an enclosing PopupResult; it is the
     * element type of the data list.
     */
    public static class CallMatchEntity {
        public long customerId;

        public String displayName;//展示用名字
        public String phoneNumber;//手机号码
        public int product_id;
        public String locationName;
        public int locationId;
        public String distance;//距离
        public String contactTag;
        public String avatar;//头像
        public int cid1;
        public int cid2;
        /**
         * This single string sits alongside the purchaseCategoryNames list; the two are separate
         * fields.
         */
        public String purchaseCategory;
        //用户特征
        public List<UserTag> userTags;

        public int breed_id;
        //通话动态
        public List<ActionDetailItem> actionDetailList;

        public String frequence;
        public String userAvatar;

        public List<PurchaseCategory> purchaseCategoryNames;
        public List<AdvancedTagsDesc> advancedTagsDesc;
    }
    /**
     * Element type of advancedTagsDesc; unrelated to the outer class's string field advanced_tags.
     */
    public static class AdvancedTagsDesc{
        public String desc;
    }

    /**
     * An image tag with its URL and pixel size, plus an int multiple.
     */
    public static class UserTag{
        public int multiple;
        public String url;
        public int width;
        public int height;
    }


    /**
     * Element type of actionDetailList in CallMatchEntity.
     */
    public static class ActionDetailItem {
        public long purchaseId;
        public String actionAddress;
        public String productName;
        public int actionType;
        public String actionTypeDesc;
        public String actionDescription;
        public String actionCategory;
        public String actionTime;
        public int highLight;
    }


    /**
     * Element type of the outer users list.
     */
    public static class BusinessPhsItemEntity {
        public long cid;
        public String name;
        public String location;
        public String mobile;
        public String text;
        public String avatar;
    }

    /**
     * Declared as a non-static inner class, so each instance keeps a reference to a PopupResult
     * and must be created through one, unlike the static nested classes above.
     */
    public class CommendCustomerList {
        public String portrait;
        public String name;
        public String actionDesc;
        public String mobile;
        public String province;
        public String content;
    }

    /**
     * Inner (non-static) class used as SupplyInfoEntity.cattle; it needs an enclosing PopupResult
     * to be created.
     */
    public class Icon {
        @Nullable
        public String url;
        public int width;
        public int height;

    }

    /**
     * Type of the outer supply field; also a non-static inner class, so it is tied to an enclosing
     * PopupResult.
     */
    public class SupplyInfoEntity {
        public String title;
        public String price;
        public String name;
        public String moq;
        public String coverImage;
        public String location;
        public String unitName;
        public Icon cattle;
    }
}
