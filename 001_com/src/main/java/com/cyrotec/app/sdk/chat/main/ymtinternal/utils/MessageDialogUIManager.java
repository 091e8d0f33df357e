/*
 * Builds the fixed, synthetic entries of the conversation list and controls when an entry may be
 * added to a caller-supplied list. Each factory method fills a new YmtConversation with a negative
 * dialog id, a name, icon and summary, and some read their time or pin value from per-customer
 * preferences. The add methods change the list in place only when the phone-binding checks pass,
 * the list is non-null and the entry is not already in it. MessageUIUtils.sortConversations then
 * orders the list and puts dialog id "-9" first.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.utils;

import android.text.TextUtils;

import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.apiEntity.ImEntrance;
import com.cyrotec.app.push.entity.YmtConversation;

import java.util.List;

/**
 * 构建消息列表中的固定会话项，并按条件添加到列表
 * add to list is only allowed while phone is bound
 */
public class MessageDialogUIManager {

    /**
     * 插入一条会话到数据的指定位置
     *
     * @param conversations   当前会话列表
     * @param conversation    需要插入的会话
     * @param insertPositions 要插入的位置
     */
    public static void insertConversation(List<YmtConversation> conversations, YmtConversation conversation, int insertPositions) {
        // insertPositions must lie between 0 and the list size inclusive, or List.add throws
        // IndexOutOfBoundsException; when the check fails nothing is inserted and no error is
        // reported.
        if (canAddConversation(conversations, conversation)) {
            conversations.add(insertPositions, conversation);
        }
    }

    /**
     * 将一条会话添加到数据的尾部
     *
     * @param conversations 当前会话列表
     * @param conversation  需要插入的会话
     */
    public static void addConversation(List<YmtConversation> conversations, YmtConversation conversation) {
        // A conversation that fails either binding check is dropped without any signal to the
        // caller.
        if (canAddConversation(conversations, conversation)) {
            conversations.add(conversation);
        }
    }

    /**
     * Unlike addConversation, only the phone-bound check applies here; needsPhoneBind is not
     * consulted.
     */
    public static void addConversationIfPhoneBound(List<YmtConversation> conversations, YmtConversation conversation) {
        boolean canAdd = PhoneNumberManager.getInstance().isPhoneNumberBound() && conversations != null && !conversations.contains(conversation);
        if (canAdd) {
            conversations.add(conversation);
        }
    }

    /**
     * Only the needsPhoneBind check applies here; whether a phone number is bound is not
     * consulted.
     */
    public static void addConversationIfNotRestricted(List<YmtConversation> conversations, YmtConversation conversation) {
        boolean shouldAdd = !UserInfoManager.getInstance().needsPhoneBind() && conversations != null && !conversations.contains(conversation);
        if (shouldAdd) {
            conversations.add(conversation);
        }
    }

    /**
     * is allow to add to dataset
     */
    private static boolean canAddConversation(List<YmtConversation> conversations, YmtConversation conversation) {
        // Duplicates are judged by List.contains, so by YmtConversation.equals; the null check
        // comes before contains, so a null list yields false instead of throwing.
        return PhoneNumberManager.getInstance().isPhoneNumberBound() && conversations != null && !conversations.contains(conversation) && !UserInfoManager.getInstance().needsPhoneBind();
    }

    public static YmtConversation createCallRecordConversation() {
        YmtConversation callRecordConversation = new YmtConversation();
        callRecordConversation.setPeer_name("通话记录");
        callRecordConversation.setDialog_id("-5");
        callRecordConversation.setPeer_icon_url("http://img.example/misc/5f28d0f7b8277368a2425d4300900090.png");
        callRecordConversation.setTargetUrl("open_recent_call");
        // The preference key is the customer id followed by a fixed suffix, e.g. customer id 42
        // gives "42call_unread_time_in_sp", so each customer keeps its own time and pin value.
        callRecordConversation.setAction_time(YmtPluginPrefrences.getInstance().getLong(UserInfoManager.getInstance().getCustomerId() + "call_unread_time_in_sp"));
        callRecordConversation.setPeer_uid(-5L);
        callRecordConversation.setSummary("您拨打，接通或遗漏的电话均可在此查到");
        // The pin value defaults to 0 when the key is absent; a higher value sorts earlier in
        // MessageUIUtils.
        callRecordConversation.setSet_top(YmtPluginPrefrences.getInstance().getInt(UserInfoManager.getInstance().getCustomerId() + "call_top", 0));
        return callRecordConversation;
    }

    /**
     * Copies its arguments as given, with no defaults or checks, and leaves set_top and targetUrl
     * unset.
     */
    public static YmtConversation buildConversation(String peer_name, String dialogId, String peer_icon_url,
                                                    long action_time, long peer_uid, String summary) {
        YmtConversation conversation = new YmtConversation();
        conversation.setPeer_name(peer_name);
        conversation.setDialog_id(dialogId);
        conversation.setPeer_icon_url(peer_icon_url);
        conversation.setAction_time(action_time);
        conversation.setPeer_uid(peer_uid);
        conversation.setSummary(summary);
        return conversation;
    }

