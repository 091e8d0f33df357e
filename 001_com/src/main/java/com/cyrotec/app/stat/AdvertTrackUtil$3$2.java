/*
 * Saves the parent callback's ad track record to the local log database; scheduled when the
 * request itself fails.
 */
package com.cyrotec.app.stat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.stat.ymtinternal.database.AdvertLogDaoImpl;

import rx.functions.Action1;

public class AdvertTrackUtil$3$2 implements Action1<Object> {
   public static ChangeQuickRedirect patchRedirect;
   final AdvertTrackUtil$3 parent;

   AdvertTrackUtil$3$2(AdvertTrackUtil$3 parent) {
      this.parent = parent;
   }

   @Override
   public void call(Object value) {
      // Runs on the new thread chosen by subscribeOn, so the insert stays off the caller's thread.
      if(!PatchProxy.proxy(new Object[]{value}, this, AdvertTrackUtil$3$2.patchRedirect, false, 2497, new Class[]{Object.class}, Void.TYPE).isSupported) {
         (new AdvertLogDaoImpl()).insert(this.parent.data);
      }

   }
}
