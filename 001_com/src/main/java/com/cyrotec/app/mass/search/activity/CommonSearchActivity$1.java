/*
 * Watches the search input and, after every edit, passes the full current text first to
 * onQueryChanged and then to setTalkInputVisible on the activity.
 */
package com.cyrotec.app.mass.search.activity;

import android.text.Editable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.search.utils.SimpleTextWatcher;

public class CommonSearchActivity$1 extends SimpleTextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonSearchActivity activity;

    CommonSearchActivity$1(CommonSearchActivity commonSearchActivity) {
        this.activity = commonSearchActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When a Robust patch reports that it handled the call, the patched code runs instead and
        // this body is skipped.
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4974, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity.onQueryChanged(s.toString());
        this.activity.setTalkInputVisible(s.toString());
    }
}
