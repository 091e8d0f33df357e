package com.cyrotec.app.mass.manager;

/**
 * Forwards success to the caller. Errors are dropped.
 */
class YmtChatManager$9$1 implements YmtChatManager.FetchNewMessageCallBack {
    final YmtChatManager$9 this$1;

    YmtChatManager$9$1(YmtChatManager$9 this$1) {
        this.this$1 = this$1;
    }

    public void onFetchSucc() {
        if (this.this$1.val$callback != null) {
            this.this$1.val$callback.onFetchSucc();
        }
    }

    public void onFetchErr() {
    }
}