    public static YmtConversation createInquiryConversation() {
        YmtConversation customerConversation = new YmtConversation();
        customerConversation.setPeer_name("询单收割机");
        customerConversation.setDialog_id("-6");
        customerConversation.setPeer_icon_url("http://img.example/crm/62678c9bb827730a88b46f5a00840084.png");
        // The time is stored per customer, as for the call record entry, under the customer id
        // plus "customer_unread_time_in_sp".
        customerConversation.setAction_time(YmtPluginPrefrences.getInstance().getLong(UserInfoManager.getInstance().getCustomerId() + "customer_unread_time_in_sp"));
        customerConversation.setPeer_uid(-6L);
        customerConversation.setSummary("客户联系都在这里");
        return customerConversation;
    }

    /**
     * entrance must be non-null because its getters are called directly; name, icon, time, summary
     * and unread count all come from it.
     */
    public static YmtConversation createEntranceConversation(ImEntrance entrance) {
        YmtConversation entranceConversation = new YmtConversation();
        entranceConversation.setPeer_name(entrance.getPeerName());
        entranceConversation.setDialog_id("-7");
        entranceConversation.setPeer_icon_url(entrance.getPeerIcon());
        entranceConversation.setAction_time(entrance.getTime());
        entranceConversation.setPeer_uid(-7L);
        entranceConversation.setSummary(entrance.getSummary());
        entranceConversation.setNot_read_cnt(entrance.getRedPoint());
        return entranceConversation;
    }

    /**
     * No action time is set, so this entry sorts by whatever default time YmtConversation holds.
     */
    public static YmtConversation createInteractionConversation() {
        YmtConversation interactionConversation = new YmtConversation();
        interactionConversation.setPeer_name("互动消息");
        interactionConversation.setDialog_id("-4");
        interactionConversation.setPeer_icon_url("http://img.example/misc/5f28d0e5b8277368a2425d3a00900090.png");
        interactionConversation.setPeer_uid(-4L);
        interactionConversation.setSummary("随时提醒您收到的点赞，评论和关注");
        interactionConversation.setIs_disturb(2);
        return interactionConversation;
    }

    public static YmtConversation createBusinessMessageConversation() {
        YmtConversation conversation = new YmtConversation();
        String peerName = AppPreferences.getInstance().getMarketAccountName();
        String peerIcon = AppPreferences.getInstance().getMarketAccountAvatar();
        // Falls back to a built-in name and icon when the stored market account values are null or
        // empty, since TextUtils.isEmpty treats both alike.
        conversation.setPeer_name(TextUtils.isEmpty(peerName) ? "示例生意消息" : peerName);
        conversation.setDialog_id("-9");
        conversation.setPeer_icon_url(TextUtils.isEmpty(peerIcon) ? "http://img.example/crm/656fd956b827730a88d24af400840084.png" : peerIcon);
        conversation.setAction_time(0);
        conversation.setPeer_uid(-9L);
        conversation.setSummary("暂时未收到生意消息");
        // Pin value 1 and time 0 do not decide its place; the "-9" check in MessageUIUtils puts it
        // ahead of every pin and time.
        conversation.setSet_top(1);
        conversation.setUnread_type(0);
        return conversation;
    }

    public static YmtConversation createSplitMessageConversation() {
        YmtConversation splitConversation = new YmtConversation();
        splitConversation.setPeer_name("分割消息");
        splitConversation.setDialog_id("-1000");
        splitConversation.setPeer_icon_url("http://img.example/crm/62678c9bb827730a88b46f5a00840084.png");
        // Among entries with equal pin values, the time-descending sort places this entry between
        // conversations newer and older than the getImTimeLimit2 value.
        splitConversation.setAction_time(UserInfoManager.getInstance().getImTimeLimit2());
        splitConversation.setPeer_uid(-1000L);
        splitConversation.setSummary("分割消息");
        return splitConversation;
    }

    public static YmtConversation createSystemNotificationConversation() {
        YmtConversation systemNotification = new YmtConversation();
        systemNotification.setPeer_name("系统通知");
        systemNotification.setDialog_id("-3");
        systemNotification.setPeer_icon_url("http://img.example/misc/5f28d102b8277368a2425d5000900090.png");
        // Time 0 puts it after any entry with a positive time and the same pin value.
        systemNotification.setAction_time(0);
        systemNotification.setPeer_uid(-3L);
        systemNotification.setSummary("全平台重要的公告或活动通知");
        systemNotification.setIs_disturb(1);
        return systemNotification;
    }

    /**
     * peer_uid is not set here, unlike most other fixed entries; a null or empty peerName falls
     * back to a default label.
     */
    public static YmtConversation createShopCustomerConversation(String peerName, int notReadCnt, String summary, String targetUrl, long actionTime) {
        YmtConversation customerConversation = new YmtConversation();
        customerConversation.setDialog_id("-8");
        if (TextUtils.isEmpty(peerName)) {
            customerConversation.setPeer_name("进店客户");
        } else {
            customerConversation.setPeer_name(peerName);
        }
        customerConversation.setSummary(summary);
        customerConversation.setUnread_type(0);
        customerConversation.setTargetUrl(targetUrl);
        customerConversation.setNot_read_cnt(notReadCnt);
        customerConversation.setAction_time(actionTime);
        customerConversation.setPeer_icon_url("http://img.example/crm/6553100d2d211f7102bd6bd000840084.png");
        return customerConversation;
    }
}
