/*
 * Runnable that switches the activity's follow button to its followed label and disables it, so it
 * cannot be tapped again.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePlayerActivity$10 implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   final LivePlayerActivity activity; 

   LivePlayerActivity$10(LivePlayerActivity activity) {
      this.activity = activity;
   }

   public void run() {
      // When a Robust patch takes over this method, the patch runs instead and the body is
      // skipped.
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1720, new Class[0], Void.TYPE).isSupported)
         return;

      activity.addContactText.setText("已关注");
      activity.addContactText.setEnabled(false);
   }
}
