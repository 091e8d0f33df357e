/*
 * Offers the same five DAO getters as YmtChatDbManager behind its own lazily created shared
 * instance. Each getter forwards to the static getInstance of the matching implementation class.
 * It keeps no state beyond that instance.
 */
package com.cyrotec.app.sdk.chat.dao.ymtinternal;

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

public class YmtChatDbHolder {

    private volatile static YmtChatDbHolder INSTANCE;

    /**
     * Double-checked locking on the class together with the volatile field, so racing first calls
     * to getInstance still publish a single instance.
     */
    public static YmtChatDbHolder getInstance() {
        if (INSTANCE == null) {
            synchronized (YmtChatDbHolder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YmtChatDbHolder();
                }
            }
        }
        return INSTANCE;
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

    /**
     * The tips getter is spelled getSysTipsDap here, unlike getSysTipsDao in YmtChatDbManager, so
     * code moving between the two classes must use each name as written.
     */
    public ISysTipsDao getSysTipsDap() {
        return YmtSysTipsImpl.getInstance();
    }

}
