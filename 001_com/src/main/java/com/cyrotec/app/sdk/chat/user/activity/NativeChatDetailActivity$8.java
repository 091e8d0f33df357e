/*
 * Links the phrase adapter's progress events to the activity's progress dialog, showing the dialog
 * when work starts and dismissing it when work ends.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.PhraseAdapter;

public class NativeChatDetailActivity$8 implements PhraseAdapter.OnPhraseProgressListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity activity;

    NativeChatDetailActivity$8(NativeChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressStart() {
        // A supported PatchProxy result means replacement code handled the call, so the dialog is
        // not shown from here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24405, new Class[0], void.class).isSupported) {
            return;
        } else {
            activity.showProgressDialog();
            return;
        }
    }

    @Override
    public void onProgressEnd() {
        // The same proxy check guards the dismissal, so the dialog closes here only when no
        // replacement handled the end event.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24406, new Class[0], void.class).isSupported) {
            return;
        } else {
            activity.dismissProgressDialog();
            return;
        }
    }
}
