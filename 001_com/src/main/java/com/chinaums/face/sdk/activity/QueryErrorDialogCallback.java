package com.chinaums.face.sdk.activity;

import com.chinaums.face.sdk.action.QueryAction;
import com.chinaums.face.sdk.util.BaseDialogCallBack;

// 查询失败对话框的按钮回调: the identity check failed; the flow ends with the server's code.
class QueryErrorDialogCallback implements BaseDialogCallBack {
    final QueryCallback queryCallback;
    final String code;
    final String msg;
    final QueryAction.Response response;

    QueryErrorDialogCallback(QueryCallback queryCallback, String code, String msg, QueryAction.Response response) {
        this.queryCallback = queryCallback;
        this.code = code;
        this.msg = msg;
        this.response = response;
    }

    @Override
    public void onConfirm() {
        FaceRecActivity activity = queryCallback.activity;
        activity.mainHandler.post(activity.new ResultRunnable(code, msg, activity.queryId, null));
    }
}
