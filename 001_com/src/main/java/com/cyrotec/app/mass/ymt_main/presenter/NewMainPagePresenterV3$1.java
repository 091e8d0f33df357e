/*
 * Handles the focus-dialog response for one page type of the main page presenter. It drops absent
 * or empty results and skips responses whose expire_time is -1. Otherwise it stores the expiry in
 * the main preferences under a key chosen by page type, then asks the presenter's view to show the
 * dialog. The page type is fixed when the callback is built, so each instance serves one request.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.manager.MainPageControllerV2;

public class NewMainPagePresenterV3$1 implements MainPageControllerV2.FocusDialogCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPagePresenterV3 presenter;
    final String pageType;

    NewMainPagePresenterV3$1(NewMainPagePresenterV3 newMainPagePresenterV3, String str) {
        this.presenter = newMainPagePresenterV3;
        this.pageType = str;
    }

    @Override
    public void onFocusDialogResponse(MainPageApi.MainPageFocusDialogResponse mainPageFocusDialogResponse) {
        // When a Robust patch takes this call, isSupported is true and the original body below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{mainPageFocusDialogResponse}, this, changeQuickRedirect, false, 15295, new Class[]{MainPageApi.MainPageFocusDialogResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mainPageFocusDialogResponse == null || mainPageFocusDialogResponse.result == null || mainPageFocusDialogResponse.result.isEmpty()) {
            Log.d("FocusDialogCallback", "返回数据不足，不展示弹窗");
            return;
        }
        // An expire_time of -1 stops here, after the empty-result check, so nothing is saved and
        // no dialog is shown.
        if (mainPageFocusDialogResponse.expire_time == -1) {
            return;
        }
        // Only "recommend" and "fans" have a stored key. Any other type, such as "video", saves
        // nothing but still reaches showFocusDialog.
        if (this.pageType.equals("recommend")) {
            YmtMainPrefrences.getMainInstance().save("all_rich_recommend_dialog", mainPageFocusDialogResponse.expire_time);
        } else if (this.pageType.equals("fans")) {
            YmtMainPrefrences.getMainInstance().save("all_rich_fans_dialog", mainPageFocusDialogResponse.expire_time);
        }
        Log.d("FocusDialogCallback", "展示弹窗" + this.pageType);
        this.presenter.view.showFocusDialog(mainPageFocusDialogResponse, this.pageType);
    }
}
