/*
 * A Runnable that writes a given text into the search bar and then moves the input's cursor to the
 * end of the text.
 */
package com.cyrotec.app.mass.search.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonSearchActivity$3 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonSearchActivity activity;
    final String text;

    CommonSearchActivity$3(CommonSearchActivity commonSearchActivity, String str) {
        this.activity = commonSearchActivity;
        this.text = str;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4976, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.searchBar.setText(this.text);
        // The length is read after setText, so the selection sits after the last character, which
        // is always a valid index. For example, a five-character input puts the cursor at 5.
        this.activity.searchInput.setSelection(this.activity.searchInput.getText().length());
    }
}
