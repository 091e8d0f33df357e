/*
 * Handles the response to the status query made by FaceRecActivity.queryIdentity, holding the
 * activity together with the name and ID number to pass on. Every callback first dismisses the
 * loading dialog. Success starts FaceGuideActivity with request code 100, and errors show alerts.
 * HTTP 406 with code "1000" finishes the activity after 2000 ms, and a timeout offers a retry
 * through RetryCallback.
 */
package com.chinaums.face.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.chinaums.face.sdk.R;
import com.chinaums.face.sdk.action.QueryAction;
import com.chinaums.face.sdk.util.DialogUtils;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;

// 判断查询结果
class QueryCallback implements IRequestCallback {
     final FaceRecActivity activity;
     final String userName;
     final String idCardNo;

    QueryCallback(FaceRecActivity activity,String userName, String idCardNo){
        this.activity = activity;
        this.userName = userName;
        this.idCardNo = idCardNo;
    }

    @Override
    public void onError(Context context, String code, String msg, BaseResponse basePostResponse) {

        // Casts the error response to QueryAction.Response and hands it, with code and msg, to
        // QueryErrorDialogCallback for the alert's button.
        QueryAction.Response response = (QueryAction.Response) basePostResponse;
        activity.dismissDialog();
        DialogUtils.showAlertDialog(activity, msg, "好的", false,new QueryErrorDialogCallback(this,code,msg,response));
    }

    @Override
    public void onNetError(Context context, String code, String msg, int httpCode) {

        activity.dismissDialog();
        if (code == null || "".equals(code.trim())) {
            code = "9999";
        }
        if (msg == null || "".equals(msg.trim())) {
            msg = "通讯错误(" + httpCode + ")";
        }
        // 406 with "1000" locks the activity at once and finishes it with respCode "406" after
        // 2000 ms. Other failures show an alert handled by QueryNetErrorDialogCallback.
        if (httpCode == 406 && "1000".equals(code)) {
            Toast toast = activity.makeToast(msg, Toast.LENGTH_SHORT);
            activity.mainHandler.postDelayed(activity.new ResultRunnable("406", msg, toast), 2000L);
        } else {
            DialogUtils.showAlertDialog(activity, msg, "好的", false,new QueryNetErrorDialogCallback(this));
        }

    }

    @Override
    public void onSuccess(Context context,BaseResponse basePostResponse) {

        activity.dismissDialog();
        Intent intent = new Intent(activity, FaceGuideActivity.class);
        intent.putExtra("realName", userName);
        intent.putExtra("idCardNo", idCardNo);
        intent.putExtra("needImage", activity.needImage);
        activity.startActivityForResult(intent, 100);

    }

    // 网络超时的时候
    @Override
    public void onTimeout(Context context) {


        activity.dismissDialog();
        // Offers cancel and retry buttons, both handled by RetryCallback.
        DialogUtils.showConfirmDialog(activity, "",  "网络通讯超时", activity.getString(R.string.ums_share_cancel), activity.getString(R.string.ums_idc_try_it), false, new RetryCallback(this));
    }
}
