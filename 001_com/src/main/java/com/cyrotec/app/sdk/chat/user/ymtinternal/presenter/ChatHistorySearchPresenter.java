/*
 * Presenter for the chat history search screen. Most methods pass the word straight to the contact
 * provider or the search DAO and return its list. buildSnippetSummaries groups message snippets by
 * dialog and skips the user's own self-dialog, whose id isSelfChat rebuilds from the two account
 * ids. clearSearch fetches search tags from the server and hands them to the view.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.presenter;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.mvp.BasePresenter;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.dao.entity.FtsSnippetEntity;
import com.cyrotec.app.sdk.chat.dao.entity.FtsSnippetSummaryEntity;
import com.cyrotec.app.sdk.chat.dao.entity.UserFtsEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.YmtUserChatHolder;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.ChatHistorySearchContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatHistorySearchPresenter extends BasePresenter<ChatHistorySearchContract.View> implements ChatHistorySearchContract.Presenter {
    @Override
    public List<UserFtsEntity> searchAll(String word) {
        // Returns the provider's user search result unchanged, with no empty-word check here.
        return YmtUserChatHolder.getInstance().getContractProvider().searchUsers(word);
    }

    @Override
    public List<FtsSnippetSummaryEntity> buildSnippetSummaries(List<FtsSnippetEntity> fts_result) {
        Map<String, ArrayList<FtsSnippetEntity>> map = new HashMap<>();

        for (FtsSnippetEntity ftsSnippetEntity : fts_result) {
            ArrayList<FtsSnippetEntity> list = map.get(ftsSnippetEntity.dialog_id);
            if (null == list) {
                list = new ArrayList<>();

                // A snippet with a null dialog_id gets a new list that is never stored in the map,
                // so it is added to a throwaway list and left out of the summaries.
                if (ftsSnippetEntity.dialog_id != null) {
                    map.put(ftsSnippetEntity.dialog_id, list);
                }
            }
            list.add(ftsSnippetEntity);
        }

        Iterator iterator = map.entrySet().iterator();
        List<FtsSnippetSummaryEntity> snippets = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<FtsSnippetEntity>> item = (Map.Entry) iterator.next();
            // Skips the group whose id equals the user's own self-dialog id.
            if (isSelfChat(item.getKey())) {
                continue;
            }
            FtsSnippetSummaryEntity snippetSummaryEntity = new FtsSnippetSummaryEntity();
            snippetSummaryEntity.dialog_id = item.getKey();
            snippetSummaryEntity.snippets = item.getValue();

            // The first snippet in each group supplies the header fields; each stored list holds
            // at least one snippet.
            snippetSummaryEntity.name = item.getValue().get(0).dialog_name;
            snippetSummaryEntity.avatar = item.getValue().get(0).avatar;
            snippetSummaryEntity.action_time = item.getValue().get(0).action_time;
            snippets.add(snippetSummaryEntity);
        }
        return snippets;
    }

    @Override
    public List<UserFtsEntity> searchByKeyword(String word) {
        // Delegates to the provider's contact search.
        return YmtUserChatHolder.getInstance().getContractProvider().searchContacts(word);
    }

    @Override
    public List<UserFtsEntity> ftsFriendDesc(String word) {
        ArrayList<UserFtsEntity> matchs = YmtChatDbManager.getInstance().getSearchDao().ftsFriendDesc(word);
        return matchs;
    }

    @Override
    public List<UserFtsEntity> ftsFriendRemark(String word) {
        ArrayList<UserFtsEntity> matchs = YmtChatDbManager.getInstance().getSearchDao().ftsFriendRemark(word);
        return matchs;
    }

    @Override
    public List<FtsSnippetEntity> ftsMessageContent(String word) {
        ArrayList<FtsSnippetEntity> matchs = YmtChatDbManager.getInstance().getSearchDao().ftsMessageContent(word);
        return matchs;
    }

    // Whether the dialog id is the one built from the user's own two ids
    private boolean isSelfChat(String dialogId) {
        // An empty or null id is never treated as the self-dialog.
        if (TextUtils.isEmpty(dialogId)) {
            return false;
        }

        String uid = BaseYMTApp.getInstance().getUserInfoProvider().getUserId();
        long cid = BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId();
        // The two ids are compared as decimal strings, not as numbers, and the larger one goes
        // first. Example: cid 20 and uid "3" compare "20" with "3"; '2' < '3', so the id is
        // "c_3-c_20".
        String self = String.valueOf(cid).compareTo(String.valueOf(uid)) > 0 ?
                "c_" + cid + "-c_" + uid :
                "c_" + uid + "-c_" + cid;
        return dialogId.equals(self);
    }

    @Override
    public List<UserFtsEntity> searchContacts(String word) {
        // Delegates to the provider's conversation search.
        return YmtUserChatHolder.getInstance().getContractProvider().searchConversations(word);
    }

    @Override
    public void clearSearch() {
        // Tags are shown only for a non-error response with data while a view is attached. No
        // failedResponse override exists here, and the page comes from the app rather than from
        // the view.
        API.fetchInPage(new NativeChatUserApi.GetMagSearchTagsRequest(), new APICallback<NativeChatUserApi.MsgSearchTagsResponse>() {
            @Override
            public void completedResponse(IAPIRequest req, NativeChatUserApi.MsgSearchTagsResponse response) {
                if (response != null && !response.isStatusError() && response.data != null &&
                        mView != null) {
                    mView.showSearchTags(response.data);
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }
}
