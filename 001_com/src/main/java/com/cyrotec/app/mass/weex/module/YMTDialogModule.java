/*
 * Lets Weex JS show and dismiss progress dialogs through DialogHelper, with every call run on the
 * UI thread. The "Effect" variants pass false to the same helpers as their plain counterparts, and
 * most variants take the current foreground activity.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.util.DialogHelper;

public class YMTDialogModule extends WXModule {

    @JSMethod(uiThread = true)
    public void dismissProgressDialog() {
        // Dismissal takes no activity, so one call closes whichever variant is showing.
        DialogHelper.dismissProgressDialog();
    }

    @JSMethod(uiThread = true)
    public void showEffectProgressDialog() {
        // Unlike showProgressDialog, this one passes no activity, only false.
        DialogHelper.showProgressDialog(false);
    }

    @JSMethod(uiThread = true)
    public void showEffectProgressDialogV2() {
        // The dialog is tied to whatever activity the app reports as current at call time.
        DialogHelper.showProgressDialogV2(BaseYMTApp.getInstance().getCurrentActivity(), false);
    }

    @JSMethod(uiThread = true)
    public void showEffectProgressDialogV3() {
        DialogHelper.showProgressDialogV3(BaseYMTApp.getInstance().getCurrentActivity(), false);
    }


    @JSMethod(uiThread = true)
    public void showProgressDialog() {
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
    }

    @JSMethod(uiThread = true)
    public void showProgressDialogV2() {
        DialogHelper.showProgressDialogV2(BaseYMTApp.getInstance().getCurrentActivity());
    }

    @JSMethod(uiThread = true)
    public void showProgressDialogV3() {
        DialogHelper.showProgressDialogV3(BaseYMTApp.getInstance().getCurrentActivity());
    }
}
