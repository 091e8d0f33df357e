/*
 * Passes the tag video list to the activity's appendTreasures with false as its second argument.
 * The list, held at data.list, is used only for a GetVideoTagListRequest whose response, data and
 * list are all non-null.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;

public class VideoChannelActivity$12
  extends APICallback
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final VideoChannelActivity activity;
  
  VideoChannelActivity$12(VideoChannelActivity paramVideoChannelActivity)
  {
    this.activity = paramVideoChannelActivity;
  }
  
  @Override
  public void completedResponse(IAPIRequest paramIAPIRequest, IAPIResponse paramIAPIResponse)
  {
    // Any other response class throws ClassCastException here.
    handleResponse(paramIAPIRequest, (UserInfoApi.GetVideoTagListResponse)paramIAPIResponse);
  }
  
  public void handleResponse(IAPIRequest paramIAPIRequest, UserInfoApi.GetVideoTagListResponse paramGetVideoTagListResponse)
  {
    // When a Robust patch is present, it replaces this method.
    if (PatchProxy.proxy(new Object[]{paramIAPIRequest, paramGetVideoTagListResponse}, this, changeQuickRedirect, false, 9302, new Class[]{IAPIRequest.class, UserInfoApi.GetVideoTagListResponse.class}, Void.TYPE).isSupported)
    {
      return;
    }
    // Each level of the chain is null-checked, so a missing data or list is silently ignored,
    // while an empty but non-null list is still passed on.
    if (((paramIAPIRequest instanceof UserInfoApi.GetVideoTagListRequest)) && (paramGetVideoTagListResponse != null) && (paramGetVideoTagListResponse.data != null) && (paramGetVideoTagListResponse.data.list != null)) {
      this.activity.appendTreasures(paramGetVideoTagListResponse.data.list, false);
    }
  }
}
