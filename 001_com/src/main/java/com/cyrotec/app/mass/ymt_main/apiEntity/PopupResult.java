/*
 * Holds the payload of one popup as a flat set of public fields, many of them alternative
 * spellings or types of similar data, with nested classes for list elements and sub-objects such
 * as call matches, supply info and recommended customers. PopupEntry refers to it through its
 * nullable popupResult field. Two static helpers build AdvertEntity and CommonPopupEntity objects
 * from values the caller passes in rather than from this instance, and isExperimentalGroup derives
 * a flag from schema.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.entity.FocusDialogEntity;
import com.cyrotec.app.mass.ymt_main.entity.OrderNotifyInfo;
import com.cyrotec.app.mass.ymt_main.entity.QuotedPopupEntity;
import com.cyrotec.app.mass.ymt_main.entity.UnpaidOrderInfo;
import com.cyrotec.app.mass.ymt_main.entity.UserPortraitEntity;
import com.cyrotec.app.plugin.common.api.InpopEntity;
import com.cyrotec.app.plugin.common.api.ListPopupEntity;
import com.cyrotec.app.plugin.common.apiEntity.CallPopupEntity;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.entity.AdvertEntity;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.CustomerInfpEntity;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.ui.popup.PopupCoverWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class PopupResult implements Serializable {
    public String toast_text;

    public long customerId;
    public String name;
    public String avatar;
    public String amount;
    public String title;
    public List<TagViewEntity> title1;
    public String title2;

    public int type = 0;
    public long adornCode;

    @Nullable
    public String coverImage;
    @Nullable
    public String icon;
    @Nullable
    public String onlineIcon;
    public PopupCoverWindow.CoverBuild coverBuild;
    /**
     * These three fields line up with the parameters of createAdvertEntity below, which does not
     * read them itself; a caller must pass them in.
     */
    @Nullable
    public HashMap<String, AdMateriel> ad_materials;
    @Nullable
    public HashSet<Long> avai_ads;
    @Nullable
    public List<Long> show_ad_ids;
    /**
     * Starts as an empty list rather than null on a newly constructed object, though any later
     * assignment can replace it.
     */
    public ArrayList<UserPortraitEntity> avatars = new ArrayList<>();
    public String tips;
    public String style = "";
    public String bgPic;

    public List<OrderNotifyInfo> list;
    public String messageTime;
    public String messageName;
    public String messageDesc;

    public UnpaidOrderInfo order;
    @Nullable
    public List<QuotedPopupEntity> user;

    public String rec_data;

    /**
     * Static, so it reads no instance fields; the new AdvertEntity holds the very map, set and
     * list passed in, so later changes to them show through it, and null arguments stay null.
     */
    public static AdvertEntity createAdvertEntity(HashMap<String, AdMateriel> ad_materials, HashSet<Long> avai_ads, List<Long>
            show_ad_ids) {
        AdvertEntity advertEntity = new AdvertEntity();
        advertEntity.ad_materials = ad_materials;
        advertEntity.avai_ads = avai_ads;
        advertEntity.show_ad_ids = show_ad_ids;
        return advertEntity;
    }

    public long countdown;
    public String location;
    public long price;
    /**
     * product_id (long) and productId (int) further down are separate fields, as are breed_id and
     * breedId; nothing here keeps each pair in step.
     */
    public long product_id;
    public String real_name;
    public String imageUrl;
    public String prod_name;

    public String backgroundImg;
    public String background;
    public String state;
    public String stateTitle;
    public String subTitle;
    /**
     * subTitlePic and subTitlePic2, like titlePic, supplyName, unitDesc, moqDesc, popupTitle and
     * style, start as an empty string, so they read as "" rather than null until assigned.
     */
    public String subTitlePic = "";
    public String subTitlePic2 = "";
    public String backImg;
    /**
     * targetUrl and target_url are two independent fields; this class never copies one into the
     * other.
     */
    public String targetUrl;
    public String target_url;

    public String titlePic = "";
    public String supplyName = "";
    public int score;
    public String tagPic;
    @Nullable
    public String supplyPic;

    public boolean hasRight;
    public boolean showPopup;

    public ArrayList<String> portraitList;
    public int supplyAvgScore;
    public String supplyAvgScoreContent;
    public int supplyMaxScore;

    public String schema;
    public String nameTitle;
    public String portraitTitle;

    public String wechatNumberTitle;

    public List<String> portraits;
    public String wechatNumber;

    public List<CustomerInfpEntity> customerList;
    public List<Long> toCustomerIds;
    public SupplyInfoEntity supply;

    public String date;
    public String volume;
    /**
     * Marked nullable despite the empty-string default, so a reader must still allow for null once
     * a value is assigned.
     */
    @Nullable
    public String unitDesc = "";
    @Nullable
    public String moqDesc = "";
    public String desc;
    public String tip;
    public int locationId;
    public int breedId;

    public int red_packet_amt;
    public String red_packet_code;
    public int sendType;
    public int totalScore;
    public long time;
    public String dateTitle;

    public String button_text;
    public String button_text_1;
    public String button_text_2;
    public String button_img_url;
    public String button_target_url;

    public String red_packet;
    public int title_amt;
    public String title_text;

    public String scoreText;
    @Nullable
    public String text2;
    @Nullable
    public String text1;
    public String buttonName;
    public String buttonText;
    public String buttonImage;
    public String buttonImgUrl;
    public String buttonTargetUrl;
    @Nullable
    public String buttonMsg;

    public String top_icon;
    public String left_top_icon;
    public String header_text;
    public String oldText;

    public String newTextImg;
    public String buttonLeftText;
    public String qrCodePic;

    public int popupUi;
    public ImageUrlEntity button;

    /**
     * Holds CallMatchEntity items, separate from the list field above, which holds
     * OrderNotifyInfo.
     */
    public List<CallMatchEntity> data;

    public CallPopupEntity callPopupEntity;

    public String editType;
    public int refresh_internal;
    public long expire_time;
    @Nullable
    public String busType;

    public int userUnReadMessageCount;
    public ArrayList<CommonPopupEntity.PopPayloadLinkEntity> links;

    public String unReadMessageCount;
    public String title3;
    public String title4;

    @Nullable
    public CommonPopupEntity.PopPayloadEntity pop_payload;

    /**
     * Static like createAdvertEntity: the show_type and pop_payload fields of this class are not
     * read, only the arguments.
     */
    public static CommonPopupEntity createCommonPopupEntity(int show_type, CommonPopupEntity.PopPayloadEntity pop_payload) {
        CommonPopupEntity commonPopupEntity = new CommonPopupEntity();
        commonPopupEntity.show_type = show_type;
        commonPopupEntity.pop_payload = pop_payload;
        return commonPopupEntity;
    }

    /**
     * A non-static inner class, so each Icon needs an enclosing PopupResult, e.g. popupResult.new
     * Icon(); SupplyInfoEntity.cattle holds one.
     */
    public class Icon {
        @Nullable
        public String url;
        public int width;
        public int height;
    }

    // schema 为 "0" 时属于实验组
    public boolean isExperimentalGroup() {
        // Putting the constant first makes a null schema give false instead of throwing; any other
        // value, such as "1", also gives false.
        return "0".equals(schema);
    }

    /**
     * Separate from CallMatchEntity.displayName; each match in data carries its own.
     */
    public String displayName;

    /**
     * Static nested, unlike Icon, so it can be created without a PopupResult; it is the element
     * type of the data list, and its lists use the nested classes below.
     */
    public static class CallMatchEntity {
        public String avatar;
        public String userAvatar;
        public String phoneNumber;
        public String displayName;
        public String contactTag;
        public String distance;
        public String purchaseCategory;
        public List<ActionDetailItem> actionDetailList;
        public List<PurchaseCategory> purchaseCategoryNames;
        public List<AdvancedTagsDesc> advancedTagsDesc;
        public List<UserTag> userTags;

        public String frequence;
        public String locationName;
        public int cid1;
        public int cid2;
        /**
         * breed_id here is an int, while the outer class has both a long breed_id and an int
         * breedId.
         */
        public int breed_id;
        public int locationId;
        public long customerId;
        public int product_id;
    }

    public static class UserTag {
        public String url;
        public int multiple;
        public int width;
        public int height;
    }

    public static class ActionDetailItem {
        public int actionType;
        public String productName;
        public String actionTypeDesc;
        public String actionCategory;
        public String actionTime;
        public String actionAddress;
        public String actionDescription;
        public long purchaseId;
        public int highLight;
    }

    public static class PurchaseCategory {
        public String categoryName;
    }

    public static class AdvancedTagsDesc {
        public String desc;
    }

    public String phone;

    public String uploadMsg;

    public String rightImg;
    public int rightImgWidth;
    public int rightImgHeight;
    public String bottomImg;
    public int bottomImgWidth;
    public int bottomImgHeight;

    public String userName;
    public String firstPic;
    public String lastPic;
    public String middlePic;

    public List<String> imgList;

    public long next_show_time;

    @Nullable
    public String msg;
    @Nullable
    public String msgColor;

    public InpopEntity noPop;
    public InpopEntity yesPop;
    public InpopEntity inPop;
    public ListPopupEntity listPop;

    public ImageUrlEntity tag;

    public int addIvr;
    public ArrayList<FocusDialogEntity> result;

    public long ui;

    /**
     * Inner class holding the supply sub-object in the supply field; price and moq are strings, so
     * any number formatting is left to whoever fills them.
     */
    public class SupplyInfoEntity {

        public String name;
        public String location;
        public Icon cattle;


        public String title;
        public String moq;
        public String unitName;
        public String price;
        public String coverImage;

    }

    public List<String> subTitleList;

    public int productId;
    public String productName;

    /**
     * Independent of the show_type that createCommonPopupEntity sets on the CommonPopupEntity it
     * returns.
     */
    public int show_type;
    public int close_time;


    public String content_url;
    public long breed_id;


    public String sub_title;

    public String img;
    public long supplyId;

    @Nullable
    public String popupTitle = "";
    public String advanced_tags;
    public String color;
    public ArrayList<CommendCustomerList> commendCustomerList;
    public String content;
    public String detail;
    public String groupName;
    public String identity;
    public long identity_test;
    public long identity_time_duration;
    public String message;
    public long orderId;
    public String portrait;
    public String productAndLocation;
    public List<TagViewEntity> productDesc;
    public List<String> products;
    public String role;
    /**
     * A String, unlike the long PopupEntry.source that isSellerSource checks; the two are
     * unrelated fields.
     */
    public String source;
    public String subtitle;
    public String supplyImg;
    public String supplyPrice;
    public String supplyTitle;
    public String supply_img;
    public String titleEnd;
    public String titlePrefix;
    public String topicType;
    public String userAvatar;

    /**
     * Non-static inner class like Icon; it is the element type of commendCustomerList.
     */
    public class CommendCustomerList {
        public String actionDesc;
        public String content;
        public String mobile;
        public String name;
        public String portrait;
        public String province;
    }
}
