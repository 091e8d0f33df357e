package com.cyrotec.app.mass.database;

import com.cyrotec.app.mass.database.dao.PollingMsgDao;

/**
 * Names of the host's local message table (the pulled messages) that the plugin support writes
 * to: the read flag and the id a message's read acknowledgement carries.
 */
public final class DBConstants {
    public static final String T_MESSAGE_NAME = PollingMsgDao.tableName;
    public static final String T_MESSAGE_IS_READ_COL = PollingMsgDao.isReadColumn;
    public static final String T_MESSAGE_REQUESTID_COL = PollingMsgDao.messageIdColumn;

    private DBConstants() {
    }
}
