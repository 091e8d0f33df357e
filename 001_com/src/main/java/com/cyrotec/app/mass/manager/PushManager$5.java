/*
 * Io-thread mapping step at the start of the chain built in PushManager.processCustomMessage: it
 * asks the polling-message DAO whether the message's msg_id is already recorded and hands the
 * Boolean to PushManager$4.onDedupChecked on the main thread.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.apiEntity.JpushMessage;
import com.cyrotec.app.mass.database.dao.interfaces.IPollingMsgDao;

import rx.functions.Func1;

public class PushManager$5 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager pushManager;
    final JpushMessage message;

    PushManager$5(PushManager pushManager, JpushMessage message) {
        this.pushManager = pushManager;
        this.message = message;
    }

    @Override
    public Object call(Object o) {
        return this.checkMsgExists((IPollingMsgDao) o);
    }

    public Boolean checkMsgExists(IPollingMsgDao iPollingMsgDao) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{iPollingMsgDao}, this, changeQuickRedirect, false, 2026, new Class[]{IPollingMsgDao.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // The id is looked up as a decimal string; PushManager$4$2 and PushManager$4$5 write
            // these records for types 100 and 101.
            return Boolean.valueOf(iPollingMsgDao.hasMsg(message.getMsg_id() + ""));
        }
    }
}
