/*
 * Gesture listener for the video area. A double tap records a double_praise event and calls praise
 * on the fragment at currentIndex. A confirmed single tap either closes the comment and input
 * panels or, when no tab switch or publish is in progress, calls clickPlayVideo on that fragment.
 * Flings are consumed and do nothing.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.user_auth.fragment.TreasureViewPagerFragment;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class VideoChannelActivity$5
  extends GestureDetector.SimpleOnGestureListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final VideoChannelActivity activity;
  
  VideoChannelActivity$5(VideoChannelActivity paramVideoChannelActivity)
  {
    this.activity = paramVideoChannelActivity;
  }
  
  @Override
  public boolean onDoubleTapEvent(MotionEvent paramMotionEvent)
  {
    // Methods that return a boolean take their result from the patch when isSupported is true.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{paramMotionEvent}, this, changeQuickRedirect, false, 9309, new Class[]{MotionEvent.class}, Boolean.TYPE);
    if (result.isSupported) {
      return ((Boolean)result.result).booleanValue();
    }
    // Android delivers onDoubleTapEvent for each event inside a double tap, not just once, and
    // this path relies on isQuickDoubleClick(500) to filter the repeats.
    if ((!OnSingleClickListenerUtil.isQuickDoubleClick(500)) && 
      (this.activity.fragments != null) && (this.activity.fragments.size() > 0))
    {
      // currentIndex must be a valid index into fragments, because the size check only rules out
      // an empty list.
      StatServiceUtil.trackEvent("video_channel", "function", "do_double_praise");
      ((TreasureViewPagerFragment)this.activity.fragments.get(this.activity.currentIndex)).praise();
    }
    return true;
  }
  
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // Returning true reports every fling as consumed, with no other effect.
    return true;
  }
  
  @Override
  public boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{paramMotionEvent}, this, changeQuickRedirect, false, 9310, new Class[]{MotionEvent.class}, Boolean.TYPE);
    if (result.isSupported) {
      return ((Boolean)result.result).booleanValue();
    }
    try
    {
      // This path uses an 800 ms window, longer than the 500 ms of the double-tap path.
      if (OnSingleClickListenerUtil.isQuickDoubleClick(800))
      {
        return true;
      }
      // The panels and the input mask close only when both panels are visible, and that tap does
      // not reach playback.
      if ((this.activity.commentPanel.getVisibility() == 0) && (this.activity.inputPanel.getVisibility() == 0))
      {
        this.activity.inputPanel.setVisibility(8);
        this.activity.commentPanel.setVisibility(8);
        this.activity.inputMask.setVisibility(8);
        return true;
      }
      // As with double tap, the fragment lookup depends on currentIndex being within range.
      if ((this.activity.fragments != null) && (this.activity.fragments.size() > 0) && (!this.activity.tabSwitching) && (!this.activity.publishing))
      {
        ((TreasureViewPagerFragment)this.activity.fragments.get(this.activity.currentIndex)).clickPlayVideo();
        return true;
      }
    }
    catch (Exception e)
    {
      // Any Exception, such as an out-of-range currentIndex, is logged and printed, other
      // Throwables are swallowed, and the method still returns true.
      LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoChannelActivity$5");
      e.printStackTrace();
    }
    catch (Throwable ignored) {}
    // Every path through this method reports the tap as handled.
    return true;
  }
}
