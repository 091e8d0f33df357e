/*
 * Turns the keyboard's search action on the search field into a submission on the owning
 * SquareSearchActivity, unless a Robust patch that supports the call supplies the result instead.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

class SquareSearchEditorActionListener implements TextView.OnEditorActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final SquareSearchActivity activity;

    SquareSearchEditorActionListener(SquareSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 13286, new Class[]{TextView.class, int.class, KeyEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only IME_ACTION_SEARCH is consumed: returning true tells the TextView the action was
        // handled, while false for any other action leaves its default handling to the view.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.submitSearchInput();
            return true;
        }

        return false;
    }
}
