package com.garlevel.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garlevel.base.http.JsonRequestSender;
import com.garlevel.base.model.ReturnInfo;
import com.garlevel.base.util.BaseUtil;
import com.garlevel.base.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the SDK's requests. A subclass builds its fields in doInBackground and sends them with
 * request(); the reply is dispatched on the main thread: "0000" to onSuccess, a reply that says
 * a code was sent by SMS to onSendSms, anything else to onFail. A message given to the
 * constructor is shown in a progress dialog while the request runs.
 */
public abstract class BaseTask extends AsyncTask<Object, Void, Object> {
    public static final String RET_SUCCESS = "0000";
    /** ret_code of a reply that asks for the SMS code sent to the card's phone. */
    public static final String RET_SEND_SMS = "8888";

    protected Context context;
    protected String message;
    private ProgressDialog progressDialog;
    /** Set once onFail has handed the failure back to the merchant. */
    protected boolean mReturnMerchant = false;

    public BaseTask(Context context) {
        this(context, (String) null);
    }

    public BaseTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public BaseTask(Context context, int messageResId) {
        this(context, context.getString(messageResId));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!TextUtils.isEmpty(message) && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Runs the request with these fields: the tasks read their parameters as a JSONObject[], the array this call
     * hands on (a call with one JSONObject would otherwise build an Object[]).
     */
    public final AsyncTask<Object, Void, Object> execute(JSONObject... params) {
        return super.execute((Object[]) params);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return doInBackground((JSONObject[]) params);
    }

    protected JSONObject doInBackground(JSONObject... params) {
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        onPostExecute((JSONObject) result);
    }

    protected void onPostExecute(JSONObject result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progressDialog = null;
        if (result == null) {
            result = new JSONObject();
            try {
                result.put("ret_code", ReturnInfo.CODE1007.retCode);
                result.put("ret_msg", ReturnInfo.CODE1007.retMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String retCode = result.optString("ret_code");
        if (RET_SUCCESS.equals(retCode)) {
            onSuccess(result);
        } else if (RET_SEND_SMS.equals(retCode)) {
            onSendSms(result);
        } else {
            onFail(result);
        }
    }

    /**
     * Copies the common fields of every request into the request object.
     */
    protected void getBaseItem(JSONObject json) {
        try {
            json.put("platform", "android");
            json.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected JSONObject request(JSONObject json, String urlPath) {
        return JsonRequestSender.sendRequest(context, json, urlPath, ConfigConstants.getTraderPriKey(), true);
    }

    public abstract void onSuccess(JSONObject result);

    public void onSendSms(JSONObject result) {
    }

    /**
     * A network failure (CODE1007) is shown and the screen stays; any other failure is shown as
     * a toast.
     */
    public void onFail(JSONObject result) {
        String retMsg = result.optString("ret_msg");
        if (!TextUtils.isEmpty(retMsg)) {
            ToastUtil.showToast(context, retMsg, 0);
        }
    }

    /**
     * Hands a completed payment back to the merchant.
     */
    protected void returnMerchantPayNotify(JSONObject result) {
        mReturnMerchant = true;
        BaseUtil.returnMerchant(result);
    }
}
