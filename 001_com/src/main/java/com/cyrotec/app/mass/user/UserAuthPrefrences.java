/*
 * Stores the user module's settings and cached lists in a singleton that sits on two inherited
 * preference stores, basePreferences and sPreferences, and on an RxPrefrences store created in
 * init. Direct writes go through editors, some with apply (asynchronous) and some with commit
 * (synchronous), while rxPrefs getters return Observables that callers subscribe to. Lists are
 * held as JSON text, converted with Gson or JsonHelper. init must be called before any
 * rxPrefs-backed method, and a few keys are scoped per user by appending the uid or account id, or
 * by passing them through secureNameForKey.
 */
package com.cyrotec.app.mass.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user.apiEntity.QuickMessageEntity;
import com.cyrotec.app.mass.user.apiEntity.TreasureTagItemEntity;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.sdk.chat.user.apiEntity.DialoagMessageEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class UserAuthPrefrences extends YmtPluginPrefrences {
    private static final String businessAuthKey = "businessAuth";
    /**
     * Created eagerly when the class loads; the constructor is private, and getInstance returns
     * this field.
     */
    public static UserAuthPrefrences instance = new UserAuthPrefrences();

    //市场信息历史
    private static final String marketHistoryKey = "MARKET_HISTORY";
    /**
     * Prefixes are joined to an id to form the key. For example, id "42" gives "user_adress_42",
     * and the same id with the business prefix gives "user_business_42".
     */
    public static final String addressPrefix = "user_adress_";
    public static final String businessPrefix = "user_business_";
    private static final String dynamicListRedKey = "user_dynamic_list_red";
    private static final String dynamicListRedDateKey = "user_dynamic_list_red_date";//动态时间记录小红点，避免过期
    private static final String firstShowTopicNoticeKey = "first_show_topic_notice";
    private static final String dynamicAgreementKey = "user_dynamic_agreement";//发布动态同意协议
    private static final String pullRefreshKey = "user_pull_refresh";
    private static final String businessCircleTabKey = "business_circle_tab";
    private static final String dynamicMoreChannelKey = "user_dynamic_more_channel";
    private static final String businessCircleHistoryKey = "business_circle_history";
    private static final String findTreasureTagHistoryKey = "find_treasure_tag_history";
    private static final String treasureListHistoryKey = "treasure_list_history";
    private static final String treasureDetailHintKey = "treasure_detail_hint";
    private static final String videoChannelBubbleKey = "video_channle_bubble";
    private static final String unreadCommentMsgNumKey = "unread_comment_msg_num";
    private static final String phoneBookStatusKey = "phone_book_status";
    @Nullable
    private Context appContext;
    /**
     * Stays null until init runs; every rxPrefs-based getter and setter dereferences it.
     */
    @Nullable
    private RxPrefrences rxPrefs;
    public static UserAuthPrefrences getInstance() {
        return instance;
    }
    private static final String softInputHeightKey = "soft_input_height";
    private static final String chatQuickMessageKey = "chat_quick_message";
    private static final String chatDialogsKey = "key_chat_dialogs";
    private static final String dialogInitedKey = "key_is_dialog_inited";
    private static final String messageSequenceKey = "key_message_sequence";

    /**
     * JsonHelper.parseList is given the array class, so the JSON text must be an array of
     * TreasureTagItemEntity objects.
     */
    private static List<TreasureTagItemEntity> parseTreasureTags(String string){
        return JsonHelper.parseList(string, TreasureTagItemEntity[].class);
    }

    private static List<SearchEntity> parseSearchEntities(String string) {
        return JsonHelper.parseList(string, SearchEntity[].class);
    }

    private UserAuthPrefrences() {
    }

    public void saveBusinessAuth(String key, String value) {
        // The key joins the prefix, the current uid and the caller's key, so different users do
        // not overwrite each other. For example, uid 7 with key "a" gives "businessAuth7a", and
        // getBusinessAuth must rebuild the same key.
        rxPrefs.put(businessAuthKey + UserInfoManager.getInstance().getUid()+key, value);
    }

    public void saveAddress(String id, String address) {
        rxPrefs.put(addressPrefix + id, address);
    }
    public void saveBusiness(String businessID, String business) {
        rxPrefs.put(businessPrefix + businessID, business);
    }

    public void saveCardShareText(String text) {
        // Null or empty text is not stored, so getCardShareText keeps returning the earlier value
        // or the default template.
        if (!TextUtils.isEmpty(text)) {
            rxPrefs.put("user_card_share_test", text);
        }
    }

    /**
     * 保存会话列表
     */
    public void saveChatDialogs(ArrayList<DialoagMessageEntity> dialoagMessageEntities) {
        // A null list writes an empty string rather than removing the key; getChatDialogs then
        // gets null back from Gson and returns an empty list.
        if(dialoagMessageEntities==null){
            basePreferences.edit().putString(chatDialogsKey+ UserAccountManager.getInstance().getAccountId(), "").apply();
            return;
        }
        Gson gson = new Gson();
        // Dialogs live in basePreferences under a key scoped by the account id, so each account
        // has its own list.
        basePreferences.edit().putString(chatDialogsKey+ UserAccountManager.getInstance().getAccountId(), gson.toJson(dialoagMessageEntities)).apply();
    }

    /**
     * 保存快捷消息
     */
    public void saveQuickMessages(ArrayList<QuickMessageEntity> dialoagMessageEntities) {
        Gson gson = new Gson();
        // Quick messages go to sPreferences under a single key with no user scoping, unlike the
        // chat dialogs.
        sPreferences.edit().putString(chatQuickMessageKey, gson.toJson(dialoagMessageEntities)).apply();
    }

    public void setDialogInited(boolean dialoagInited) {
        // The key goes through the inherited secureNameForKey, so isDialogInited must read it
        // through the same call; the message-sequence key follows the same rule.
        sPreferences.edit().putBoolean(secureNameForKey(dialogInitedKey), dialoagInited).apply();
    }

    public void setDynamicAgreement(boolean isAgree) {
        // commit writes synchronously, unlike apply, which the chat and input-height keys use; the
        // returned success flag is not checked.
        sPreferences.edit().putBoolean(dynamicAgreementKey, isAgree).commit();
    }

    public void setFirstShowTopicNotice(boolean isShow) {
        sPreferences.edit().putBoolean(firstShowTopicNoticeKey, isShow).commit();
    }

    public void setPullRefresh(boolean isShow) {
        sPreferences.edit().putBoolean(pullRefreshKey, isShow).commit();
    }
    public void setMessageSequence(long sequence) {
        sPreferences.edit().putLong(secureNameForKey(messageSequenceKey), sequence).apply();
    }

    public void setPhoneBookStatus(int state) {
        sPreferences.edit().putInt(phoneBookStatusKey,state).apply();
    }



    public void setSoftInputHeight(int height) {
        sPreferences.edit().putInt(softInputHeightKey, height).apply();
    }

    public void setDynamicMoreChannel(int channel) {
        sPreferences.edit().putInt(dynamicMoreChannelKey, channel).commit();
    }

    public void setDynamicListRed(boolean isShow) {
        sPreferences.edit().putBoolean(dynamicListRedKey, isShow).commit();
    }


    public void setDynamicListRedDate(String date) {
            // The date is stored as a raw string, with no format checked here;
            // getDynamicListRedDate returns an empty string until it is set.
            sPreferences.edit().putString(dynamicListRedDateKey, date).commit();
    }


    /**
     * 业务市场搜索历史
     */
    public void saveBusinessCircleHistory(List<SearchEntity> searchEntities) {
        // The list is serialised with JsonHelper.toJson, and getBusinessCircleHistory parses it
        // back into SearchEntity objects.
        rxPrefs.put(businessCircleHistoryKey, JsonHelper.toJson(searchEntities));
    }

    public Observable<String> getBusinessAuth(String key) {
        return rxPrefs.getString(businessAuthKey + UserInfoManager.getInstance().getUid()+key, null);
    }
    /**
     * Reads the same uid-scoped key as getBusinessAuth, but synchronously from the underlying
     * SharedPreferences, and gives null when nothing is stored.
     */
    public String getBusinessAuthCached(String key) {
        return rxPrefs.sharedPreferences().getString(businessAuthKey + UserInfoManager.getInstance().getUid()+key, null);
    }


    public Observable<List<SearchEntity>> getBusinessCircleHistory() {
        Observable<String> stringObservable = rxPrefs.getString(businessCircleHistoryKey);

        // Each string the preference emits is parsed into a fresh list of SearchEntity objects.
        return stringObservable.map(s -> parseSearchEntities(s));

    }

    public ArrayList<DialoagMessageEntity> getChatDialogs() {
        Gson gson = new Gson();
        ArrayList<DialoagMessageEntity> dialoagMessageEntities=null;
        // With nothing saved, the empty-string default makes Gson return null, which is replaced
        // below by an empty list, so callers never receive null.
        dialoagMessageEntities = gson.fromJson(basePreferences.getString(chatDialogsKey+ UserAccountManager.getInstance().getAccountId(), ""), new TypeToken<ArrayList<DialoagMessageEntity>>() {
        }.getType());
        if(dialoagMessageEntities==null){
            dialoagMessageEntities = new ArrayList<>();
        }
        return dialoagMessageEntities;
    }

    @Override
    public Observable<Integer> getUnreadCommentMsgNum() {
        return rxPrefs.getInt(unreadCommentMsgNumKey, 0);
    }

    public ArrayList<QuickMessageEntity> getQuickMessages() {
        Gson gson = new Gson();
        String simpleMessages = sPreferences.getString(chatQuickMessageKey, "");
        ArrayList<QuickMessageEntity> quickMessageEntities = null;
        // Malformed stored JSON is caught and logged, the stack trace is printed only in debug
        // builds, and the method falls back to an empty list.
        try {
            quickMessageEntities = gson.fromJson(simpleMessages, new TypeToken<ArrayList<QuickMessageEntity>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LocalLog.log(e,"com/ymt360/app/mass/user/UserAuthPrefrences");
            if(BaseYMTApp.getApp().isDebug()) {
                e.printStackTrace();
            }
        }

        if (quickMessageEntities == null) {
            quickMessageEntities = new ArrayList<>();
        }
        return quickMessageEntities;

    }

    public boolean isDialogInited() {
        return sPreferences.getBoolean(secureNameForKey(dialogInitedKey), false);
    }

    public boolean isDynamicAgreement() {
        return sPreferences.getBoolean(dynamicAgreementKey,false);
    }

    public boolean isFirstShowTopicNotice() {
        // The default is true, so the notice counts as not yet shown until
        // setFirstShowTopicNotice(false) is stored.
        return sPreferences.getBoolean(firstShowTopicNoticeKey, true);
    }

    public boolean isPullRefresh() {
        return sPreferences.getBoolean(pullRefreshKey, false);
    }


    public long getMessageSequence() {
        return sPreferences.getLong(secureNameForKey(messageSequenceKey), 0);
    }

    public  int getPhoneBookStatus(){
        return  sPreferences.getInt(phoneBookStatusKey, 0);
    }


    public int getSoftInputHeight() {
        // When no height is saved, the default is 259 dp converted to pixels for the current
        // display.
        return sPreferences.getInt(softInputHeightKey, DisplayUtil.dpToPx(259.0F));
    }

    public Observable<List<TreasureTagItemEntity>> getTreasureTagHistory() {
        return rxPrefs.getString(findTreasureTagHistoryKey).map(s -> parseTreasureTags(s));
    }


    public Observable<String> getAddress(String addressID) {
        return rxPrefs.getString(addressPrefix + addressID, "");
    }

    public Observable<String> getBusiness(String businessID) {
        return rxPrefs.getString(businessPrefix + businessID, "");
    }
    @Override
    @TargetApi(9)
    public void setUnreadCommentMsgNum(int num) {
        rxPrefs.put(unreadCommentMsgNumKey, num);

    }

    public Observable<String> getCardShareText() {
        // The default template holds a %1$s format placeholder, which the caller fills in with
        // String.format.
        return rxPrefs.getString("user_card_share_test", "%1$s邀请您加入丰收集市，一起免费做买卖。点此下载：");
    }

    public int getDynamicMoreChannel() {
        return sPreferences.getInt(dynamicMoreChannelKey, 0);
    }

    public boolean isDynamicListRed() {
        // The default is true, so the red dot shows until it is explicitly cleared.
        return sPreferences.getBoolean(dynamicListRedKey, true);
    }

    public String getDynamicListRedDate() {
        return sPreferences.getString(dynamicListRedDateKey, "");
    }

    /**
     * Only the application context is kept, and the RxPrefrences store is named after this class's
     * fully qualified name.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        rxPrefs = RxPrefrences.create(getClass().getName());
    }


}
