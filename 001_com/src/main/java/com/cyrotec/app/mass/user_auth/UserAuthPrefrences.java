/*
 * Key-value storage for the user_auth plugin, held as one eagerly created instance. init, called
 * from UserAuthApp.onCreate, opens an RxPrefrences store; before that, observers return null,
 * setters do nothing and synchronous getters return their defaults. Some values are read as
 * Observables from rxPrefrences, others synchronously, and the flag and counter methods go through
 * the inherited sPreferences with commit(), gated by the same null check. List histories are
 * stored as JSON strings and parsed back into typed lists on read.
 */
package com.cyrotec.app.mass.user_auth;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.entity.TreasureTagItemEntity;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

import rx.Observable;

public class UserAuthPrefrences extends YmtPluginPrefrences {

    /**
     * Null until init; each accessor below checks it before touching storage.
     */
    @Nullable
    private RxPrefrences rxPrefrences;

    /**
     * Holds the application context rather than the one passed in, so no Activity is retained.
     */
    @Nullable
    private Context appContext;

    /**
     * Prefixes for per-subKey entries; unlike businessAuth keys they carry no customer id, e.g.
     * putUserBusiness("x", v) writes "user_business_x" whichever customer is signed in.
     */
    public final static String userBusinessPrefix = "user_business_";
    public final static String userAdressPrefix = "user_adress_";

    /**
     * Created at class load; getInstance returns this same object.
     */
    public static UserAuthPrefrences instance = new UserAuthPrefrences();

    public static UserAuthPrefrences getInstance() {
        return instance;
    }

    private UserAuthPrefrences() {
    }


    private static final String businessAuthKey = "businessAuth";
    private static final String marketHistoryKey = "MARKET_HISTORY";
    private static final String unreadCommentMsgNumKey = "unread_comment_msg_num";
    private static final String userDynamicAgreementKey = "user_dynamic_agreement";
    private static final String firstShowTopicNoticeKey = "first_show_topic_notice";
    private static final String userPullRefreshKey = "user_pull_refresh";
    private static final String treasureLianboHintKey = "treasure_lianbo_hint";
    private static final String treasureDetailHintKey = "treasure_detail_hint";
    private static final String treasureDetailHintAltKey = "treasure_detail_hint_second";
    private static final String treasureDetailHintThirdKey = "treasure_detail_hint_third";
    private static final String userDynamicMoreChannelKey = "user_dynamic_more_channel";
    private static final String userDynamicListRedKey = "user_dynamic_list_red";
    private static final String userDynamicListRedDateKey = "user_dynamic_list_red_date";
    private static final String veinCircleBubbleKey = "vein_circle_bubble";
    private static final String videoChannelBubbleKey = "video_channle_bubble";
    private static final String businessCircleHistoryKey = "business_circle_history";
    private static final String treasureListHistoryKey = "treasure_list_history";
    private static final String findTreasureTagHistoryKey = "find_treasure_tag_history";
    private static final String businessCircleTabKey = "business_circle_tab";

    public void init(Context context) {
        appContext = context.getApplicationContext();
        rxPrefrences = RxPrefrences.create(UserAuthPrefrences.class.getName());
    }

    public Observable<String> observeBusinessAuth(String subKey) {
        // Key is businessAuth + customer id + subKey, e.g. customer 42 with subKey "name" gives
        // "businessAuth42name", so each customer only sees their own entries; missing values are
        // null.
        return rxPrefrences != null ? rxPrefrences.getString(businessAuthKey + UserInfoManager.getInstance().getCustomerId() + subKey, null) : null;
    }

    public String getBusinessAuth(String subKey) {
        // Same key as observeBusinessAuth, read once and synchronously from the underlying
        // SharedPreferences.
        return rxPrefrences != null ? rxPrefrences.sharedPreferences().getString(businessAuthKey + UserInfoManager.getInstance().getCustomerId() + subKey, null) : null;
    }

    public void putBusinessAuth(String subKey, String value) {
        if (rxPrefrences != null) {
            // The customer id is read at write time, so entries written under one account stay
            // under that account's id after a switch.
            rxPrefrences.put(businessAuthKey + UserInfoManager.getInstance().getCustomerId() + subKey, value);
        }
    }

    /**
     * Shared parsers for the history observables below; each hands the JSON string and an array
     * class to JsonHelper.parseList.
     */
    private static List<SearchEntity> parseSearchEntities(String json) {
        return JsonHelper.parseList(json, SearchEntity[].class);
    }

    private static List<TreasureListEntity> parseTreasureEntities(String json) {
        return JsonHelper.parseList(json, TreasureListEntity[].class);
    }

