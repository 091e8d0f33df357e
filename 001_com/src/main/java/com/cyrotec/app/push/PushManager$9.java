/*
 * Duplicate check for an incoming message: given the polling-message DAO, checkMessageExists asks
 * hasMessage with the message id as a string and returns its Boolean. call adapts this to RxJava's
 * Func1 so it can sit in a map step.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.push.apiEntity.JpushMessage;
import com.cyrotec.app.push.dao.IPollingMsgDao;

import rx.functions.Func1;

public class PushManager$9 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager manager;
    final JpushMessage message;

    PushManager$9(PushManager pushManager, JpushMessage jpushmessage) {
        manager = pushManager;
        message = jpushmessage;
    }

    @Override
    public Object call(Object obj) {
        // The item must be the polling-message DAO; any other type throws ClassCastException.
        return checkMessageExists((IPollingMsgDao) obj);
    }

    public Boolean checkMessageExists(IPollingMsgDao dao) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dao}, this, changeQuickRedirect, false, 23066,
                new Class[]{IPollingMsgDao.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The id is turned into a string by concatenation; e.g. 42 becomes "42".
        return dao.hasMessage("" + message.getMsg_id());
    }
}
