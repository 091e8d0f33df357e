/*
 * Passes a successful message load on to the callback held by YmtChatManager$9, when there is one.
 * onFetchErr does nothing, so errors from that path never reach that callback.
 */
package com.cyrotec.app.mass.manager;

class YmtChatManager$9$1 implements YmtChatManager.FetchNewMessageCallBack {
    final YmtChatManager$9 fetchCallback;

    YmtChatManager$9$1(YmtChatManager$9 fetchCallback) {
        this.fetchCallback = fetchCallback;
    }

    public void onFetchSucc() {
        if (this.fetchCallback.callback != null) {
            this.fetchCallback.callback.onFetchSucc();
        }
    }

    public void onFetchErr() {
    }
}
