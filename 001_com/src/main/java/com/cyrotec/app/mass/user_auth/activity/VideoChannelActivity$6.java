/*
 * Receives a treasure detail response and hands it, with the append flag, to access$12900. It does
 * this only when the request type matches and the response is non-null and free of status errors.
 * It then clears detailLoading in every case, including ignored and failed responses, so the
 * activity can issue another detail request.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;

public class VideoChannelActivity$6
  extends APICallback
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final VideoChannelActivity activity;
  /**
   * Stored from the constructor and passed through unchanged to access$12900.
   */
  final boolean append;
  
  VideoChannelActivity$6(VideoChannelActivity paramVideoChannelActivity, boolean paramBoolean)
  {
    this.activity = paramVideoChannelActivity;
    this.append = paramBoolean;
  }
  
  @Override
  public void completedResponse(IAPIRequest paramIAPIRequest, IAPIResponse paramIAPIResponse)
  {
    // A response of another class throws ClassCastException here, and detailLoading then stays
    // unchanged.
    handleResponse(paramIAPIRequest, (UserInfoApi.GetTreasureDetailResponse)paramIAPIResponse);
  }
  
  public void handleResponse(IAPIRequest paramIAPIRequest, UserInfoApi.GetTreasureDetailResponse paramGetTreasureDetailResponse)
  {
    if (PatchProxy.proxy(new Object[]{paramIAPIRequest, paramGetTreasureDetailResponse}, this, changeQuickRedirect, false, 9311, new Class[]{IAPIRequest.class, UserInfoApi.GetTreasureDetailResponse.class}, Void.TYPE).isSupported)
    {
      return;
    }
    if (((paramIAPIRequest instanceof UserInfoApi.GetTreasureDetailRequest)) && (paramGetTreasureDetailResponse != null) && (!paramGetTreasureDetailResponse.isStatusError())) {
      VideoChannelActivity.access$12900(this.activity, paramGetTreasureDetailResponse, this.append);
    }
    this.activity.detailLoading = false;
  }
}
