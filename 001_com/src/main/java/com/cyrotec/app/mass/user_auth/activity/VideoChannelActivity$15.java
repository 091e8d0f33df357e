/*
 * Click handler that hides the activity's guide layout, after reporting the click to the analytics
 * and instrumentation helpers.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class VideoChannelActivity$15
  implements View.OnClickListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final VideoChannelActivity activity;
  
  VideoChannelActivity$15(VideoChannelActivity paramVideoChannelActivity)
  {
    this.activity = paramVideoChannelActivity;
  }
  
  @Override
  public void onClick(View paramView) {
    // trackViewOnClick runs before the patch check, so the click is tracked even when a patch
    // replaces the rest of the body.
    SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
    if (PatchProxy.proxy(new Object[]{paramView}, this, changeQuickRedirect, false, 9305, new Class[]{View.class}, Void.TYPE).isSupported)
    {
      return;
    }
    NBSActionInstrumentation.onClickEventEnter(paramView, this);
    LocalLog.log(paramView, "com/cyrotec/app/mass/user_auth/activity/VideoChannelActivity$15");
    // Each return after onClickEventEnter is paired with onClickEventExit, and a quick repeat
    // exits without hiding anything.
    if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
      NBSActionInstrumentation.onClickEventExit();
      return;
    }
    // 8 is View.GONE.
    this.activity.guideLayout.setVisibility(8);
    NBSActionInstrumentation.onClickEventExit();
  }
}
