package com.cyrotec.app.mass.manager;

import android.os.AsyncTask;

import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.mass.database.dao.SysTipsDao;

/**
 * Tips that came back with a sent message: stored in the background, then the first tip's dialog
 * reloads its tips and the sender hears of the success.
 */
class YmtChatManager$5$1$1 extends AsyncTask<Object, Void, Void> {
    final YmtChatManager$5$1 sendCallback;
    final NativeChatApi.SentMsgResponse sentMsgResponse;

    YmtChatManager$5$1$1(YmtChatManager$5$1 sendCallback, NativeChatApi.SentMsgResponse sentMsgResponse) {
        this.sendCallback = sendCallback;
        this.sentMsgResponse = sentMsgResponse;
    }

    @Override
    protected Void doInBackground(Object... params) {
        SysTipsDao.getInstance().saveCommonTips(this.sentMsgResponse.getTips());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (!this.sentMsgResponse.getTips().isEmpty()) {
            this.sendCallback.sendTask.manager.loadSysTips(this.sentMsgResponse.getTips().get(0).getDialog_id());
        }
        if (this.sendCallback.sendTask.callback != null) {
            this.sendCallback.sendTask.callback.onMessageSendSuccess();
        }
    }
}
