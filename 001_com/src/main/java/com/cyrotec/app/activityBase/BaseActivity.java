package com.cyrotec.app.activityBase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.view.CustomerProgressDialog;

/**
 * Base of the older screens (YMTActivity and its pages): the page events of PageEventActivity,
 * the soft keyboard, one progress dialog and a back handler for layouts' back buttons.
 */
public abstract class BaseActivity extends PageEventActivity {
    protected InputMethodManager mImm;
    private CustomerProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * The running app.
     */
    public BaseYMTApp ymtApp() {
        return BaseYMTApp.getInstance();
    }

    public void showProgressDialog() {
        showProgressDialog(null, false);
    }

    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(null, cancelable);
    }

    public void showProgressDialog(String content) {
        showProgressDialog(content, false);
    }

    /**
     * One dialog at a time: a call while it shows does nothing.
     */
    public void showProgressDialog(String content, boolean cancelable) {
        if (isFinishing() || (progressDialog != null && progressDialog.isShowing())) {
            return;
        }
        progressDialog = new CustomerProgressDialog(this, cancelable);
        if (!TextUtils.isEmpty(content)) {
            progressDialog.setProgressText(content);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * The handler that layouts' back buttons name.
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    public void hideImm() {
        if (mImm != null && getCurrentFocus() != null) {
            mImm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
