/*
 * Final main-thread step of the type-101 chain in PushManager$4; once the carried chat messages
 * are saved on the io thread, it posts a data-change event through MainEventManagerHelper,
 * ignoring the item it receives.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.util.MainEventManagerHelper;

import rx.functions.Action1;

public class PushManager$4$3 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$4 parent;

    PushManager$4$3(PushManager$4 dedupAction) {
        this.parent = dedupAction;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 2023, new Class[]{Object.class}, Void.TYPE).isSupported) return;
        MainEventManagerHelper.postNotifyDataChange();
    }
}
