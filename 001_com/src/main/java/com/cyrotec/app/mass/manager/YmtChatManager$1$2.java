package com.cyrotec.app.mass.manager;

import android.os.AsyncTask;

import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.mass.database.dao.SysTipsDao;

/**
 * Tips branch of the new-message fetch: stores the tips, reloads the tips of the first tip's
 * dialog, then notifies the registered listeners and the caller, in that order.
 */
class YmtChatManager$1$2 extends AsyncTask<Object, Void, Void> {
    final YmtChatManager$1 fetchCallback;
    final NativeChatApi.NewMessageAllResponse messageAllResponse;
    final int dialogId;

    YmtChatManager$1$2(YmtChatManager$1 fetchCallback, NativeChatApi.NewMessageAllResponse messageAllResponse, int dialogId) {
        this.fetchCallback = fetchCallback;
        this.messageAllResponse = messageAllResponse;
        this.dialogId = dialogId;
    }

    @Override
    protected Void doInBackground(Object... params) {
        SysTipsDao.getInstance().saveCommonTips(this.messageAllResponse.getTips());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.fetchCallback.manager.loadSysTips(this.dialogId);
        for (YmtChatManager.FetchNewMessageCallBack cb : this.fetchCallback.manager.fetchCallbacks) {
            if (cb != null) {
                cb.onFetchSucc();
            }
        }
        if (this.fetchCallback.callback != null) {
            this.fetchCallback.callback.onFetchSucc();
        }
    }
}
