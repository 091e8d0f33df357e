/*
 * Declares storage operations for chat system tips: inserting a batch, deleting by type or by type
 * and dialog, querying by type, and updating a tip of a type by its id.
 */
package com.cyrotec.app.sdk.chat.dao.interfaces;

import com.cyrotec.app.push.entity.ChatCommonTips;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;

import java.util.ArrayList;
import java.util.List;

public interface ISysTipsDao {
    void deleteTipsByTypeAndDialogId(String conversationType, String sessionId);

    void insertSysTips(List<ChatCommonTips> chatTipses);

    void deleteTipsByType(String type);

    ArrayList<ChatSysTipsEntity> querySysTips(String type);

    void updateSysTips(String type, long tipId);
}
