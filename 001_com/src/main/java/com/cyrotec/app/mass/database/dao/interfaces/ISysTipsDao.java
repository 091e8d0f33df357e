/*
 * Declares the system-tip storage contract that SysTipsDao implements: save lists of tips, query
 * them by dialog, fill in message ids, and delete by tip type alone or with a dialog or message
 * id.
 */
package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.apiEntityV5.ChatCommonTips;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;

import java.util.ArrayList;
import java.util.List;

public interface ISysTipsDao {
    ArrayList<ChatSysTipsEntity> queryByDialog(int dialogId);

    void updateMessageId(int dialogId, long msgId);

    void deleteByType(String type);

    void deleteByTypeAndDialog(String type, String dialogId);

    void saveCommonTips(List<ChatCommonTips> commonTipss);

    void deleteByTypeAndMsg(String type, String msgId);

    void saveTips(List<ChatSysTipsEntity> tipss);
}
