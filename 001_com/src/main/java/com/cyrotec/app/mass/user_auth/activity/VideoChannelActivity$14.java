/*
 * Turns the video menu response into tab red dots. For each menu entry whose dot is 1, it makes
 * the indicator of the matching tab visible. Titles are matched against four fixed literals, one
 * each for the hot, circle, search and mine indicator fields.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.VideoMenuEntity;

public class VideoChannelActivity$14
  extends APICallback
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final VideoChannelActivity activity;
  
  VideoChannelActivity$14(VideoChannelActivity paramVideoChannelActivity)
  {
    this.activity = paramVideoChannelActivity;
  }
  
  @Override
  public void completedResponse(IAPIRequest paramIAPIRequest, IAPIResponse paramIAPIResponse)
  {
    // The cast throws ClassCastException for any other response class.
    handleResponse(paramIAPIRequest, (UserInfoApi.GetVideoMenuResponse)paramIAPIResponse);
  }
  
  public void handleResponse(IAPIRequest paramIAPIRequest, UserInfoApi.GetVideoMenuResponse paramGetVideoMenuResponse)
  {
    if (PatchProxy.proxy(new Object[]{paramIAPIRequest, paramGetVideoMenuResponse}, this, changeQuickRedirect, false, 9304, new Class[]{IAPIRequest.class, UserInfoApi.GetVideoMenuResponse.class}, Void.TYPE).isSupported)
    {
      return;
    }
    // Status errors, null data and an empty list are all ignored, which leaves the indicators as
    // they were.
    if ((paramGetVideoMenuResponse != null) && (!paramGetVideoMenuResponse.isStatusError()) && (paramGetVideoMenuResponse.data != null) && (paramGetVideoMenuResponse.data.size() > 0))
    {
      // show the red dot on each menu tab the server flags
      for (VideoMenuEntity menu : paramGetVideoMenuResponse.data)
      {
        // Indicators are only shown here and never hidden, so a dot other than 1 leaves an
        // indicator that is already visible in place, and an unknown title changes nothing.
        if (("热门".equals(menu.title)) && (menu.dot == 1)) {
          // 0 is View.VISIBLE.
          this.activity.hotTabIndicator.setVisibility(0);
        }
        if (("关注".equals(menu.title)) && (menu.dot == 1)) {
          this.activity.circleTabIndicator.setVisibility(0);
        }
        if (("搜索".equals(menu.title)) && (menu.dot == 1)) {
          this.activity.searchTabIndicator.setVisibility(0);
        }
        if (("我的".equals(menu.title)) && (menu.dot == 1)) {
          this.activity.mineTabIndicator.setVisibility(0);
        }
      }
    }
  }
}
