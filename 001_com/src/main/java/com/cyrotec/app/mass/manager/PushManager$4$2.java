/*
 * Mapping step run on the io scheduler for type-100 messages in PushManager$4: it records the push
 * message's id in the polling-message DAO and passes the insert's result on, boxed as Long, to
 * PushManager$4$1.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.database.dao.interfaces.IPollingMsgDao;

import rx.functions.Func1;

public class PushManager$4$2 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$4 parent;

    PushManager$4$2(PushManager$4 dedupAction) {
        this.parent = dedupAction;
    }

    @Override
    public Object call(Object o) {
        return this.queryPollingMsg((IPollingMsgDao) o);
    }

    public Object queryPollingMsg(IPollingMsgDao pollingMsgDao) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pollingMsgDao}, this, changeQuickRedirect, false, 2022, new Class[]{IPollingMsgDao.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else {
            // Once stored, PushManager$5's hasMsg finds this id, so a copy of the same message
            // from another channel is dropped.
            return Long.valueOf(pollingMsgDao.insertMsgWithId(Long.valueOf(this.parent.message.getMsg_id())));
        }
    }
}
