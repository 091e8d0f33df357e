/*
 * AsyncTask subclass whose background step does no work and returns null. As a result,
 * onPostExecute always receives null and only passes it on to AsyncTask's own onPostExecute.
 */
package com.cyrotec.app.mass.user.activity;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SmsVerifyActivity$4 extends AsyncTask<Void, Void, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SmsVerifyActivity activity;

    SmsVerifyActivity$4(SmsVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String str) {
        onPostExecuteResult(str);
    }

    @Override
    public String doInBackground(Void[] voidArr) {
        return runBackgroundWork(voidArr);
    }

    /**
     * Returns null every time; doInBackground delegates here on the worker thread.
     */
    public String runBackgroundWork(Void... params) {
        return null;
    }

    public void onPostExecuteResult(String code_) {
        if (PatchProxy.proxy(new Object[]{code_}, this, changeQuickRedirect, false, 7491, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // AsyncTask's base onPostExecute does nothing with the value.
        super.onPostExecute(code_);
    }
}
