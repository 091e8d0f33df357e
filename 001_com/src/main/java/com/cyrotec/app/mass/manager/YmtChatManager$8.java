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
    final YmtChatManager this$0;
    final boolean val$overwrite;
    final ArrayList<YmtMessage> val$fetchedList;
    final YmtChatManager.FetchNewMessageCallBack val$callback;

    YmtChatManager$8(YmtChatManager this$0, boolean overwrite, ArrayList<YmtMessage> fetchedList, YmtChatManager.FetchNewMessageCallBack callback) {
        this.this$0 = this$0;
        this.val$overwrite = overwrite;
        this.val$fetchedList = fetchedList;
        this.val$callback = callback;
    }

    @Override
    protected ArrayList<YmtMessage> doInBackground(Integer... params) {
        ImplFactory.getImpl(IMessageOp.class).saveMessages(this.val$fetchedList);
        return this.this$0.messagesByDialog.get(params[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<YmtMessage> messages) {
        this.this$0.sortConversations();
        if (this.val$callback != null) {
            this.val$callback.onFetchSucc();
        }
    }
}