    private static List<TreasureTagItemEntity> parseTagEntities(String json) {
        return JsonHelper.parseList(json, TreasureTagItemEntity[].class);
    }

    public Observable<String> observeUserBusiness(String subKey) {
        // Missing entries come back as "" rather than null, unlike business-auth lookups.
        return rxPrefrences != null ? rxPrefrences.getString(userBusinessPrefix + subKey, "") : null;
    }

    public void putUserBusiness(String subKey, String value) {
        if (rxPrefrences != null) {
            rxPrefrences.put(userBusinessPrefix + subKey, value);
        }
    }

    public Observable<String> observeUserAdress(String subKey) {
        return rxPrefrences != null ? rxPrefrences.getString(userAdressPrefix + subKey, "") : null;
    }

    public void putUserAdress(String subKey, String value) {
        if (rxPrefrences != null) {
            rxPrefrences.put(userAdressPrefix + subKey, value);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setUnreadCommentMsgNum(int unreadCommentMsgNum) {
        if (rxPrefrences != null) {
            rxPrefrences.put(unreadCommentMsgNumKey, unreadCommentMsgNum);
        }
    }

    @Override
    public Observable<Integer> getUnreadCommentMsgNum() {
        // Yields 0 until a count has been stored.
        return rxPrefrences != null ? rxPrefrences.getInt(unreadCommentMsgNumKey, 0) : null;
    }

    private static final String userCardShareKey = "user_card_share_test";

    public void setUserCardShareText(String text) {
        // Null or empty text is ignored, so the default template below stays in effect.
        if (rxPrefrences != null && !TextUtils.isEmpty(text)) {
            rxPrefrences.put(userCardShareKey, text);
        }
    }

    public Observable<String> observeUserCardShareText() {
        // The default template carries one %1$s placeholder for String formatting.
        return rxPrefrences != null ? rxPrefrences.getString(userCardShareKey, "%1$s邀请您加入示例平台，一起免费做买卖。点此下载：") : null;
    }

    public void setDynamicAgreement(boolean isAgree) {
        if (rxPrefrences != null) {
            // Writes through the inherited sPreferences; the rxPrefrences check only stops writes
            // before init. commit() writes synchronously on the calling thread.
            sPreferences.edit().putBoolean(userDynamicAgreementKey, isAgree).commit();
        }
    }

    public boolean isDynamicAgreement() {
        if (rxPrefrences != null) {
            // False both before init and when never stored.
            return sPreferences.getBoolean(userDynamicAgreementKey, false);
        }
        return false;
    }

    public void setFirstShowTopicNotice(boolean isAgree) {
        if (rxPrefrences != null) {
            sPreferences.edit().putBoolean(firstShowTopicNoticeKey, isAgree).commit();
        }
    }

    public boolean isFirstShowTopicNotice() {
        if (rxPrefrences != null) {
            // Defaults to true before init and until something is stored, unlike the other boolean
            // flags except isDynamicListRed.
            return sPreferences.getBoolean(firstShowTopicNoticeKey, true);
        }
        return true;
    }

    public void setPullRefresh(boolean isAgree) {
        if (rxPrefrences != null) {
            sPreferences.edit().putBoolean(userPullRefreshKey, isAgree).commit();
        }
    }

    public boolean isPullRefresh() {
        if (rxPrefrences != null) {
            return sPreferences.getBoolean(userPullRefreshKey, false);
        }
        return false;
    }

    public void setTreasureLianboHint(int showTimes) {
        if (rxPrefrences != null) {
            // Stores the count exactly as given; nothing here increments it.
            sPreferences.edit().putInt(treasureLianboHintKey, showTimes).commit();
        }
    }

    public int getTreasureLianboHint() {
        if (rxPrefrences != null) {
            return sPreferences.getInt(treasureLianboHintKey, 0);
        }
        return 0;
    }

    public void setTreasureDetailHint(int showTimes) {
        if (rxPrefrences != null) {
            // Detail hints use three separate keys (base, _second, _third), each an independent
            // counter defaulting to 0.
            sPreferences.edit().putInt(treasureDetailHintKey, showTimes).commit();
        }
    }

    public int getTreasureDetailHint() {
        if (rxPrefrences != null) {
            return sPreferences.getInt(treasureDetailHintKey, 0);
        }
        return 0;
    }

    public void setTreasureDetailHintSecond(int showTimes) {
        if (rxPrefrences != null) {
            sPreferences.edit().putInt(treasureDetailHintAltKey, showTimes).commit();
        }
    }

    public int getTreasureDetailHintSecond() {
        if (rxPrefrences != null) {
            return sPreferences.getInt(treasureDetailHintAltKey, 0);
        }
        return 0;
    }

    public void setTreasureDetailHintThird(int showTimes) {
        if (rxPrefrences != null) {
            sPreferences.edit().putInt(treasureDetailHintThirdKey, showTimes).commit();
        }
    }

    public int getTreasureDetailHintThird() {
        if (rxPrefrences != null) {
            return sPreferences.getInt(treasureDetailHintThirdKey, 0);
        }
        return 0;
    }

    public int getDynamicMoreChannel() {
        if (rxPrefrences != null) {
            // Reads the same key setDynamicMoreChannel writes; 0 when unset.
            return sPreferences.getInt(userDynamicMoreChannelKey, 0);
        }
        return 0;
    }

    public void setDynamicMoreChannel(int showTimes) {
        if (rxPrefrences != null) {
            sPreferences.edit().putInt(userDynamicMoreChannelKey, showTimes).commit();
        }
    }

    public void setDynamicListRed(boolean isRed) {
        if (rxPrefrences != null) {
            sPreferences.edit().putBoolean(userDynamicListRedKey, isRed).commit();
        }
    }

    public boolean isDynamicListRed() {
        if (rxPrefrences != null) {
            // Defaults to true before anything is stored.
            return sPreferences.getBoolean(userDynamicListRedKey, true);
        }
        return true;
    }

    public void setDynamicListRedDate(String date) {
        if (rxPrefrences != null) {
            // The date string is stored as given; no format is checked here.
            sPreferences.edit().putString(userDynamicListRedDateKey, date).commit();
        }
    }

    public String getDynamicListRedDate() {
        if (rxPrefrences != null) {
            // Returns "" when unset or before init.
            return sPreferences.getString(userDynamicListRedDateKey, "");
        }
        return "";
    }

    public void setVeinCircleBubble(int veinCircleBubble) {
        if (rxPrefrences != null) {
            // The two bubble values use separate keys; each reads back as 0 when unset.
            sPreferences.edit().putInt(veinCircleBubbleKey, veinCircleBubble).commit();
        }
    }

    public void setVideoChannelBubble(int videoChannelBubble) {
        if (rxPrefrences != null) {
            sPreferences.edit().putInt(videoChannelBubbleKey, videoChannelBubble).commit();
        }
    }

    public int getVeinCircleBubble() {
        if (rxPrefrences != null) {
            return sPreferences.getInt(veinCircleBubbleKey, 0);
        }
        return 0;
    }

    public int getVideoChannelBubble() {
        if (rxPrefrences != null) {
            return sPreferences.getInt(videoChannelBubbleKey, 0);
        }
        return 0;
    }

    public void setBusinessCircleHistory(List<SearchEntity> countEntities) {
        if (rxPrefrences != null) {
            // Saved as JSON via JsonHelper.toJson; observeBusinessCircleHistory parses it back
            // into SearchEntity objects, so the entity's fields must survive a JSON round trip.
            rxPrefrences.put(businessCircleHistoryKey, JsonHelper.toJson(countEntities));
        }
    }

    public Observable<List<SearchEntity>> observeBusinessCircleHistory() {
        // The map step reparses the whole stored JSON list on every emission.
        return rxPrefrences != null ? rxPrefrences.getString(businessCircleHistoryKey).map(UserAuthPrefrences::parseSearchEntities) : null;
    }

    public void setTreasureListHistory(List<TreasureListEntity> countEntities) {
        if (rxPrefrences != null) {
            // Same JSON round trip as the business-circle history, here for TreasureListEntity.
            rxPrefrences.put(treasureListHistoryKey, JsonHelper.toJson(countEntities));
        }
    }

    public Observable<List<TreasureListEntity>> observeTreasureListHistory() {
        return rxPrefrences != null ? rxPrefrences.getString(treasureListHistoryKey).map(UserAuthPrefrences::parseTreasureEntities) : null;
    }

    public void setFindTreasureTagHistory(List<TreasureTagItemEntity> countEntities) {
        if (rxPrefrences != null) {
            // Same JSON round trip, here for TreasureTagItemEntity under its own key.
            rxPrefrences.put(findTreasureTagHistoryKey, JsonHelper.toJson(countEntities));
        }
    }

    public Observable<List<TreasureTagItemEntity>> observeFindTreasureTagHistory() {
        return rxPrefrences != null ? rxPrefrences.getString(findTreasureTagHistoryKey).map(UserAuthPrefrences::parseTagEntities) : null;
    }

}
