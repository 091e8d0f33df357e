/*
 * Timer task that steps through the view's broadcast entries. Each run posts a handler message
 * whose what field is the current index into dataList, then advances currentIndex.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.TimerTask;

public class MainPageBroadCastV3View$3 extends TimerTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageBroadCastV3View view;

    MainPageBroadCastV3View$3(MainPageBroadCastV3View view) {
        this.view = view;
    }

    @Override
    public void run() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 15825, new Class[0], Void.TYPE);
        } else {
            // Wraps to 0 on reaching the list size; with size 3, runs post 0, 1, 2, 0, 1, …
            if(this.view.currentIndex == this.view.dataList.size()) {
                this.view.currentIndex = 0;
            }

            // Runs on the timer thread; the handler delivers the message on its own looper.
            this.view.handler.obtainMessage(this.view.currentIndex).sendToTarget();
            ++this.view.currentIndex;
        }
    }
}
