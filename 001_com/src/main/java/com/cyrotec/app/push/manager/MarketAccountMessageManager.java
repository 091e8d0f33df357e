/*
 * Reads market-account conversations from the chat database and derives summaries from them: the
 * most recent conversation, and an unread count with a flag. Each method fetches through
 * YmtChatDbManager's conversion DAO on every call and keeps no cache, and the holder class creates
 * the singleton on first use.
 */
package com.cyrotec.app.push.manager;

import android.util.Pair;

import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.dao.interfaces.IConversionDao;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 市场账号会话消息管理
 */
public class MarketAccountMessageManager {

    private static class InstanceHolder {
        static MarketAccountMessageManager instance = new MarketAccountMessageManager();
    }

    public static MarketAccountMessageManager getInstance() {
        return MarketAccountMessageManager.InstanceHolder.instance;
    }

    /**
     * 查询市场账号-最新的
     */
    public YmtConversation getLatestMarketAccountConversation() {
        IConversionDao dao = YmtChatDbManager.getInstance().getConversionDao();

        // Only the first 100 rows from offset 0 are considered, so "latest" means latest among
        // those rows.
        ArrayList<YmtConversation> accountConversation = dao.queryMarketAccountConversions(100, 0);

        if (accountConversation != null && accountConversation.size() > 0) {
            // Sorted newest first by action_time; a null or empty result skips the sort and yields
            // null below.
            Collections.sort(accountConversation, (o1, o2) -> compareByActionTimeDesc(o1, o2));
        }

        return accountConversation == null || accountConversation.isEmpty() ? null : accountConversation.get(0);
    }

    private static  int compareByActionTimeDesc(YmtConversation o1, YmtConversation o2) {
        // The arguments are swapped relative to ascending order, so the larger action_time sorts
        // first.
        return Long.compare(o2.getAction_time(), o1.getAction_time());
    }

    public ArrayList<YmtConversation> queryMarketAccountConversations(int limit, int offset) {
        return YmtChatDbManager.getInstance().getConversionDao().queryMarketAccountConversions(limit, offset);
    }

    /**
     * 获取所有未读消息数量，以及是否有普通未读消息（1-有 0-无）
     */
    public Pair getUnreadSummary() {
        int hasUnReadNormal = 0;
        int unreadCnt = 0;
        int normalCnt = 0;
        IConversionDao dao = YmtChatDbManager.getInstance().getConversionDao();

        ArrayList<YmtConversation> accountConversation = dao.queryMarketAccountConversions(100, 0);

        if (accountConversation != null && accountConversation.size() > 0) {
            for (YmtConversation conversation : accountConversation) {
                // 只统计时间限制内的会话
                if (conversation.getNot_read_cnt() > 0 && (conversation.getAction_time() >= YmtChatDbManager.getInstance().getConversionDao().getImTimeLimit())) {
                    if (conversation.getUnread_type() == 1 && conversation.getIs_disturb() == 0) {
                        unreadCnt += conversation.getNot_read_cnt();
                        hasUnReadNormal = 1;
                    } else {
                        normalCnt += conversation.getNot_read_cnt();
                    }
                }
            }
        }

        // Counts from normal conversations win whenever any exist. Example: A with 3 unread,
        // unread_type 1 and not disturbed, plus B with 5 unread of another type, give (3, 1); B
        // alone gives (5, 0).
        return new Pair<>(hasUnReadNormal != 0 ? unreadCnt : normalCnt, hasUnReadNormal);
    }

    /**
     * 获取未回答消息列表
     */
    public ArrayList<YmtConversation> queryUnAnsweredConversations(int limit, int offset, int tab) {
        return YmtChatDbManager.getInstance().getConversionDao().queryUnAnswerConversions(limit, offset, tab);
    }
}
