/*
 * Saves the parent callback's ad track record to the local log database; used when a response
 * arrives with a missing or nonzero status.
 */
package com.cyrotec.app.stat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.stat.ymtinternal.database.AdvertLogDaoImpl;

import rx.functions.Action1;

public class AdvertTrackUtil$3$1 implements Action1<Object> {
   public static ChangeQuickRedirect patchRedirect;
   final AdvertTrackUtil$3 parent;

   AdvertTrackUtil$3$1(AdvertTrackUtil$3 parent) {
      this.parent = parent;
   }

   @Override
   public void call(Object value) {
      // The record is read from the parent callback, with a fresh DAO created on each call.
      if(!PatchProxy.proxy(new Object[]{value}, this, AdvertTrackUtil$3$1.patchRedirect, false, 2496, new Class[]{Object.class}, Void.TYPE).isSupported) {
         (new AdvertLogDaoImpl()).insert(this.parent.data);
      }

   }
}
