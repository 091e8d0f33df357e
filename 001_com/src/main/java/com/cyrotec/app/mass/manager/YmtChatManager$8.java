package com.cyrotec.app.mass.manager;

import android.os.AsyncTask;

import com.cyrotec.app.mass.apiEntity.YmtMessage;
import com.cyrotec.app.mass.database.dao.interfaces.IMessageOp;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;

import java.util.ArrayList;

/**
 * Background part of processFetchedMessages: stores the fetched messages (MessageOp.saveMessages
 * also moves the dialog's conversation to the newest of them), then reorders the conversations and
 * tells the caller. The parameter is the dialog id.
 */
class YmtChatManager$8 extends AsyncTask<Integer, Void, ArrayList<YmtMessage>> {
    final YmtChatManager manager;
    final boolean overwrite;
    final ArrayList<YmtMessage> fetchedList;
    final YmtChatManager.FetchNewMessageCallBack callback;

    YmtChatManager$8(YmtChatManager manager, boolean overwrite, ArrayList<YmtMessage> fetchedList, YmtChatManager.FetchNewMessageCallBack callback) {
        this.manager = manager;
        this.overwrite = overwrite;
        this.fetchedList = fetchedList;
        this.callback = callback;
    }

    @Override
    protected ArrayList<YmtMessage> doInBackground(Integer... params) {
        ImplFactory.getImpl(IMessageOp.class).saveMessages(this.fetchedList);
        return this.manager.messagesByDialog.get(params[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<YmtMessage> messages) {
        this.manager.sortConversations();
        if (this.callback != null) {
            this.callback.onFetchSucc();
        }
    }
}
