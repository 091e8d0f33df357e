/*
 * IO-thread mapper in the type-101 chain of PushManager$8, matching PushManager$8$2: it records
 * the message id through the DAO's insertPushMsg before PushManager$8$4 writes the embedded chat
 * messages. It returns the insert result, which later steps do not read.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.push.dao.IPollingMsgDao;

import rx.functions.Func1;

public class PushManager$8$5 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$8 callback;

    PushManager$8$5(PushManager$8 messageCallback) {
        callback = messageCallback;
    }

    @Override
    public Object call(Object obj) {
        // The item is the DAO from ImplFactory, so the cast holds within this chain.
        return insertMessage((IPollingMsgDao) obj);
    }

    public Object insertMessage(IPollingMsgDao dao) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dao}, this, changeQuickRedirect, false, 23065,
                new Class[]{IPollingMsgDao.class}, Object.class);
        if (result.isSupported) {
            return (Object) result.result;
        }
        return dao.insertPushMsg(callback.message.getMsg_id());
    }
}
