/*
 * Io-thread mapping step of the type-101 chain in PushManager$4: it stores the message id in the
 * polling-message DAO before PushManager$4$4 saves the carried messages, and emits the insert
 * result as a Long.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.database.dao.interfaces.IPollingMsgDao;

import rx.functions.Func1;

public class PushManager$4$5 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$4 parent;

    PushManager$4$5(PushManager$4 dedupAction) {
        this.parent = dedupAction;
    }

    @Override
    public Object call(Object o) {
        return this.queryPollingMsg((IPollingMsgDao) o);
    }

    public Object queryPollingMsg(IPollingMsgDao pollingMsgDao) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pollingMsgDao}, this, changeQuickRedirect, false, 2025, new Class[]{IPollingMsgDao.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else {
            // Same insert as PushManager$4$2; it is what later lets PushManager$5 report this id
            // as already processed.
            return Long.valueOf(pollingMsgDao.insertMsgWithId(Long.valueOf(this.parent.message.getMsg_id())));
        }
    }
}
