// Stand-in for the Robust hot-fix patch loader thread: patches are never loaded, so running it does nothing.
package com.meituan.robust;

import android.content.Context;

public class PatchExecutor extends Thread {
    protected final Context context;
    protected final PatchManipulate patchManipulate;
    protected final RobustCallBack robustCallBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack robustCallBack) {
        this.context = context;
        this.patchManipulate = patchManipulate;
        this.robustCallBack = robustCallBack;
    }

    /** No patch loading exists in this build; the thread ends at once without calling back. */
    @Override
    public void run() {
    }
}
