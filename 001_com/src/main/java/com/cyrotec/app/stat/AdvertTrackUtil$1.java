/*
 * Adds one ad track record to the shared pendingTracks list each time it runs, and triggers the
 * owner's batch send once ten or more records are waiting, all under the list's lock.
 */
package com.cyrotec.app.stat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.stat.ymtinternal.entity.AdTrackData;

import rx.functions.Action1;

public class AdvertTrackUtil$1 implements Action1<Object> {
   public static ChangeQuickRedirect patchRedirect;
   final AdvertTrackUtil util;
   final AdTrackData data;

   AdvertTrackUtil$1(AdvertTrackUtil util, AdTrackData data) {
      this.util = util;
      this.data = data;
   }

   @Override
   public void call(Object value) {
      if(!PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, 2492, new Class[]{Object.class}, Void.TYPE).isSupported) {
         synchronized(AdvertTrackUtil.pendingTracks) {
            // 队列最多缓存100条，满10条即批量上报
            if(AdvertTrackUtil.pendingTracks.size() < 100) {
               AdvertTrackUtil.pendingTracks.add(this.data);
            }

            // This check runs even when the add was skipped: at size 100 the record is dropped,
            // yet 100 >= 10 still triggers a send.
            if(AdvertTrackUtil.pendingTracks.size() >= 10) {
               this.util.sendPendingTracks();
            }
         }
      }

   }
}
