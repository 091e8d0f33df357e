/*
 * UI-thread step, posted by the outer runnable, that hides the activity's follow button.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePlayerActivity$11$1 implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   final LivePlayerActivity$11 parent; 

   LivePlayerActivity$11$1(LivePlayerActivity$11 activity) {
      this.parent = activity;
   }

   public void run() {
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1722, new Class[0], Void.TYPE).isSupported)
         return;

      // 8 is View.GONE, so the button also gives up the space it took in the layout.
      parent.activity.addContactText.setVisibility(8);
   }
}
