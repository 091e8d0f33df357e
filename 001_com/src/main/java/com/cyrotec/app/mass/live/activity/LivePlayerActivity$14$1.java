/*
 * Permission result callback for the accept path of the $14 dialog. Only the granted result
 * replies, accepting the invite with the captured lianmai_id.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.live.manager.LiveManager;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;

public class LivePlayerActivity$14$1 implements PermissionPluglnUtil.PermissionCallback {
     public static ChangeQuickRedirect changeQuickRedirect;
     final LivePlayerActivity$14 parent; 

     LivePlayerActivity$14$1(LivePlayerActivity$14 activity) {
          this.parent = activity;
     }

     /**
      * This method and ymtCancel are empty, so those outcomes send no reply to the invite from
      * here.
      */
     public void ymt2Menu() {
     }

     public void ymtGanted() {
          if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1727, new Class[0], Void.TYPE).isSupported)
               return;

          LiveManager.replyInviteLink(parent.info.lianmai_id, true);
     }

     public void ymtCancel() {
     }
}
