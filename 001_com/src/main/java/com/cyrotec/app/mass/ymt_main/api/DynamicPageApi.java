/*
 * Groups the request and response types for three home-page calls: the dynamic page fetch, popup
 * hit statistics and the publish-guide fetch. Each request class binds its endpoint path through
 * @Post and names its response type through the type parameter of YmtRequest.
 * MainPageDynamicRequest reads two of its values from MMKVPopupPersistence when it is constructed,
 * so they reflect the stored state at that moment and not at send time.
 */
package com.cyrotec.app.mass.ymt_main.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.ymt_main.apiEntity.MainPublishPopupEntity;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.persistence.MMKVPopupPersistence;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 功能描述：主页动态弹窗接口
 */
public class DynamicPageApi {

    @Post("/crm-app-homepage/page/dynamic")
    public static class MainPageDynamicRequest extends YmtRequest<MainPageDynamicResponse> {
        /**
         * List of recommended block keys, passed straight through from the constructor argument.
         */
        public List<String> recommondBlock;
        public int firstLogin; // 0: 不是 1：是
        public int firstBoot; // 0: 不是 1:是
        public int isNotificationEnabled; // 0: 不是 1:是
        public long abnormalTime = 0; // 冷启动异常时刻
        public String flag = "native"; //渠道

        public MainPageDynamicRequest(List<String> recommondBlock, int firstLogin, int isNotificationEnabled) {
            this.recommondBlock = recommondBlock;
            this.firstLogin = firstLogin;
            // firstBoot is not a constructor argument: it is derived from the persistence
            // singleton's isViewCreate, with true giving 1 and false giving 0.
            this.firstBoot = MMKVPopupPersistence.getInstance().isViewCreate() ? 1 : 0;
            this.isNotificationEnabled = isNotificationEnabled;
            // Replaces the 0 default with the abnormal time stored in persistence at construction.
            this.abnormalTime = MMKVPopupPersistence.getInstance().getBusinessPopAbormalTime();
            // Assigns the same value as the field initializer, so flag is "native" after either
            // path.
            this.flag = "native";
        }

    }

    public static class MainPageDynamicResponse extends YmtResponse {
        public @Nullable
        HashSet<PopupEntry> popupList;
        /**
         * Starts as an empty map rather than null.
         */
        public HashMap<String, Object> data = new HashMap<>(); // 区块信息
        /**
         * Typed Object, so callers must check or convert its shape before use.
         */
        public Object popup; // 任务弹窗
        public @Nullable
        String channelLink;
    }

    @Post("/crm-app-popup/statistics/popupHits")
    public static class MainPageStatisticsRequest extends YmtRequest<YmtResponse> {
        public String popupMasterType;
        public String popupSubType;
        /**
         * Only the three-argument constructor sets this; after the two-argument one it stays null.
         */
        public String popupShowId; // webview 统计专用

        /**
         * Builds a hit record with master and sub type only, leaving popupShowId unset.
         */
        public MainPageStatisticsRequest(String popupMasterType, String popupSubType) {
            this.popupMasterType = popupMasterType;
            this.popupSubType = popupSubType;
        }

        public MainPageStatisticsRequest(String popupMasterType, String popupSubType, String popupShowId) {
            this.popupMasterType = popupMasterType;
            this.popupSubType = popupSubType;
            this.popupShowId = popupShowId;
        }
    }

    /**
     * 发布指导弹窗请求体
     */
    @Post("/crm-app-homepage/page/getPublishGuide")
    public static class getPublishGuideRequest extends YmtRequest<getPublishGuideResponse> {
    }

    /**
     * Response to getPublishGuideRequest; result may be null.
     */
    public static class getPublishGuideResponse extends YmtResponse {
        public @Nullable
        MainPublishPopupEntity result;
    }
}
