/*
 * Passes the result list of a GetVideoMineListRequest to the activity's appendTreasures with false
 * as its second argument, once the response and its result are known to be non-null.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;

public class VideoChannelActivity$13
  extends APICallback
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final VideoChannelActivity activity;
  
  VideoChannelActivity$13(VideoChannelActivity paramVideoChannelActivity)
  {
    this.activity = paramVideoChannelActivity;
  }
  
  @Override
  public void completedResponse(IAPIRequest paramIAPIRequest, IAPIResponse paramIAPIResponse)
  {
    // The cast throws ClassCastException for any other response class.
    handleResponse(paramIAPIRequest, (UserInfoApi.GetVideoMineListResponse)paramIAPIResponse);
  }
  
  public void handleResponse(IAPIRequest paramIAPIRequest, UserInfoApi.GetVideoMineListResponse paramGetVideoMineListResponse)
  {
    // An installed Robust patch runs instead of the body below.
    if (PatchProxy.proxy(new Object[]{paramIAPIRequest, paramGetVideoMineListResponse}, this, changeQuickRedirect, false, 9303, new Class[]{IAPIRequest.class, UserInfoApi.GetVideoMineListResponse.class}, Void.TYPE).isSupported)
    {
      return;
    }
    // A null response or a null result leaves the activity untouched, while an empty result is
    // still passed on.
    if (((paramIAPIRequest instanceof UserInfoApi.GetVideoMineListRequest)) && (paramGetVideoMineListResponse != null) && (paramGetVideoMineListResponse.result != null)) {
      this.activity.appendTreasures(paramGetVideoMineListResponse.result, false);
    }
  }
}
