/*
 * Maps an emitted value to the do-not-disturb flag stored for a conversation, read from the local
 * chat database's conversation table.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;

import rx.functions.Func1;

public class YmtChatManager$10 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YmtChatManager manager;
    final String dialogId;

    YmtChatManager$10(YmtChatManager manager, String dialogId) {
        this.manager = manager;
        this.dialogId = dialogId;
    }

    @Override
    public Object call(Object event) {
        return queryDisturbByDialogId2((String) event);
    }

    public Boolean queryDisturbByDialogId2(String s) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 24732, new Class[]{String.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // The lookup uses the dialogId captured at construction. The emitted string s reaches only
        // the patch check, so every emission for one instance runs the same query.
        return YmtChatDbManager.getInstance().getConversionDao().queryDisturbByDialogId(dialogId);
    }
}
