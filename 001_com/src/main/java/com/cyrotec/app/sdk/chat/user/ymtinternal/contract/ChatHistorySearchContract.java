/*
 * Defines a chat-history search screen whose presenter returns results directly as lists instead
 * of pushing them to the view. The view only receives search tags. Remark, description,
 * message-content and keyword searches each have their own method.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.contract;

import com.cyrotec.app.plugin.common.mvp.IPresenter;
import com.cyrotec.app.plugin.common.mvp.IView;
import com.cyrotec.app.sdk.chat.dao.entity.FtsSnippetEntity;
import com.cyrotec.app.sdk.chat.dao.entity.FtsSnippetSummaryEntity;
import com.cyrotec.app.sdk.chat.dao.entity.UserFtsEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.MsgSearchTagsEntity;

import java.util.List;

public interface ChatHistorySearchContract {
    interface View extends IView {
        void showSearchTags(MsgSearchTagsEntity tagsEntities);
    }

    interface Presenter extends IPresenter<View> {
        /**
         * Results come back as return values, so a caller gets them only when the method returns.
         * Nothing arrives through a view callback.
         */
        List<UserFtsEntity> searchContacts(String text);

        /**
         * 备注搜索
         */
        List<UserFtsEntity> ftsFriendRemark(String key);

        /**
         * 描述搜索
         */
        List<UserFtsEntity> ftsFriendDesc(String key);

        /**
         * 消息内容搜索
         */
        List<FtsSnippetEntity> ftsMessageContent(String key);

        List<UserFtsEntity> searchByKeyword(String key);

        List<UserFtsEntity> searchAll(String key);

        /**
         * Accepts the list type that ftsMessageContent returns, so message hits can be turned into
         * per-summary entries in a second step.
         */
        List<FtsSnippetSummaryEntity> buildSnippetSummaries(List<FtsSnippetEntity> ftsSnippetEntities);

        void clearSearch();

    }
}
