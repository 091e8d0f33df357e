/*
 * Opens the activity's comment dialog when a view gains focus while the input panel is visible,
 * unless isQuickDoubleClick(500) reports a quick repeat.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;

public class VideoChannelActivity$1
  implements View.OnFocusChangeListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final VideoChannelActivity activity;
  
  VideoChannelActivity$1(VideoChannelActivity paramVideoChannelActivity)
  {
    this.activity = paramVideoChannelActivity;
  }
  
  @Override
  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    // The boolean is boxed as a Byte of 1 or 0 for the patch proxy, matching Boolean.TYPE in the
    // signature array.
    if (PatchProxy.proxy(new Object[]{paramView, new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9299, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported)
    {
      return;
    }
    // Visibility 0 is View.VISIBLE, and a focus loss (false) never opens the dialog.
    if ((!OnSingleClickListenerUtil.isQuickDoubleClick(500)) && (paramBoolean) && (this.activity.inputPanel.getVisibility() == 0)) {
      this.activity.showCommentDialog();
    }
  }
}
