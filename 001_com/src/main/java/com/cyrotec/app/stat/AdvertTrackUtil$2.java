/*
 * Flushes the pending ad track records through the owning utility whenever it runs, whatever their
 * count.
 */
package com.cyrotec.app.stat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class AdvertTrackUtil$2 implements Action1<Object> {
   public static ChangeQuickRedirect patchRedirect;
   final AdvertTrackUtil util;

   AdvertTrackUtil$2(AdvertTrackUtil util) {
      this.util = util;
   }

   @Override
   public void call(Object value) {
      if(!PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, 2493, new Class[]{Object.class}, Void.TYPE).isSupported) {
         // Holds the same lock as the enqueue action, so this send cannot interleave with that
         // locked add.
         synchronized(AdvertTrackUtil.pendingTracks) {
            this.util.sendPendingTracks();
         }
      }

   }
}
