/*
 * Builds full result lists for chat history search: a merged list of matching users, or message
 * snippets from one room. searchFullList merges friend-remark matches into friend-description
 * matches, then the provider's user matches into that list, dropping duplicates by customer_id.
 * For words made only of Latin letters it falls back to contact and conversation search when
 * nothing else matched. searchFullListInRange groups a room's snippets through buildFullList when
 * there is no keyword, and returns keyword matches as a flat list.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.presenter;

import android.text.TextUtils;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.mvp.BasePresenter;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.dao.entity.BaseFtsEntity;
import com.cyrotec.app.sdk.chat.dao.entity.FtsSnippetEntity;
import com.cyrotec.app.sdk.chat.dao.entity.FtsSnippetSummaryEntity;
import com.cyrotec.app.sdk.chat.dao.entity.UserFtsEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.YmtUserChatHolder;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.ChatHistorySearchFullListContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatHistorySearchFullListPresenter extends BasePresenter<ChatHistorySearchFullListContract.View> implements ChatHistorySearchFullListContract.Presenter {
    @Override
    public List<BaseFtsEntity> searchFullList(String word) {
        // A null, empty or whitespace-only word gives an empty immutable list without touching the
        // database.
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(word.trim())) {
            return Collections.emptyList();
        }

        ArrayList<UserFtsEntity> remarkList = YmtChatDbManager.getInstance().getSearchDao().ftsFriendRemark(word);
        ArrayList<UserFtsEntity> descList = YmtChatDbManager.getInstance().getSearchDao().ftsFriendDesc(word);
        // A remark match whose customer also has a description match is dropped, and the
        // description entry takes its name. Example: remark [A(7)] and desc [B(7), C(9)] give desc
        // [B(7) named like A, C(9)] and an empty remark list. The break means only the first
        // matching description entry is updated.
        Iterator<UserFtsEntity> iterator_1 = remarkList.iterator();
        while (iterator_1.hasNext()) {
            UserFtsEntity ftsEntity = iterator_1.next();
            for (UserFtsEntity userFtsEntity : descList) {
                if (userFtsEntity.customer_id == ftsEntity.customer_id) {
                    userFtsEntity.name = ftsEntity.name;
                    iterator_1.remove();
                    break;
                }
            }
        }
        // Remark-only customers are appended after the description entries.
        descList.addAll(remarkList);

        ArrayList<UserFtsEntity> searchList = YmtUserChatHolder.getInstance().getContractProvider().searchUsers(word);
        // Provider user matches that duplicate an entry already in the merged list are removed,
        // and that entry is marked type 1 instead.
        Iterator<UserFtsEntity> iterator = searchList.iterator();
        while (iterator.hasNext()) {
            UserFtsEntity ftsEntity = iterator.next();
            for (UserFtsEntity userFtsEntity : descList) {
                if (userFtsEntity.customer_id == ftsEntity.customer_id) {
                    userFtsEntity.type = 1;
                    iterator.remove();
                    break;
                }
            }
        }
        // Resulting order: provider-only users first, then description entries, then remark-only
        // entries.
        searchList.addAll(descList);

        // The fallback runs only when all three sources are empty and the trimmed word is only
        // ASCII letters: "abc" qualifies, "ab1" does not.
        if (searchList.size() == 0 && word.trim().matches("[a-zA-Z]+")) {
            LogUtil.logDevOnly("word 纯英文");
            ArrayList<UserFtsEntity> name = YmtUserChatHolder.getInstance().getContractProvider().searchContacts(word);
            ArrayList<UserFtsEntity> desc = YmtUserChatHolder.getInstance().getContractProvider().searchConversations(word);

            // The fallback needs both lists non-null. Names that also appear as conversations are
            // dropped, and the conversation entry is marked type 1; names are then added before
            // conversations.
            if (name != null && desc != null) {
                Iterator<UserFtsEntity> iterator_2 = name.iterator();

                while (iterator_2.hasNext()) {
                    UserFtsEntity ftsEntity = iterator_2.next();
                    for (UserFtsEntity userFtsEntity : desc) {
                        if (userFtsEntity.customer_id == ftsEntity.customer_id) {
                            userFtsEntity.type = 1;
                            iterator_2.remove();
                            break;
                        }
                    }
                }
                searchList.addAll(name);
                searchList.addAll(desc);
            }
        }
        // Copied into a new list of the base entity type so the declared return type fits.
        return new ArrayList<>(searchList);
    }

    @Override
    public List<BaseFtsEntity> searchFullListInRange(String keyword, String roomId) {

        // Only null or "" counts as no keyword here; a whitespace keyword goes to the keyword
        // query.
        if (TextUtils.isEmpty(keyword)) {
            List<FtsSnippetEntity> ftsSnippetEntities = YmtChatDbManager.getInstance().getSearchDao().ftsMessageContent(roomId);
            return buildFullList(ftsSnippetEntities);
        }

        ArrayList<FtsSnippetEntity> snippetSummaryResults = YmtChatDbManager.getInstance().getSearchDao().ftsMessageContent(keyword, roomId);

        // Keyword matches are returned ungrouped, unlike the no-keyword case.
        return new ArrayList<>(snippetSummaryResults);
    }

    @Override
    public List<BaseFtsEntity> buildFullList(List<FtsSnippetEntity> fts_result) {
        // Snippets are grouped by dialog_id; a null dialog_id is a valid HashMap key and forms its
        // own group.
        Map<String, ArrayList<FtsSnippetEntity>> map = new HashMap<>();

        for (FtsSnippetEntity ftsSnippetEntity : fts_result) {
            ArrayList<FtsSnippetEntity> list = map.get(ftsSnippetEntity.dialog_id);
            if (null == list) {
                list = new ArrayList<>();
                map.put(ftsSnippetEntity.dialog_id, list);
            }
            list.add(ftsSnippetEntity);
        }

        Iterator iterator = map.entrySet().iterator();
        ArrayList<BaseFtsEntity> snippets = new ArrayList<>();
        // Groups come out in HashMap iteration order, not in the order of the query results.
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<FtsSnippetEntity>> item = (Map.Entry) iterator.next();
            FtsSnippetSummaryEntity snippetSummaryEntity = new FtsSnippetSummaryEntity();
            snippetSummaryEntity.dialog_id = item.getKey();
            snippetSummaryEntity.snippets = item.getValue();

            // Each group has at least one snippet, so get(0) is safe. The first snippet in input
            // order supplies the group's name, avatar and time.
            snippetSummaryEntity.name = item.getValue().get(0).dialog_name;
            snippetSummaryEntity.avatar = item.getValue().get(0).avatar;
            snippetSummaryEntity.action_time = item.getValue().get(0).action_time;
            snippets.add(snippetSummaryEntity);
        }
        return snippets;
    }
}
