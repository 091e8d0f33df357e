/*
 * Runnable that closes the progress dialog and shows a centered toast saying the phone contacts
 * were deleted.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class MyPhoneBookController$17 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;

    MyPhoneBookController$17(MyPhoneBookController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7839, new Class[0], Void.TYPE).isSupported)
            return;
        DialogHelper.dismissProgressDialog();
        // The message is fixed and always reports success, since nothing in this runnable checks
        // an outcome, so it fits only after a delete that has already succeeded.
        ToastUtil.showInCenter("手机联系人删除成功");
    }
}
