/*
 * Callback for the treasure video play-callback request. completedResponse casts the response to
 * TreasureVideoPlayCallBackResponse and passes it to handleResponse, whose body is empty, so
 * nothing in the response is used.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;

public class VideoChannelActivity$4
  extends APICallback
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final VideoChannelActivity activity;
  
  VideoChannelActivity$4(VideoChannelActivity paramVideoChannelActivity)
  {
    this.activity = paramVideoChannelActivity;
  }
  
  @Override
  public void completedResponse(IAPIRequest paramIAPIRequest, IAPIResponse paramIAPIResponse)
  {
    // Any other response class throws ClassCastException here.
    handleResponse(paramIAPIRequest, (UserInfoApi.TreasureVideoPlayCallBackResponse)paramIAPIResponse);
  }
  
  public void handleResponse(IAPIRequest paramIAPIRequest, UserInfoApi.TreasureVideoPlayCallBackResponse paramTreasureVideoPlayCallBackResponse)
  {
  }
}
