package com.chinaums.face.sdk.activity;

import com.chinaums.face.sdk.util.BaseDialogCallBack;

// 网络错误对话框的按钮回调: the user stays on the page and may query again.
class QueryNetErrorDialogCallback implements BaseDialogCallBack {
    final QueryCallback queryCallback;

    QueryNetErrorDialogCallback(QueryCallback queryCallback) {
        this.queryCallback = queryCallback;
    }

    @Override
    public void onConfirm() {
    }
}
