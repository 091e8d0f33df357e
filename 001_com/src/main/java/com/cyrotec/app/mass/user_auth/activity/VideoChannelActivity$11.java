/*
 * Passes the video channel list from the response to the activity's appendTreasures, with false as
 * its second argument. It does so only when the request is a GetVideoChannelListRequest and the
 * response is not null.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;

public class VideoChannelActivity$11
  extends APICallback
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final VideoChannelActivity activity;
  
  VideoChannelActivity$11(VideoChannelActivity paramVideoChannelActivity)
  {
    this.activity = paramVideoChannelActivity;
  }
  
  @Override
  public void completedResponse(IAPIRequest paramIAPIRequest, IAPIResponse paramIAPIResponse)
  {
    // A response of any other class throws ClassCastException here, before any check in
    // handleResponse runs.
    handleResponse(paramIAPIRequest, (UserInfoApi.GetVideoChannelListResponse)paramIAPIResponse);
  }
  
  public void handleResponse(IAPIRequest paramIAPIRequest, UserInfoApi.GetVideoChannelListResponse paramGetVideoChannelListResponse)
  {
    // An installed Robust patch takes over the handling entirely.
    if (PatchProxy.proxy(new Object[]{paramIAPIRequest, paramGetVideoChannelListResponse}, this, changeQuickRedirect, false, 9301, new Class[]{IAPIRequest.class, UserInfoApi.GetVideoChannelListResponse.class}, Void.TYPE).isSupported)
    {
      return;
    }
    // The instanceof check drops responses delivered for a different request type.
    if (((paramIAPIRequest instanceof UserInfoApi.GetVideoChannelListRequest)) && (paramGetVideoChannelListResponse != null)) {
      this.activity.appendTreasures(paramGetVideoChannelListResponse.result, false);
    }
  }
}
