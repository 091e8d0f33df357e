/*
 * IO-thread mapper in the type-100 chain of PushManager$8: given the polling-message DAO, it
 * records the current message id through insertPushMsg and returns that call's result, which
 * PushManager$8$1 does not read.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.push.dao.IPollingMsgDao;

import rx.functions.Func1;

public class PushManager$8$2 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$8 callback;

    PushManager$8$2(PushManager$8 messageCallback) {
        callback = messageCallback;
    }

    @Override
    public Object call(Object obj) {
        // The chain's item is the DAO obtained from ImplFactory, so the cast holds here.
        return insertMessage((IPollingMsgDao) obj);
    }

    public Object insertMessage(IPollingMsgDao dao) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dao}, this, changeQuickRedirect, false, 23062,
                new Class[]{IPollingMsgDao.class}, Object.class);
        if (result.isSupported) {
            return (Object) result.result;
        }
        // The id comes from the enclosing callback, so every item in this chain inserts the same
        // message id.
        return dao.insertPushMsg(callback.message.getMsg_id());
    }
}
