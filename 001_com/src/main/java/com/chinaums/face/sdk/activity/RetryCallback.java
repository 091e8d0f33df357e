/*
 * Handles the two buttons of the timeout dialog from QueryCallback, reaching the activity and the
 * saved name and ID number through the held QueryCallback.
 */
package com.chinaums.face.sdk.activity;

import com.chinaums.face.sdk.util.NormalDialogCallBack;

// 网络超时对话框的按钮回调
class RetryCallback implements NormalDialogCallBack {
    final QueryCallback queryCallback;

    RetryCallback(QueryCallback queryCallback){
        this.queryCallback = queryCallback;
    }

    /**
     * Repeats the status query for the same queryId and shows a new loading dialog, since the old
     * one was dismissed.
     */
    @Override
    public void onPositive() {
        // 重新查询
        queryCallback.activity.queryIdentity(queryCallback.userName, queryCallback.idCardNo, true);
    }

    @Override
    public void onNegative() {
        // Finishes with respCode "2000" and the activity's current queryId after a 1 ms delay;
        // there is no toast to cancel.
        queryCallback.activity.mainHandler.postDelayed(queryCallback.activity.new ResultRunnable("2000", "网络通讯超时", queryCallback.activity.queryId, null), 1);

    }
}
