package com.cyrotec.app.mass.manager;

import com.cyrotec.app.mass.database.dao.PollingMsgDao;

/**
 * The messages of the message center, the pulled messages the host keeps.
 */
public class MessageCenterManager {

    private static volatile MessageCenterManager instance;

    public static MessageCenterManager getInstance() {
        if (instance == null) {
            synchronized (MessageCenterManager.class) {
                if (instance == null) {
                    instance = new MessageCenterManager();
                }
            }
        }
        return instance;
    }

    private MessageCenterManager() {
    }

    /**
     * Marks the messages with these ids as read.
     */
    public void markMessages(String[] msgIds) {
        if (msgIds == null) {
            return;
        }
        PollingMsgDao dao = new PollingMsgDao();
        for (String msgId : msgIds) {
            dao.deleteMsgByKey(msgId);
        }
    }
}
