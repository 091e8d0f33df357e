// Stand-in for Booster's Toast rewrite: simply shows the toast.
package com.didiglobal.booster.instrument;

import android.widget.Toast;

public final class ShadowToast {

    private ShadowToast() {
    }

    /** Same as toast.show(). */
    public static void show(Toast toast) {
        toast.show();
    }

    /** Short name of show used by some rewritten call sites. */
    public static void a(Toast toast) {
        show(toast);
    }
}
