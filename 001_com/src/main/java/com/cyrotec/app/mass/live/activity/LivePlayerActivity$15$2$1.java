/*
 * Permission callback for the accept button of the $15 invite dialog. Only a granted result
 * accepts the invite, using the id held two levels out.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.live.manager.LiveManager;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;

public class LivePlayerActivity$15$2$1 implements PermissionPluglnUtil.PermissionCallback {
     public static ChangeQuickRedirect changeQuickRedirect;
     final LivePlayerActivity$15$2 parent; 

     LivePlayerActivity$15$2$1(LivePlayerActivity$15$2 activity) {
          this.parent = activity;
     }

     /**
      * This method and ymtCancel are empty, so those results leave the invite unanswered from
      * here.
      */
     public void ymt2Menu() {
     }

     public void ymtGanted() {
          if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1731, new Class[0], Void.TYPE).isSupported)
               return;

          LiveManager.replyInviteLink(parent.parent.info.lianmai_id, true);
     }

     public void ymtCancel() {
     }
}
