/*
 * Gives callers one lazily created shared entry point to the chat database access objects. Each
 * getter hands back whatever the matching implementation class returns from its static
 * getInstance, covering conversations, friends, messages, search and system tips. The manager
 * keeps no state beyond its own instance, so its getters can be called in any order.
 */
package com.cyrotec.app.sdk.chat.dao;

import com.cyrotec.app.sdk.chat.dao.interfaces.IConversionDao;
import com.cyrotec.app.sdk.chat.dao.interfaces.IFriendDao;
import com.cyrotec.app.sdk.chat.dao.interfaces.IMessageDao;
import com.cyrotec.app.sdk.chat.dao.interfaces.ISearchDao;
import com.cyrotec.app.sdk.chat.dao.interfaces.ISysTipsDao;
import com.cyrotec.app.sdk.chat.dao.ymtinternal.impl.YmtConversionDaoImpl;
import com.cyrotec.app.sdk.chat.dao.ymtinternal.impl.YmtFriendDaoImpl;
import com.cyrotec.app.sdk.chat.dao.ymtinternal.impl.YmtMessageImpl;
import com.cyrotec.app.sdk.chat.dao.ymtinternal.impl.YmtSearchDaoImpl;
import com.cyrotec.app.sdk.chat.dao.ymtinternal.impl.YmtSysTipsImpl;

public class YmtChatDbManager {

    /**
     * Marked volatile so that a thread seeing a non-null value in the unsynchronized first check
     * also sees a fully constructed object.
     */
    private volatile static YmtChatDbManager INSTANCE;

    /**
     * Double-checked: the outer test skips locking once the instance exists, and the inner test
     * under the class lock stops two racing threads from each creating one.
     */
    public static YmtChatDbManager getInstance() {
        if (INSTANCE == null) {
            synchronized (YmtChatDbManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YmtChatDbManager();
                }
            }
        }
        return INSTANCE;
    }

    private YmtChatDbManager() {

    }

    public IConversionDao getConversionDao() {
        return YmtConversionDaoImpl.getInstance();
    }

    public IFriendDao getFriendDao() {
        return YmtFriendDaoImpl.getInstance();
    }

    public IMessageDao getMessageDao() {
        return YmtMessageImpl.getInstance();
    }

    public ISearchDao getSearchDao() {
        return YmtSearchDaoImpl.getInstance();
    }

    public ISysTipsDao getSysTipsDao() {
        return YmtSysTipsImpl.getInstance();
    }
}
